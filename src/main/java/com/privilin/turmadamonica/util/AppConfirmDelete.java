/*
 * Shows a full-screen confirmation dialog asking whether to clear the comic currently shown in the
 * editor. app_launched stores the context, comic views and activity in static fields, then calls
 * showRateDialog, which reads them. Accepting clears only the comic at the activity's currentComic
 * index. The editor buttons are then hidden if no comic has any images or a background left.
 * Declining just closes the dialog.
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
import android.widget.Button;
import android.widget.TextView;

import com.privilin.turmadamonica.CriarTininhaActivity;
import com.privilin.turmadamonica.R;

import java.util.ArrayList;

import org.metalev.multitouch.photosortr.PhotoSortrView;

public class AppConfirmDelete {
	private static Context mContext1;
	private static ArrayList<PhotoSortrView> comicsPhotoSorter;
	private static CriarTininhaActivity mActivity;
	
	public AppConfirmDelete() {
		super();
	}

	public static void app_launched(Context mContext, ArrayList<PhotoSortrView> photoSorter,CriarTininhaActivity activity) {

		comicsPhotoSorter = photoSorter;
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

		String mensaje = "DESEJA LIMPAR ESTA TELA?";
		
		TextView mensajeTxt = (TextView)dialog.findViewById(R.id.textViewAutorDate);
		Typeface tf = Typeface.createFromAsset(mContext1.getAssets(), "fonts/Mauricio-Regular.otf");
		mensajeTxt.setTypeface(tf);
		mensajeTxt.setText(mensaje);
		
		Button button1 = (Button) dialog.findViewById(R.id.btAccept);
		Button button2 = (Button) dialog.findViewById(R.id.btNo);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// currentComic must be a valid index into comicsPhotoSorter.
				comicsPhotoSorter.get(mActivity.currentComic).deleteComic();
				
				//If no comic has images or a background left, hide the buttons
				boolean vacio = true;
				// A comic counts as non-empty if it has any image or a bg other than -1. For
				// example, if one comic is cleared and another has bg 3 and no images, vacio
				// becomes false and the buttons stay visible.
				for (int i = 0; i < comicsPhotoSorter.size(); i++){
					if (comicsPhotoSorter.get(i).mImages.size() !=0){
						vacio = false;
					}
					if (comicsPhotoSorter.get(i).bg != -1){
						vacio = false;
					}
				}
				if (vacio){
					mActivity.hideButtons();
				}
				dialog.dismiss();   
			}
		});
		// Declining leaves every comic untouched.
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();   
			}
		});
	}
}
