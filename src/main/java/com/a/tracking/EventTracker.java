/*
 * Static entry point the game calls. init creates the AdManager and BillingHelper for an activity,
 * and every other entry point checks those statics and does nothing while they are null. Game
 * events map onto ad actions, and purchases go to billing with the manager's activity. release
 * clears both statics, so later calls are no-ops until the next init.
 */
package com.a.tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.sdk.tracking.RewardListener;

/**
 * The game's only way into the ad network and billing. init builds the AdManager and sets up
 * billing; the other calls do nothing before init.
 */
public final class EventTracker {
	// A placeholder, like ApiClient.code: the store's public key is not part of this project.
	public static String publicKey = "YOUR_PUBLIC_KEY";

	/**
	 * Replaced on each init and cleared by release; only init sets them.
	 */
	static AdManager adManager;
	static BillingHelper billing;

	private EventTracker() {
	}

	public static void init(Activity activity) {
		adManager = new AdManager(activity);
		billing = new BillingHelper();
		// The AdManager is the BillingCallback, so consumed coin purchases come back to it as
		// rewards.
		billing.setup(activity, adManager, publicKey, Arrays.asList(AdManager.SKU_COINS));
	}

	public static void startSession() {
		if (adManager != null) {
			adManager.startSession();
		}
	}

	public static void setListener(RewardListener listener) {
		if (adManager != null) {
			// A listener set before init is lost, since adManager is still null then.
			adManager.listener = listener;
		}
	}

	public static void onPause() {
		// Nothing of the network depends on the activity being paused.
	}

	public static void onResume() {
		// Nothing of the network depends on the activity being resumed.
	}

	public static void release() {
		adManager = null;
		billing = null;
	}

	/**
	 * true when billing handled the result.
	 */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false before init or after release.
		return billing != null && billing.handleResult(requestCode, resultCode, data);
	}

	/**
	 * The player has too little gold: offers the free coins.
	 */
	public static void trackNotEnoughGold() {
		if (adManager != null) {
			adManager.showOffer();
		}
	}

	/**
	 * Play starts: the banner goes away.
	 */
	public static void trackGameStart() {
		if (adManager != null) {
			adManager.hideBanner();
		}
	}

	/**
	 * The fleet screen opens from the menu: banner and popup.
	 */
	public static void logFleetScreen() {
		if (adManager != null) {
			adManager.showBanner();
			// Both are posted to the UI thread and run in this order.
			adManager.showPopup();
		}
	}

	public static void trackLevelSelectOpened() {
		if (adManager != null) {
			adManager.showBanner();
		}
	}

	/**
	 * Sends a finished game's score to the online TOP.
	 */
	public static void submitScore(int score) {
		if (adManager != null) {
			adManager.submitScore(score);
		}
	}

	public static void showLeaderboard() {
		if (adManager != null) {
			adManager.showLeaderboard();
		}
	}

	public static void purchase(String sku) {
		// Needs both statics, since billing is handed the manager's activity.
		if (billing != null && adManager != null) {
			billing.purchase(adManager.activity, sku);
		}
	}

	public static InputStream openAsset(AssetManager assets, String fileName) throws IOException {
		// Only passes through to AssetManager.open; the caller closes the stream.
		return assets.open(fileName);
	}
}
