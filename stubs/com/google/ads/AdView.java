/*
 * Stand-in for AdMob's banner (com.google.ads), which these machines cannot reach: a plain box
 * that shows it is an ad.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		// Ad attributes in the layout are not read, unlike AdMob's banner.
		super(context, attrs);
		setText("ANÚNCIO");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x60, 0x7D, 0x8B));
	}

	/** The box loads no ads, so the listener is never called. */
	public void setAdListener(AdListener adListener) {
	}
}
