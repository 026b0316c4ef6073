/*
 * Shows a full-screen confirmation dialog on the daily-strip screen asking whether to delete the
 * strip. app_launched stores the context and activity in static fields, then calls showRateDialog,
 * which reads them. Accepting empties the first four flipper pages and blanks the author and date
 * texts. It then calls the activity's removeTirinha and hideButtons. Declining just closes the
 * dialog.
 */
package com.privilin.turmadamonica.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privilin.turmadamonica.R;
import com.privilin.turmadamonica.TininhaDoDiaActivity;

public class AppConfirmDeleteTirinha {
	private static Context mContext1;
	private static TininhaDoDiaActivity mActivity;
	
	public AppConfirmDeleteTirinha() {
		super();
	}

	public static void app_launched(Context mContext,TininhaDoDiaActivity activity) {

		mContext1 = mContext;
		mActivity = activity;

		showRateDialog();
	}

	public static void showRateDialog() {
		final Dialog dialog = new Dialog(mContext1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));   
		dialog.setContentView(R.layout.custom_dialog_confirm); 
		dialog.show();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full screen
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;   
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp); 

		// Fixed text, unlike AppConfirm, which shows a message supplied by the caller.
		String mensaje = "DESEJA APAGAR A TIRINHA?";
		
		TextView mensajeTxt = (TextView)dialog.findViewById(R.id.textViewAutorDate);
		Typeface tf = Typeface.createFromAsset(mContext1.getAssets(), "fonts/Mauricio-Regular.otf");
		mensajeTxt.setTypeface(tf);
		mensajeTxt.setText(mensaje);
		
		Button button1 = (Button) dialog.findViewById(R.id.btAccept);
		Button button2 = (Button) dialog.findViewById(R.id.btNo);
		button1.setOnClickListener(new View.OnClickListener() {
			// The flipper must hold at least four children, each a ViewGroup; otherwise getChildAt
			// returns null or the cast fails.
			@Override
			public void onClick(View v) {
				((ViewGroup) mActivity.mFlipper.getChildAt(0)).removeAllViews();
				((ViewGroup) mActivity.mFlipper.getChildAt(1)).removeAllViews();
				((ViewGroup) mActivity.mFlipper.getChildAt(2)).removeAllViews();
				((ViewGroup) mActivity.mFlipper.getChildAt(3)).removeAllViews();
				mActivity.textViewAutor.setText("");
				mActivity.textViewAutorDate.setText("");
				// Views and texts are cleared before the activity's own removal and button hiding
				// run.
				mActivity.removeTirinha();
				mActivity.hideButtons();
				dialog.dismiss();   
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();   
			}
		});
	}
}
