/*
 * Hides the owner's banner: customBanner takes priority when set, otherwise bannerView becomes
 * INVISIBLE and keeps its layout space; with neither set nothing happens.
 */
package com.a.tracking;

import android.view.View;

final class HidePanelRunnable implements Runnable {
	final AdManager owner;
	
	HidePanelRunnable(final AdManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (this.owner.customBanner != null) {
			this.owner.customBanner.hide();
		} else if (this.owner.bannerView != null) {
			this.owner.bannerView.setVisibility(View.INVISIBLE);
		}
	}
}
