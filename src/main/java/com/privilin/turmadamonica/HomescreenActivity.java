package com.privilin.turmadamonica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.util.MusicManager;

/**
 * Home screen, reached from Splash2Activity: opens the strip viewer, the editor and the store, and
 * turns the menu music off and on.
 */
public class HomescreenActivity extends Activity implements View.OnClickListener {
	private ImageButton btTirinha, btCriar, btStore, btMusic;
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("TurmaDaMonica", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_homescreen);
		btTirinha = (ImageButton) findViewById(R.id.imageBttirinha);
		btTirinha.setOnClickListener(this);
		btCriar = (ImageButton) findViewById(R.id.imagebtcriar);
		btCriar.setOnClickListener(this);
		btStore = (ImageButton) findViewById(R.id.btnStore);
		btStore.setOnClickListener(this);
		btMusic = (ImageButton) findViewById(R.id.btnMusic);
		btMusic.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		// Read on every resume, so a choice made on another screen holds here too.
		boolean play_music = prefs.getBoolean("play_music", true);
		btMusic.setImageResource(play_music ? R.drawable.btsomligado : R.drawable.btsomdesligado);
		if (play_music) {
			MusicManager.start(this, 0);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		MusicManager.pause();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v == btTirinha) {
			startActivity(new Intent(this, TininhaDoDiaActivity.class));
		} else if (v == btCriar) {
			startActivity(new Intent(this, CriarTininhaActivity.class));
		} else if (v == btStore) {
			startActivity(new Intent(this, LojaScreenActivity.class));
		} else if (v == btMusic) {
			boolean play_music = !prefs.getBoolean("play_music", true);
			prefs.edit().putBoolean("play_music", play_music).commit();
			btMusic.setImageResource(play_music ? R.drawable.btsomligado : R.drawable.btsomdesligado);
			if (play_music) {
				MusicManager.start(this, 0);
			} else {
				MusicManager.pause();
			}
		}
	}
}
