/*
 * Callback for the end of billing setup, given its result.
 */
package com.a.tracking;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
