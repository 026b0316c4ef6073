/*
 * Shows the second splash screen for two seconds, then finishes and opens the home screen unless
 * back was pressed first. Background music follows the "play_music" preference (default on): it
 * pauses in onPause and restarts in onResume. onStart and onStop bracket a Flurry analytics
 * session.
 */
package com.privilin.turmadamonica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.util.MusicManager;

public class Splash2Activity extends Activity {
	private static final int SPLASH_DURATION = 2000;
	/**
	 * Set by onBackPressed; the delayed runnable checks it so backing out does not open the home
	 * screen.
	 */
	private boolean mIsBackButtonPressed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean play_music = getSharedPreferences("TurmaDaMonica",
				Context.MODE_PRIVATE).getBoolean("play_music", true);
		if (play_music) {
			MusicManager.start(this, 0); 
		}  
		
		setContentView(R.layout.splash2_screen);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Finishing before starting the next screen keeps this splash out of the back
				// stack.
				finish();
				if (!mIsBackButtonPressed) {
					Intent intent = new Intent(Splash2Activity.this,
							HomescreenActivity.class);
					startActivity(intent);
				}
			}
		}, SPLASH_DURATION);
	}

	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		mIsBackButtonPressed = true;
		super.onBackPressed();
	}
	
	@Override
    protected void onPause() {
		MusicManager.pause();
        super.onPause();
    }

	@Override
	protected void onResume() {
		boolean play_music = getSharedPreferences("TurmaDaMonica",
				Context.MODE_PRIVATE).getBoolean("play_music", true);
		if (play_music) {
			MusicManager.start(this, 0);
		}
		super.onResume();
	}
}
