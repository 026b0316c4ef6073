/*
 * The current controller is kept in screen, and n numbers the screenshots in the order the screens
 * are reached.
 */
package com.privilin.turmadamonica;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches the manifest's launcher activity as Android would, lets each screen's timers
 * run, follows the screens they open up to the home screen, then opens each of the home screen's
 * screens. Each screen reached is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Runs before any activity is built, so storage, the package signature and the server are
		// in place.
		AppServer server = Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		int n = 1;
		show(screen.get(), n++);
		// Each screen runs until it finishes; the one it opened is followed. The home screen stays.
		while (true) {
			Host.runServices();
			// Polls in 100 ms steps for up to 5000 ms. A screen still not finishing after that is
			// taken to be home.
			for (int waited = 0; !screen.get().isFinishing() && waited < 5000; waited += 100) {
				Host.idle(100);
			}
			if (!screen.get().isFinishing()) {
				break;
			}
			// The old screen is paused before the new one is built and stopped after it, matching
			// the order in which one activity replaces another.
			screen.pause();
			ActivityController<? extends Activity> next = Host.follow(screen.get());
			screen.stop().destroy();
			// A screen that finished without opening another ends the run before the home screen's
			// buttons are tried.
			if (next == null) {
				return;
			}
			screen = next;
			show(screen.get(), n++);
		}
		System.out.println("Push registrations on the server: " + server.registrations());
		Activity home = screen.get();
		for (int id : new int[] { R.id.imageBttirinha, R.id.imagebtcriar, R.id.btnStore }) {
			home.findViewById(id).performClick();
			// Home is paused while each opened screen is built, given 1000 ms to load and
			// captured. The screen is then torn down and home resumed, so the next click acts on a
			// resumed screen.
			screen.pause();
			ActivityController<? extends Activity> opened = Host.follow(home);
			Host.idle(1000);
			show(opened.get(), n++);
			opened.pause().stop().destroy();
			screen.resume();
		}
	}

	/**
	 * Prints the screen's number, class name and the path of its screenshot.
	 */
	private static void show(Activity activity, int n) throws Exception {
		System.out.println("Screen " + n + ": " + activity.getClass().getSimpleName() + " -> "
				+ Host.png(activity, n + "_" + activity.getClass().getSimpleName()));
	}
}
