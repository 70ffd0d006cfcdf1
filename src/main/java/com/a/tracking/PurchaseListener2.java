/*
 * Handles the outcome of BillingHelper.purchase. A failure shows an error toast, and a successful
 * purchase whose SKU is in the helper's list is consumed at once.
 */
package com.a.tracking;

final class PurchaseListener2 implements PurchaseFinishedListener {
    final BillingHelper owner;

    PurchaseListener2(BillingHelper obj) {
        owner = obj;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (owner.helper == null) {
            return;
        }
        if (result.isFailure()) {
            owner.showError("Error purchasing: " + result);
            return;
        }
        BillingHelper billinghelper = owner;
        String webOrderLineItemId = purchase.webOrderLineItemId;
        String productID = purchase.sku;
        // Purchases of SKUs not in the list are left unconsumed, and the callback is not told
        // about them.
        if (owner.skus == null || owner.skus.size() <= 0 || !owner.skus.contains(productID)) {
            return;
        }
        owner.helper.consumeAsync(purchase, owner.consumeListener);
    }
}
