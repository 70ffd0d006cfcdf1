/*
 * Callback for the end of a consume call, given the purchase and its result.
 */
package com.a.tracking;

public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
