package com.privilin.turmadamonica;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.privilin.turmadamonica.util.ServerUtilities;

/**
 * Where the push service delivers: the device's registration id, and the messages pushed to it.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, "", "", registrationId);
	}

	/**
	 * Hands the pushed text to Splash1Activity's receiver.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Intent display = new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE");
		display.putExtra("message", intent.getStringExtra("message"));
		context.sendBroadcast(display);
	}
}
