package com.alsator.inapp.billing.util;

/**
 * Stand-in for an in-app purchase: the SKU that was bought.
 */
public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
