package com.privilin.turmadamonica.util;

/**
 * Keys, the app server's address and the store's product ids.
 */
public class Constants {
	public static final String APIKEY = "turmadamonica";
	public static final String PUBLIC_KEY = "turmadamonica-public-key";
	/**
	 * Base URL of the app server, ending in "/". The system property "turmadamonica.server" sets
	 * it; the default is the server on this machine.
	 */
	public static final String SERVER = System.getProperty("turmadamonica.server",
			"http://localhost:8089/");

	public static final String SKU_ADS = "remove_ads";
	public static final String SKU_PREMIUM_50 = "premium_50anos";
	public static final String SKU_PREMIUM_1 = "premium_1";
	public static final String SKU_PREMIUM_2 = "premium_2";
	public static final String SKU_PREMIUM_3 = "premium_3";
	public static final String SKU_PREMIUM_4 = "premium_4";
	public static final String SKU_PREMIUM_5 = "premium_5";
	public static final String SKU_PREMIUM_ALL = "premium_all";
	public static final String SKU_PREMIUM_COPA1 = "premium_copa1";
	public static final String SKU_PREMIUM_COPA2 = "premium_copa2";
	public static final String SKU_PREMIUM_COPA3 = "premium_copa3";
	public static final String SKU_PREMIUM_PRINCESAS = "premium_princesas";
	public static final String SKU_SQUARE3 = "square_3";
	public static final String SKU_SQUARE4 = "square_4";
}
