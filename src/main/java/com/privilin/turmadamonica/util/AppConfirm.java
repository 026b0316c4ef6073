/*
 * Shows a full-screen confirmation dialog over the comic editor with a message supplied by the
 * caller. app_launched stores the context, the comic views, the editor activity and the text in
 * static fields. showRateDialog then reads those fields, so app_launched must run first. Accepting
 * clears every comic and dims and disables four editor buttons. It then returns to the first page
 * and rebuilds the object list from the first entry of each category list. Declining closes the
 * editor activity.
 */
package com.privilin.turmadamonica.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.privilin.turmadamonica.CriarTininhaActivity;
import com.privilin.turmadamonica.R;

import java.util.ArrayList;

import org.metalev.multitouch.photosortr.PhotoSortrView;

public class AppConfirm {
	/**
	 * These static fields are set on each app_launched call and read when a button is clicked, so
	 * a second call changes what any dialog still open will act on.
	 */
	private static String mensaje;
	private static Context mContext1;
	private static ArrayList<PhotoSortrView> comicsPhotoSorter;
	private static CriarTininhaActivity mActivity;
	
	public AppConfirm() {
		super();
	}

	public static void app_launched(Context mContext, ArrayList<PhotoSortrView> photoSorter,CriarTininhaActivity activity,String message) {
			comicsPhotoSorter = photoSorter;
			mensaje = message;
			mContext1 = mContext;
			mActivity = activity;

					showRateDialog();
	}

	/**
	 * Requires app_launched to have set mContext1 and the other fields first.
	 */
	public static void showRateDialog() {
		final Dialog dialog = new Dialog(mContext1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));   
		dialog.setContentView(R.layout.custom_dialog_confirm); 
		dialog.show();

		// The size is changed after show(). The current attributes are copied and only width and
		// height are overridden, so all other window settings are kept.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full screen
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;   
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp); 
		TextView mensajeTxt = (TextView)dialog.findViewById(R.id.textViewAutorDate);
		Typeface tf = Typeface.createFromAsset(mContext1.getAssets(), "fonts/Mauricio-Regular.otf");
		mensajeTxt.setTypeface(tf);
		mensajeTxt.setText(mensaje);
		
		Button button1 = (Button) dialog.findViewById(R.id.btAccept);
		Button button2 = (Button) dialog.findViewById(R.id.btNo);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every comic view; an empty list makes this a no-op.
				for (int i = 0; i < comicsPhotoSorter.size(); i++){
					comicsPhotoSorter.get(i).deleteComic();
				}
				mActivity.hideButtons();
				dialog.dismiss();

				// With the same start and end alpha and fillAfter set, the buttons stay drawn at
				// 45% opacity instead of fading.
				float alpha=0.45f;
		        AlphaAnimation alphaUp = new AlphaAnimation(alpha, alpha);
		        alphaUp.setFillAfter(true);
				
				mActivity.btnPrevComic.setEnabled(false);   
				mActivity.btnPrevComic.startAnimation(alphaUp);
				mActivity.ImageButtonShare.setEnabled(false);   
				mActivity.ImageButtonShare.startAnimation(alphaUp);
				mActivity.ImageButtonSave.setEnabled(false);   
				mActivity.ImageButtonSave.startAnimation(alphaUp);
				mActivity.ImageButtonDelete.setEnabled(false);   
				mActivity.ImageButtonDelete.startAnimation(alphaUp);
				
				// Goes back to the flipper's first child, which matches the currentComic reset
				// below.
				mActivity.mFlipper.setDisplayedChild(0);
				// Clearing the list first means each re-added view has no parent, which addView
				// requires. Every category list must hold at least one view, or get(0) throws.
				mActivity.listObjects.removeAllViews();

				mActivity.listObjects.addView(mActivity.arrbg.get(0));
				mActivity.listObjects.addView(mActivity.arrbaloes.get(0));
				mActivity.listObjects.addView(mActivity.monicafree.get(0));
				mActivity.listObjects.addView(mActivity.onomatopeias.get(0));
				mActivity.listObjects.addView(mActivity.torcer.get(0));
				mActivity.listObjects.addView(mActivity.turma.get(0));
				mActivity.listObjects.addView(mActivity.copa1.get(0));
				mActivity.listObjects.addView(mActivity.copa2.get(0));
				mActivity.listObjects.addView(mActivity.copa3.get(0));
				mActivity.listObjects.addView(mActivity.princesas.get(0));
				mActivity.listObjects.addView(mActivity.cebolinhafree.get(0));
				mActivity.listObjects.addView(mActivity.cascaofree.get(0));
				mActivity.listObjects.addView(mActivity.magalifree.get(0));
				mActivity.listObjects.addView(mActivity.chicofree.get(0));
				mActivity.listObjects.addView(mActivity.objetosfree.get(0));
				mActivity.listObjects.addView(mActivity.anospago.get(0));
				mActivity.listObjects.addView(mActivity.premium1pago.get(0));
				mActivity.listObjects.addView(mActivity.premium2pago.get(0));
				mActivity.listObjects.addView(mActivity.premium3pago.get(0));
				mActivity.listObjects.addView(mActivity.premium4pago.get(0));
				mActivity.listObjects.addView(mActivity.premium5pago.get(0));
				
				mActivity.currentComic = 0; 
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining closes the dialog and the whole editor activity, not only the dialog.
				dialog.dismiss();   
				mActivity.finish();
			}
		});
	}
}
