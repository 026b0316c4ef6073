package com.privilin.turmadamonica.util;

import android.content.Context;

import com.privilin.turmadamonica.R;

/**
 * Tells that the strip shown in the viewer was saved.
 */
public class AppConfirmSave {
	public static void app_launched(Context mContext) {
		AppConfirmTirinhaFree.notice(mContext, R.layout.custom_dialog_save, "SUA TIRINHA FOI SALVA NA SUA GALERIA!");
	}
}
