/*
 * Reads the name saved under local_user_name, with Player as the default. It passes the name
 * through UrlSlug.normalize, turns hyphens back into spaces and URL-encodes it, then hands it with
 * the score to owner.submitScore.
 */
package com.a.tracking;

import java.io.UnsupportedEncodingException;

/**
 * Reads and URL-encodes the saved player name, then submits the score.
 */
final class SubmitUserNameRunnable implements Runnable {
	final AdManager owner;
	private final int score;

	SubmitUserNameRunnable(final AdManager owner, final int score) {
		this.owner = owner;
		this.score = score;
	}

	@Override
	public final void run() {
		String name_player = this.owner.prefs.getString("local_user_name", "Player");
		name_player = UrlSlug.normalize(name_player).replace("-", " ");
		try {
			// URLEncoder turns each space into +; UTF-8 is a required charset on Java, so the
			// catch is not expected to run, and if it did the unencoded name would still be
			// submitted.
			name_player = java.net.URLEncoder.encode(name_player, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.owner.submitScore(this.owner.activity, this.score, name_player);
	}
}
