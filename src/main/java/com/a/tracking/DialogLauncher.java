/*
 * Builds a new PopupDialog from the owner's activity and prefs on every run and shows it.
 */
package com.a.tracking;

/**
 * Shows the popup dialog.
 */
final class DialogLauncher implements Runnable {
	final AdManager owner;
	DialogLauncher(final AdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		new PopupDialog(this.owner.activity, this.owner.prefs).show();
	}
}
