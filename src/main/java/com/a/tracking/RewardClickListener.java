/*
 * Dialog button handler that grants a fixed amount through AdManager.reward when pressed.
 */
package com.a.tracking;

import android.content.DialogInterface;

/**
 * Button that closes the network's ad and hands out its reward.
 */
final class RewardClickListener implements DialogInterface.OnClickListener {
	final AdManager owner;
	private final int amount;

	RewardClickListener(final AdManager owner, final int amount) {
		this.owner = owner;
		this.amount = amount;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int id) {
		// reward does nothing while no listener is set, so in that case the coins are lost.
		this.owner.reward(this.amount);
	}
}
