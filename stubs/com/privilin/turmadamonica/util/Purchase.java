/* Stand-in for the in-app billing helper's purchase (see IabHelper). */
package com.privilin.turmadamonica.util;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
