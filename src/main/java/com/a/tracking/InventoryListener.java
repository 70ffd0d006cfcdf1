/*
 * Runs after a successful setup. A failed query shows an error; otherwise it consumes each
 * configured SKU that the inventory reports as owned, and the results go to ConsumeListener.
 */
package com.a.tracking;

final class InventoryListener implements InventoryFinishedListener {
    final BillingHelper owner;

    InventoryListener(BillingHelper obj) {
        owner = obj;
    }

    @Override
    public final void onInventoryFinished(BillingResult result, Inventory inventory) {
        if (owner.helper == null) {
            return;
        }
        if (result.isFailure()) {
            owner.showError("Failed to query inventory: " + result);
            return;
        }
        // With no configured SKUs nothing is consumed, even when owned purchases exist.
        if (owner.skus == null || owner.skus.size() <= 0) {
            return;
        }
        // consume every owned item from the configured list
        int i = 0;
        while (i < owner.skus.size()) {
            Purchase purchase = inventory.getPurchase((String)owner.skus.get(i));
            if (null != purchase) {
                BillingHelper billinghelper = owner;
                String webOrderLineItemId = purchase.webOrderLineItemId;
                // Looks the purchase up again with the same SKU, so it is the one checked above.
                owner.helper.consumeAsync(inventory.getPurchase((String)owner.skus.get(i)), owner.consumeListener);
            }
            i++;
        }
    }
}
