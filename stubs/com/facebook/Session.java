/*
 * Stand-in for the Facebook SDK 3 session, whose service these machines cannot reach. There is one
 * local account (see LoginActivity). Each sign-in step (open for read, new publish permissions)
 * starts the stand-in login screen for result, as the real SDK does; onActivityResult takes that
 * result, grants what was asked and calls the callbacks.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	private static Session activeSession;

	final Context context;
	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private StatusCallback openCallback;
	private List<String> asked;
	String userName, userEmail;

	Session(Context context) {
		this.context = context.getApplicationContext();
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		final Activity activity;
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			// The behavior is ignored and this stub always starts its own login screen, while the
			// SDK uses it to choose how login is shown.
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * An open active session is kept, and the callback hears its later changes; otherwise, with
	 * allowLoginUI, a new session signs in.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session != null && session.isOpened()) {
			session.addCallback(callback);
			return session;
		}
		// No token cache is kept, so without login UI this gives null whenever no session is open,
		// where the SDK would first try to open one from a cached token.
		if (!allowLoginUI) {
			return null;
		}
		session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public void openForRead(OpenRequest request) {
		openCallback = request.callback;
		state = SessionState.OPENING;
		startLogin(request.activity, request.permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open");
		}
		startLogin(request.activity, request.permissions);
	}

	private void startLogin(Activity activity, List<String> permissions) {
		asked = new ArrayList<String>(permissions);
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(asked));
		activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	/**
	 * Takes the login screen's answer. The open request's callback hears the opening once; the
	 * added callbacks hear every change.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || asked == null) {
			return false;
		}
		boolean wasOpen = isOpened();
		Exception exception = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			userName = data.getStringExtra(LoginActivity.EXTRA_NAME);
			userEmail = data.getStringExtra(LoginActivity.EXTRA_EMAIL);
			// Every permission asked for is granted, unlike the SDK, where the user may decline
			// some.
			for (String permission : asked) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
			state = wasOpen ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
		} else {
			exception = new Exception("Log in attempt was canceled.");
			if (!wasOpen) {
				state = SessionState.CLOSED_LOGIN_FAILED;
			}
		}
		asked = null;
		StatusCallback open = openCallback;
		openCallback = null;
		// The callbacks run at once on this thread, while the SDK posts state changes to them
		// through a handler.
		if (open != null) {
			open.call(this, state, exception);
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, exception);
		}
		return true;
	}
}
