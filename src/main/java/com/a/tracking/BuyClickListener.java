/*
 * Dialog button handler that starts the coins purchase through EventTracker, which ignores it
 * before init or after release.
 */
package com.a.tracking;

import android.content.DialogInterface;

/**
 * Button of the free-coins offer that buys the coins instead.
 */
final class BuyClickListener implements DialogInterface.OnClickListener {
	final AdManager owner;

	BuyClickListener(final AdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int id) {
		EventTracker.purchase(AdManager.SKU_COINS);
	}
}
