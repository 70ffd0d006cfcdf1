/*
 * Last step of both the purchase and inventory paths: it reports the consumed SKU to the callback,
 * or shows an error toast.
 */
package com.a.tracking;

final class ConsumeListener implements ConsumeFinishedListener {
    final BillingHelper owner;

    ConsumeListener(BillingHelper obj) {
        owner = obj;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, BillingResult result) {
        // A null client means setup never ran, so the result is dropped.
        if (owner.helper == null) {
            return;
        }
        if (result.isSuccess()) {
            owner.listener.onPurchaseConsumed(purchase.sku);
        } else {
            owner.showError("Error while consuming: " + result);
        }
    }
}
