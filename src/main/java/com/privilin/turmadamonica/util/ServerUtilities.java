package com.privilin.turmadamonica.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;

/**
 * Talks to the app server about push registration.
 */
public class ServerUtilities {
	/**
	 * Sends the device's registration id to the app server. On success the registered-on-server
	 * flag is set, so later starts skip this.
	 */
	public static boolean register(Context context, String name, String email, String regId) {
		try {
			String url = Constants.SERVER + "register/?name=" + URLEncoder.encode(name, "UTF-8")
					+ "&email=" + URLEncoder.encode(email, "UTF-8")
					+ "&regId=" + URLEncoder.encode(regId, "UTF-8");
			if (new JSONParser().getJSONFromUrl(url) != null) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (Exception e) {
			Log.e("ServerUtilities", "register: " + e);
		}
		return false;
	}
}
