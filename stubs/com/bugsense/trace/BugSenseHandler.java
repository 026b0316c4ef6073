/*
 * Stand-in for the BugSense crash-report SDK, which these machines cannot reach: it logs the
 * session it is asked to start.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public final class BugSenseHandler {
	/**
	 * The apiKey is ignored and no crash handler is set up, unlike BugSense, which reports
	 * uncaught exceptions.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("BugSenseHandler", "crash reports on for " + context.getPackageName());
	}
}
