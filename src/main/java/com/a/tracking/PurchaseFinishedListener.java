/*
 * Callback for the end of a purchase flow, given its result and the purchase.
 */
package com.a.tracking;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
