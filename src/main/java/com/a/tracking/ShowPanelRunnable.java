/*
 * Shows the owner's banner: customBanner takes priority when set, otherwise bannerView becomes
 * VISIBLE; with neither set nothing happens.
 */
package com.a.tracking;

import android.view.View;

final class ShowPanelRunnable implements Runnable {
	final AdManager owner;
	
	ShowPanelRunnable(final AdManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (this.owner.customBanner != null) {
			this.owner.customBanner.show();
		} else if (this.owner.bannerView != null) {
			this.owner.bannerView.setVisibility(View.VISIBLE);
		}
	}
}
