package com.alsator.inapp.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing inventory: the purchases owned, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
