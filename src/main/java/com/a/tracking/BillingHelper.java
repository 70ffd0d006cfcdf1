/*
 * Wraps BillingClient for one activity. setup stores the callback, key and SKU list and starts
 * setup; SetupListener then queries the inventory, and InventoryListener consumes the owned SKUs.
 * purchase starts an in-app flow whose result reaches PurchaseListener2 only if the activity
 * forwards onActivityResult to handleResult. The listener objects read this helper's package
 * fields, so setup must run before purchase.
 */
package com.a.tracking;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public final class BillingHelper {
    Activity activity;
    BillingClient helper;
    BillingCallback listener;
    List skus;

    InventoryFinishedListener inventoryListener = new InventoryListener(this);

    PurchaseFinishedListener purchaseListener = new PurchaseListener2(this);

    ConsumeFinishedListener consumeListener = new ConsumeListener(this);

    public final void setup(Activity activity2, BillingCallback billingCallback, String pubKey, List skuList) {
        activity = activity2;
        listener = billingCallback;
        helper = new BillingClient(activity, pubKey);
        skus = skuList;
        helper.startSetup(new SetupListener(this));
    }

    /**
     * The stored activity is replaced so error toasts appear in the caller. An
     * IllegalStateException from launching the flow becomes a toast.
     */
    public final void purchase(Activity activity2, String sku) {
        activity = activity2;
        try {
            helper.launchPurchaseFlow(activity, sku, "inapp", purchaseListener, "");
        } catch (IllegalStateException ex) {
            if ((ex.getMessage() == null)) {
                showError("Error purchase: Unknown reason. Please try again");
            } else {
                showError(ex.getMessage());
            }
        }
    }

    final void showError(String msg) {
        activity.runOnUiThread(new ErrorToast(this, msg));
    }

    /**
     * Returns false before setup so the caller can handle the result itself.
     */
    public final boolean handleResult(int requestCode, int resultCode, Intent data) {
        if ((helper == null)) {
            return false;
        }
        return helper.handleActivityResult(requestCode, resultCode, data);
    }
}
