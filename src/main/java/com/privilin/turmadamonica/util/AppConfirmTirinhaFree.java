package com.privilin.turmadamonica.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privilin.turmadamonica.R;

/**
 * Full-screen notice of the editor, closed with its one button.
 */
public class AppConfirmTirinhaFree {

	public static void app_launched(Context mContext, String message) {
		notice(mContext, R.layout.custom_dialog_tirinhafree, message);
	}

	/**
	 * Shows a full-screen dialog of the given layout with the message in its textViewMessage, as
	 * the AppConfirm dialogs do.
	 */
	static Dialog show(Context mContext, int layout, String message) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(layout);
		dialog.show();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		TextView mensajeTxt = (TextView) dialog.findViewById(R.id.textViewMessage);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Mauricio-Regular.otf");
		mensajeTxt.setTypeface(tf);
		mensajeTxt.setText(message);
		return dialog;
	}

	/**
	 * A dialog whose accept button only closes it.
	 */
	static void notice(Context mContext, int layout, String message) {
		final Dialog dialog = show(mContext, layout, message);
		Button button1 = (Button) dialog.findViewById(R.id.btAccept);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
