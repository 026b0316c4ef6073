/*
 * Stand-in for the Facebook SDK 3 login screen. It offers the one local account, whose name and
 * e-mail come from the system properties "facebook.name" and "facebook.email", and answers the
 * session (see Session) with that account and the permissions asked, or with a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginActivity extends Activity {
	static final String EXTRA_PERMISSIONS = "permissions";
	static final String EXTRA_NAME = "name";
	static final String EXTRA_EMAIL = "email";

	public Button login, cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String name = System.getProperty("facebook.name", "Maria Souza");
		final String email = System.getProperty("facebook.email", "maria@example.com");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(0x3B, 0x59, 0x98));
		TextView text = new TextView(this);
		text.setTextColor(Color.WHITE);
		text.setTextSize(20);
		text.setText("Facebook (stand-in)\n" + name + " <" + email + ">\npede: "
				+ getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS));
		layout.addView(text);
		login = new Button(this);
		login.setText("ENTRAR");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer carries only the account's name and e-mail, which Session reads,
				// while the SDK's login screen returns an access token.
				Intent data = new Intent();
				data.putExtra(EXTRA_NAME, name);
				data.putExtra(EXTRA_EMAIL, email);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(login);
		cancel = new Button(this);
		cancel.setText("CANCELAR");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}
