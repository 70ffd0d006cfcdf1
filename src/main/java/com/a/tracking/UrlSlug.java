/*
 * Turns free text into an ASCII slug of letters, digits and hyphens.
 */
package com.a.tracking;

import java.text.Normalizer;

final class UrlSlug {

	/**
	 * Makes a URL slug of the text: accents are dropped and every run of other characters than
	 * ASCII letters and digits becomes one '-', with none at either end. "José  Li!" gives "Jose-Li".
	 */
	static String normalize(final String text) {
		// NFD splits "é" into "e" plus a combining mark, which \p{M} then removes.
		final String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-+|-+$", "");
	}
}
