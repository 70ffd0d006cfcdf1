/*
 * Shows the online TOP. After a connectivity check, a worker thread fetches the list and posts the
 * result back to the UI thread, where showList formats and displays it.
 */
package com.a.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/**
 * The online TOP. The list is read off the UI thread from the network's top.php, one
 * "name|point" line per entry, best first, and then shown in a dialog.
 */
final class LeaderboardScreen {
	private final Activity activity;
	final AdManager owner;

	LeaderboardScreen(final Activity activity, final AdManager owner) {
		this.activity = activity;
		this.owner = owner;
	}

	void show() {
		if (!NetworkChecker.isOnline(activity)) {
			Toast.makeText(activity, "Need to connect 3g/Wifi to see TOP online!", Toast.LENGTH_LONG).show();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = ApiClient.getText(ApiClient.getBaseUrl() + "top.php?code=" + ApiClient.code, true);
				// Dialogs must be built on the UI thread, so the fetched text is handed back
				// there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showList(text);
					}
				});
			}
		}).start();
	}

	void showList(final String text) {
		final StringBuilder sb = new StringBuilder();
		int rank = 1;
		// Lines without a '|' are skipped and use up no rank; "Ace|120" becomes "1. Ace   120".
		for (String line : text.split("\n")) {
			final String[] fields = line.split("\\|");
			if (fields.length >= 2) {
				sb.append(rank++).append(". ").append(fields[0]).append("   ").append(fields[1]).append('\n');
			}
		}
		// rank is still 1 only when no line parsed, including an empty reply.
		if (rank == 1) {
			sb.append("No scores yet");
		}
		new AlertDialog.Builder(activity)
				.setTitle("TOP online")
				.setMessage(sb.toString())
				.setPositiveButton("Close", null)
				.show();
	}
}
