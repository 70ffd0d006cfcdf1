/*
 * Thin wrapper over the private "tracking" SharedPreferences file for string settings.
 */
package com.a.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the ad network and the player name, kept in SharedPreferences.
 */
final class SettingsStore {
	private final SharedPreferences preferences;

	SettingsStore(final Context context) {
		this.preferences = context.getSharedPreferences("tracking", Context.MODE_PRIVATE);
	}

	String getString(final String key, final String def) {
		return this.preferences.getString(key, def);
	}

	void putString(final String key, final String value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// sees the new value.
		this.preferences.edit().putString(key, value).apply();
	}
}
