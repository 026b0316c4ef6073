/*
 * Stand-in for the in-app billing helper, whose store service these machines cannot reach. Setup
 * succeeds; the inventory holds no purchase unless a test's own call put one there; a purchase
 * flow answers unpaid.
 */
package com.privilin.turmadamonica.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

	private static final Set<String> testPurchases = new HashSet<String>();

	private boolean debugLogging;
	private int requestCode = -1;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the next inventories hold this purchase. */
	public static void addTestPurchase(String sku) {
		testPurchases.add(sku);
	}

	public static void clearTestPurchases() {
		testPurchases.clear();
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	/**
	 * Calls back at once on the caller's thread; the real helper answers only after binding the
	 * billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Also calls back at once, whereas the real helper queries on a background thread and posts
	 * the result back to the calling thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(testPurchases));
	}

	/** No store is reached, so nothing is paid. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		this.requestCode = requestCode;
		if (debugLogging) Log.d("IabHelper", "purchase of " + sku);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
				"Unpaid: " + sku), null);
	}

	/** True only for the request code of this helper's own purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == this.requestCode;
	}

	public void dispose() {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
