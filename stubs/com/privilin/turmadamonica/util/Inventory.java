/* Stand-in for the in-app billing helper's inventory (see IabHelper). */
package com.privilin.turmadamonica.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	private final Set<String> owned;

	Inventory(Set<String> owned) {
		this.owned = new HashSet<String>(owned);
	}

	/** The purchase of this product, or null when it is not owned. */
	public Purchase getPurchase(String sku) {
		return owned.contains(sku) ? new Purchase(sku) : null;
	}
}
