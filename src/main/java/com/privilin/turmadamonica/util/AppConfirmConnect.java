package com.privilin.turmadamonica.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.privilin.turmadamonica.CriarTininhaActivity;
import com.privilin.turmadamonica.R;

/**
 * Asks for sign-in before the editor's second panel; connect starts it.
 */
public class AppConfirmConnect {
	public static void app_launched(Context mContext, final CriarTininhaActivity activity) {
		final Dialog dialog = AppConfirmTirinhaFree.show(mContext, R.layout.custom_dialog_connectfacebook,
				"CONECTE-SE AO FACEBOOK PARA USAR O SEGUNDO QUADRINHO.");
		Button btConnect = (Button) dialog.findViewById(R.id.btConnect);
		Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
		btConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.connectFacebook();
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
