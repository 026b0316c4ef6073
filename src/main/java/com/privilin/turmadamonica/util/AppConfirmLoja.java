/*
 * Builds and shows a full-screen store dialog with a title and optional preview images. When
 * unlock is true it shows a single accept button; otherwise it shows buy and cancel buttons. Buy
 * dismisses the dialog, and if the SKU is non-empty and the store's purchase helper exists, it
 * logs the Flurry event "buy_" plus the SKU. It then starts the in-app purchase flow with request
 * code 10001 and the store's purchase listener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.LojaScreenActivity;
import com.privilin.turmadamonica.R;

import java.util.ArrayList;

public class AppConfirmLoja {
 
	/**
	 * Only the context is kept in a static field; the other arguments are captured by the click
	 * listeners.
	 */
	private static Context mContext1;
	
public AppConfirmLoja() {
		super(); 
	}
	public static void app_launched(LojaScreenActivity loja,Context mContext,String txtLoja,boolean unlock,ArrayList<ImageView> images,String SKU) {

		mContext1 = mContext;
		final Dialog dialog = new Dialog(mContext1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));   
		dialog.setContentView(R.layout.custom_dialog_loja); 
		dialog.show();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		//This makes the dialog take up the full screen
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;   
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp); 
		TextView mensajeTxt = (TextView)dialog.findViewById(R.id.txtTitle);
		Typeface tf = Typeface.createFromAsset(mContext1.getAssets(), "fonts/Mauricio-Regular.otf");
		mensajeTxt.setTypeface(tf);
		mensajeTxt.setText(txtLoja);
		
		Button button1 = (Button) dialog.findViewById(R.id.btAccept);
		Button btBuy = (Button) dialog.findViewById(R.id.btBuy);  
		Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
		
		LinearLayout layoutImages = (LinearLayout) dialog.findViewById(R.id.layoutImages);
		
		// A null list adds nothing. Each ImageView must have no parent yet, because addView throws
		// IllegalStateException for a child already attached elsewhere.
		if (images !=null){
			for (ImageView iv:images){
				layoutImages.addView(iv);
			}
		}
		
		// Exactly one button set is visible: accept alone when unlocked, buy plus cancel
		// otherwise.
		if (unlock == true){
			button1.setVisibility(View.VISIBLE); 
			btBuy.setVisibility(View.GONE);
			btCancel.setVisibility(View.GONE);
		} else {
			button1.setVisibility(View.GONE); 
			btBuy.setVisibility(View.VISIBLE);
			btCancel.setVisibility(View.VISIBLE);
		}
		
		btBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// An empty SKU or a missing helper makes buy only close the dialog.
				if (!"".equals(SKU) && loja.mHelper != null){
					try {
						FlurryAgent.logEvent("buy_"+SKU);
						loja.mHelper.launchPurchaseFlow(loja, SKU, 10001, loja.mPurchaseFinishedListener, "");
					} catch (IllegalStateException ex){
						Toast.makeText(loja, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();   
			}
		});
		// The accept button only closes the dialog.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();   
			}
		});
	}
}
