/*
 * First callback after BillingHelper.setup. A failed setup shows an error toast, and a successful
 * one starts the asynchronous inventory query handled by InventoryListener.
 */
package com.a.tracking;

final class SetupListener implements SetupFinishedListener {
    final BillingHelper owner;

    SetupListener(BillingHelper obj) {
        owner = obj;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            owner.showError("Problem setting up in-app billing: " + result);
            return;
        }
        if (owner.helper == null) {
            return;
        } else {
            owner.helper.queryInventoryAsync(owner.inventoryListener);
            return;
        }
    }
}
