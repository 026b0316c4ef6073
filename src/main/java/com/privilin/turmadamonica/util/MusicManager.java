package com.privilin.turmadamonica.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.privilin.turmadamonica.R;

/**
 * The menu music, shared by the screens that play it. start keeps playing what already plays, so
 * moving between those screens does not restart it.
 */
public class MusicManager {
	private static MediaPlayer player;
	private static int current = -1;

	public static void start(Context context, int music) {
		if (player != null && current == music) {
			if (!player.isPlaying()) {
				player.start();
			}
			return;
		}
		if (player != null) {
			player.release();
		}
		player = MediaPlayer.create(context.getApplicationContext(), R.raw.monica);
		current = player == null ? -1 : music;
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}
}
