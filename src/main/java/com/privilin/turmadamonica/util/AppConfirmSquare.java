package com.privilin.turmadamonica.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.privilin.turmadamonica.CriarTininhaActivity;
import com.privilin.turmadamonica.R;

/**
 * Offers the editor's fourth panel for purchase; buy starts it as the store does.
 */
public class AppConfirmSquare {
	public static void app_launched(Context mContext, final CriarTininhaActivity activity, final String sku) {
		final Dialog dialog = AppConfirmTirinhaFree.show(mContext, R.layout.custom_dialog_square,
				"DESEJA DESTRAVAR O QUARTO QUADRINHO?");
		Button btBuy = (Button) dialog.findViewById(R.id.btBuy);
		Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
		btBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (activity.mHelper != null) {
					try {
						FlurryAgent.logEvent("buy_" + sku);
						activity.mHelper.launchPurchaseFlow(activity, sku, CriarTininhaActivity.RC_REQUEST,
								activity.mPurchaseFinishedListener, "");
					} catch (IllegalStateException ex) {
						Toast.makeText(activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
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
	}
}
