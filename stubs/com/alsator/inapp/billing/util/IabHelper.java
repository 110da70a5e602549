package com.alsator.inapp.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper: no store is reached. It answers unpaid: the inventory
 * holds no purchase and a purchase flow fails, unless a test has called sellForTest for that SKU.
 * Answers reach the listeners on the UI thread. The keys it is given are kept untouched.
 */
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final String publicKey;
	private final String secondKey;
	private final Handler uiThread = new Handler(Looper.getMainLooper());
	private final Set<String> sold = new HashSet<String>();
	private boolean disposed;

	public IabHelper(Context context, String publicKey, String secondKey) {
		this.publicKey = publicKey;
		this.secondKey = secondKey;
	}

	/** Only a test calls this: later purchase flows for the SKU succeed and the inventory owns it. */
	public void sellForTest(String sku) {
		sold.add(sku);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(() -> listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		for (String sku : sold)
			inventory.addPurchase(new Purchase(sku));
		post(() -> listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		if (sold.contains(sku))
			post(() -> listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku)));
		else
			post(() -> listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable: no store behind this stand-in"), null));
	}

	/** No purchase flow starts an activity here, so no result is this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	private void post(final Runnable answer) {
		uiThread.post(() -> {
			if (!disposed)
				answer.run();
		});
	}
}
