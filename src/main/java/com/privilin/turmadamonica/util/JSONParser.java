package com.privilin.turmadamonica.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a URL and reads its answer as a JSON object.
 */
public class JSONParser {
	/**
	 * Returns the object the server answers, or null when there is none.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				sb.append(line).append('\n');
			}
			reader.close();
			connection.disconnect();
			return new JSONObject(sb.toString());
		} catch (Exception e) {
			Log.e("JSON Parser", "No JSON from " + url + ": " + e);
			return null;
		}
	}
}
