/*
 * Handles the confirm button of a name prompt. It reads the typed name, saves it under
 * local_user_name when it is not blank, and posts a SubmitScoreRunnable with that name and the
 * score to the activity's UI thread.
 */
package com.a.tracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNameClickListener implements DialogInterface.OnClickListener {
	final AdManager owner;
	private final String defaultName;
	private final EditText nameField;
	private final Activity activity;
	private final int score;

	SaveNameClickListener(final AdManager owner, final String defaultName,
			final EditText nameField, final Activity activity, final int score) {
		this.owner = owner;
		this.defaultName = defaultName;
		this.nameField = nameField;
		this.activity = activity;
		this.score = score;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		String name_player = this.defaultName;
		if (nameField.getText() != null) {
			name_player = nameField.getText().toString().trim();
			// A blank entry is not saved, but the empty string still goes on to
			// SubmitScoreRunnable, which replaces it with Player; defaultName is kept only when
			// getText returns null.
			if (name_player.length() > 0) {
				this.owner.prefs.putString("local_user_name", name_player);
			}
		}
		activity.runOnUiThread(new SubmitScoreRunnable(this.owner, this.activity, name_player, this.score));
	}
}
