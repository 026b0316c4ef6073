package com.privilin.turmadamonica.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.privilin.turmadamonica.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
	/**
	 * The packs: raw/paquetes.
	 */
	public static String readJson(Context context) {
		return readRaw(context, R.raw.paquetes);
	}

	/**
	 * Every picture by id: raw/elements, where entry n-1 holds id n.
	 */
	public static String readJson2(Context context) {
		return readRaw(context, R.raw.elements);
	}

	private static String readRaw(Context context, int id) {
		try {
			InputStream in = context.getResources().openRawResource(id);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Screen diagonal in inches.
	 */
	private static double diagonal(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		return Math.sqrt(x * x + y * y);
	}

	public static boolean is7inchTablet(Context context) {
		double inches = diagonal(context);
		return inches >= 6.5 && inches < 9;
	}

	public static boolean is10inchTablet(Context context) {
		return diagonal(context) >= 9;
	}

	public static int getDrawablegIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
