/*
 * Callback for the end of an inventory query, given its result and the inventory.
 */
package com.a.tracking;

public interface InventoryFinishedListener {
    void onInventoryFinished(BillingResult result, Inventory inventory);
}
