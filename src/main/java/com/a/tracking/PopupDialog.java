/*
 * Shows a "more games" dialog and acts as its own button listener: the More button opens a store
 * search for the publisher in the more_key setting.
 */
package com.a.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * The network's "more games" popup. Its button opens the store's search for the publisher named
 * by the more_key setting.
 */
final class PopupDialog implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final SettingsStore prefs;

	PopupDialog(final Activity activity, final SettingsStore prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	void show() {
		new AlertDialog.Builder(activity)
				.setTitle("More games")
				.setMessage("Get more FREE games!")
				.setPositiveButton("More", this)
				.setNegativeButton("Close", null)
				.show();
	}

	@Override
	public final void onClick(final DialogInterface dialog, int id) {
		try {
			// The key is URI-encoded so spaces or symbols stay inside the query; an unset key
			// searches for "pub:" alone.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + Uri.encode(prefs.getString("more_key", "")))));
		} catch (ActivityNotFoundException e) {
			// Devices without an app for market links throw here, and a toast is shown instead of
			// a crash.
			Toast.makeText(activity, "No store app found", Toast.LENGTH_LONG).show();
		}
	}
}
