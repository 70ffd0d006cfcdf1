/*
 * Checks connectivity through NetworkChecker first and, when offline, only shows a Toast.
 * Otherwise it calls ApiClient.sendScore with the name and the score as a decimal string, and
 * reports success or failure in a long Toast.
 */
package com.a.tracking;

import android.app.Activity;
import android.widget.Toast;

/**
 * Submits the score under the player name when a network connection is available.
 */
final class SubmitScoreRunnable implements Runnable {
	final AdManager owner;
	private final Activity activity;
	private final String name;
	private final int score;

	SubmitScoreRunnable(final AdManager owner, final Activity activity,
			final String name, final int score) {
		this.owner = owner;
		this.activity = activity;
		this.name= name;
		this.score = score;
	}

	@Override
	public final void run() {
		if (NetworkChecker.isOnline(activity)) {
			String name_player = this.name;
			// Only null or all-whitespace names fall back to Player; any other name is sent
			// untrimmed.
			if (name_player == null || name_player.trim().equals("")) {
				name_player = "Player";
			}

			boolean result = ApiClient.sendScore(name_player, String.valueOf(this.score), this.activity);
			if (result) {
				Toast.makeText(this.activity, "Submit TOP online successful!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this.activity, "Submit score was fail", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this.activity, "Need to connect 3g/Wifi to submit TOP online!", Toast.LENGTH_LONG).show();
		}
	}
}
