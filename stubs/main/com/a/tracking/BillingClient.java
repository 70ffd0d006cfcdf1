/*
 * STAND-IN for the in-app billing service client (the store's billing service cannot be had here).
 * It answers as an unpaid store: setup works, nothing is owned and every purchase fails. Only a
 * test's own call to setPaid(true) makes purchases succeed. Answers arrive at once on the calling
 * thread; no activity is started, so handleActivityResult never has anything to handle.
 */
package com.a.tracking;

import android.app.Activity;
import android.content.Intent;

public class BillingClient {
    static boolean paid;

    final Inventory inventory = new Inventory();
    boolean setupDone;

    /** For tests only: true makes the next purchases succeed, false (the default) makes them fail. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public BillingClient(Activity activity, String pubKey) {
    }

    public void startSetup(SetupFinishedListener listener) {
        setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(InventoryFinishedListener listener) {
        checkSetup();
        listener.onInventoryFinished(new BillingResult(0, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType,
            PurchaseFinishedListener listener, String extraData) {
        checkSetup();
        if (!paid) {
            listener.onPurchaseFinished(new BillingResult(6, "Purchase not paid (billing stand-in)."), null);
            return;
        }
        Purchase purchase = new Purchase(sku, "stand-in." + System.currentTimeMillis());
        inventory.purchases.put(sku, purchase);
        listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
        checkSetup();
        if (inventory.purchases.remove(purchase.sku) == null) {
            listener.onConsumeFinished(purchase, new BillingResult(8, "Item not owned: " + purchase.sku));
            return;
        }
        listener.onConsumeFinished(purchase, new BillingResult(0, "Successful consume of sku " + purchase.sku));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void checkSetup() {
        if (!setupDone) {
            throw new IllegalStateException("Billing not set up.");
        }
    }
}
