/*
 * prepare() sets process-wide fakes and starts the server, and it must run before any app activity
 * is built. The other methods advance the app by draining what it queued on Robolectric's shadows:
 * main-looper time, started services, started activities and login requests. All of them act on
 * the current RuntimeEnvironment application, so they work only inside a Robolectric test.
 */
package com.privilin.turmadamonica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import appserver.AppServer;

import com.facebook.LoginActivity;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part under Robolectric, which Android does on a phone: media, storage, where
 * AsyncTask work runs, starting what the app asks to start, and the app server stand-in.
 */
public class Host {

	public static AppServer prepare() throws Exception {
		// Every media source reports a 1000 ms duration with no preparation delay, so the app's
		// player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Saved-strip records are split on "-", and a phone's storage path holds none.
		File storage = new File(System.getProperty("java.io.tmpdir"), "turmastorage" + System.nanoTime());
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTask background work runs immediately on the calling thread instead of on a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A phone's package is signed.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("7475726d61") };
		// The returned server lets tests read the registrations and strips it received.
		return AppServer.start();
	}

	/** Lets the main looper's work and timers run for this long. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the services the app started, as the system would. */
	public static void runServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Drains the started-service queue. Each intent must name a GCMBaseIntentService subclass,
		// or asSubclass throws. onHandleIntent is called on the test thread, so the work is done
		// when the loop moves on.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends GCMBaseIntentService> cls = Class.forName(i.getComponent().getClassName())
					.asSubclass(GCMBaseIntentService.class);
			Robolectric.buildIntentService(cls, i).create().get().onHandleIntent(i);
		}
	}

	/** Starts the activity that this one asked for, or answers null. */
	public static ActivityController<? extends Activity> follow(Activity from) throws Exception {
		// Taking the next started activity removes it from the queue, so a second call for the
		// same start returns null.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so it is visible when
		// returned.
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** Signs in through the Facebook stand-in's login screen that this activity opened. */
	public static void signIn(Activity activity) {
		answerSignIn(activity, true);
	}

	/** Signs in, or cancels, on the Facebook stand-in's login screen that this activity opened. */
	public static void answerSignIn(Activity activity, boolean accept) {
		// Requires a pending startActivityForResult request; without one, asked is null and the
		// next line throws.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
		(accept ? login.login : login.cancel).performClick();
		// Hands the login screen's result code and intent back to the requesting activity, then
		// idles so work posted from its result handler runs.
		shadowOf(activity).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle(100);
	}

	/** Writes what the screen shows, with a dialog open over it, to target/screens/NAME.png. */
	public static File png(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap has the decor's size. Dialogs whose context wraps this activity are drawn on
		// top of it, at the canvas origin.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
				dialog.getWindow().getDecorView().draw(canvas);
			}
		}
		// The path is relative to the working directory, and missing parent directories are
		// created.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
