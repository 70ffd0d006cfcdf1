/*
 * Callback that receives each consumed purchase's SKU; AdManager implements it to grant coins.
 */
package com.a.tracking;

/**
 * Told the SKU of every purchase that was consumed, so the app can hand out what was bought.
 */
public interface BillingCallback {
    void onPurchaseConsumed(String sku);
}
