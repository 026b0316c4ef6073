package com.privilin.turmadamonica.util;

import android.content.Context;

import com.privilin.turmadamonica.R;

/**
 * Tells that the strip shown in the viewer was shared.
 */
public class AppConfirmShare {
	public static void app_launched(Context mContext) {
		AppConfirmTirinhaFree.notice(mContext, R.layout.custom_dialog_share, "SUA TIRINHA FOI COMPARTILHADA!");
	}
}
