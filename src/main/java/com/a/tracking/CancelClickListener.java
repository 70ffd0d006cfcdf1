/*
 * Dialog button handler that only cancels the dialog it was clicked in; the stored owner is never
 * read here.
 */
package com.a.tracking;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final AdManager owner;

	CancelClickListener(final AdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
