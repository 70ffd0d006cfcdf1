/*
 * Shows the ad text as a strip over the bottom of the activity content. The TextView is created
 * lazily on the first show that has text and reused afterwards, and hide only changes its
 * visibility.
 */
package com.a.tracking;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The network's own banner: a strip at the bottom of the activity showing the ad text. It is made
 * on the first show() that has a text; without one nothing is shown. Call on the UI thread.
 */
final class CustomBanner {
	final AdManager owner;
	TextView view;

	CustomBanner(final AdManager owner) {
		this.owner = owner;
	}

	void show() {
		if (owner.adText.length() == 0) {
			return;
		}
		// Created once and added to the content view once; later shows only refresh the text and
		// visibility.
		if (view == null) {
			view = new TextView(owner.activity);
			view.setBackgroundColor(0xFF202060);
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			view.setPadding(8, 8, 8, 8);
			owner.activity.addContentView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		// Text is set on every show, so a newer adText replaces the old one.
		view.setText(owner.adText);
		view.setVisibility(View.VISIBLE);
	}

	void hide() {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}
}
