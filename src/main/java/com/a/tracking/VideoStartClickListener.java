/*
 * Dialog button handler that calls owner.showNativeAd only when NetworkChecker reports the
 * activity online; otherwise it shows a long Toast asking for a connection.
 */
package com.a.tracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

final class VideoStartClickListener implements DialogInterface.OnClickListener {
	final AdManager owner;
	private final Activity activity;

	VideoStartClickListener(final AdManager owner, final Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (NetworkChecker.isOnline(activity)) {
			this.owner.showNativeAd();
		} else {
			Toast.makeText(activity, "Need to connect 3g/Wifi to watch Video or install apps and get FREE 1000 coins", Toast.LENGTH_LONG).show();
		}
	}
}
