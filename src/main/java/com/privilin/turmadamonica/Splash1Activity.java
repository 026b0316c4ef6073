/*
 * Shows the first splash screen for two seconds, then finishes and opens the second splash screen
 * unless back was pressed first. During setup it starts a BugSense session and background music
 * (if the "play_music" preference is on), and logs the display metrics. It also handles GCM push
 * registration. A device with no registration id is registered with GCM. A device that has an id
 * but is not yet registered on the app server sends that id to the server in an AsyncTask.
 * onDestroy cancels any pending server task and unregisters the broadcast receiver that onCreate
 * registered.
 */
package com.privilin.turmadamonica;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.MusicManager;
import com.privilin.turmadamonica.util.ServerUtilities;
import com.privilin.turmadamonica.util.WakeLocker;

public class Splash1Activity extends Activity {
	private static final int SPLASH_DURATION = 2000;
	/**
	 * Set by onBackPressed and read by the delayed runnable, so backing out during the splash
	 * stops the next screen from opening.
	 */
	private boolean mIsBackButtonPressed;

	// AsyncTask
	AsyncTask<Void, Void, Void> mRegisterTask;

	// Broadcast receiver
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Briefly wakes the device when a DISPLAY_MESSAGE broadcast arrives; the wake lock is
		// acquired and released straight away.
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry extras, because getExtras() returns null otherwise and this
			// call would throw.
			String newMessage = intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before the rest of setup, so later failures in onCreate happen inside the
		// crash-reporting session.
		BugSenseHandler.initAndStartSession(this, Constants.APIKEY);
		// Music defaults to on when the preference has never been written.
		boolean play_music = getSharedPreferences("TurmaDaMonica",
				Context.MODE_PRIVATE).getBoolean("play_music", true);
		if (play_music) {
			MusicManager.start(this, 0); 
		}

		// Scale factor from dp to px; for example, a 240 dpi screen gives 1.5.
		float scale = getResources().getDisplayMetrics().density;
		System.out.println(scale);

		// Raw display metrics are only logged under the tag "turma" and do not affect the layout.
		Display d = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		String TAG = "turma";
		Log.i(TAG, "density :" + dm.density);
		Log.i(TAG, "D density :" + dm.densityDpi);
		Log.i(TAG, "width pix :" + dm.widthPixels);
		Log.i(TAG, "height pix :" + dm.heightPixels);
		Log.i(TAG, "xdpi :" + dm.xdpi);
		Log.i(TAG, "ydpi :" + dm.ydpi);

		setContentView(R.layout.splash1_screen);

		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(this);

		// Register custom Broadcast receiver to show message on activity
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);

		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.
			} else {
				// Captured in a final local so the anonymous task can pass the activity to the
				// server call.
				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						ServerUtilities.register(context, "", "", regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field when the task ends means onDestroy only cancels a
						// task that is still running.
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}

		// The Handler is created on the main thread, so the runnable runs on the UI thread after
		// 2000 ms.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// finish() runs first so the splash never stays in the back stack, whichever
				// branch follows.
				finish();
				if (!mIsBackButtonPressed) {
					Intent intent = new Intent(Splash1Activity.this,
							Splash2Activity.class);
					startActivity(intent);
				}
			}
		}, SPLASH_DURATION);
	}

	protected void onStart() {
		super.onStart();
		// Each onStart/onStop pair brackets one Flurry analytics session.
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
		// Music follows visibility: it pauses here and restarts in onResume, which re-reads the
		// preference so a changed setting takes effect.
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

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			// cancel(true) interrupts the background server registration if it has not finished.
			mRegisterTask.cancel(true);
		}
		// If unregisterReceiver throws (for example, the receiver was never registered), the error
		// is logged instead of crashing, and GCMRegistrar.onDestroy is skipped.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}
}
