/*
 * Stand-in for the Facebook SDK 3 graph request. It answers "me" with the local account, and keeps
 * a photo posted to "me/photos" (the "source" bytes and the "name" caption) under the app's files
 * folder, in facebook/photos/, answering its new id.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session, final GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
		return task;
	}

	Response run() {
		try {
			if (session == null || !session.isOpened()) {
				return error("Session is not open");
			}
			if ("me".equals(graphPath) && httpMethod == HttpMethod.GET) {
				JSONObject me = new JSONObject();
				me.put("id", "1");
				me.put("name", session.userName);
				me.put("email", session.userEmail);
				return new Response(new JsonGraphObject(me), null);
			}
			if ("me/photos".equals(graphPath) && httpMethod == HttpMethod.POST) {
				if (!session.getPermissions().contains("publish_actions")) {
					return error("(#200) Requires extended permission: publish_actions");
				}
				byte[] source = parameters.getByteArray("source");
				if (source == null) {
					return error("(#324) Requires upload file");
				}
				File dir = new File(session.context.getFilesDir(), "facebook/photos");
				dir.mkdirs();
				// The photo id is made here from the clock, where Facebook would assign it.
				String id = String.valueOf(System.currentTimeMillis());
				write(new File(dir, id + ".jpg"), source);
				String caption = parameters.getString("name");
				write(new File(dir, id + ".txt"), (caption == null ? "" : caption).getBytes("UTF-8"));
				return new Response(new JsonGraphObject(new JSONObject().put("id", id)), null);
			}
			// Only the two calls above are answered; any other path or method gives an error here,
			// while the SDK sends it to the Graph API.
			return error("Unsupported request: " + httpMethod + " " + graphPath);
		} catch (Exception e) {
			return error(e.toString());
		}
	}

	private static void write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}

	private static class JsonGraphObject implements GraphUser {
		private final JSONObject json;

		JsonGraphObject(JSONObject json) {
			this.json = json;
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}

		@Override
		public java.util.Map<String, Object> asMap() {
			java.util.Map<String, Object> map = new java.util.HashMap<String, Object>();
			for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.opt(key));
			}
			return map;
		}

		@Override
		public String getName() {
			return json.optString("name");
		}
	}
}
