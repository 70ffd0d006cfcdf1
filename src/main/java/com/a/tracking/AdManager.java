/*
 * Connects one activity to the ad network. startSession fetches settings, reports the install and
 * reads the ad text on a worker thread, and the show methods post their dialogs and banner changes
 * to the UI thread. Coins reach the game through reward, which both the ad's close button and a
 * consumed coins purchase call. reward forwards to listener only when one is set. submitScore asks
 * for a player name once, and later submissions reuse the saved one.
 */
package com.a.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.UUID;

import com.sdk.tracking.RewardListener;

/**
 * The ad network's side of one activity: settings, banner, popup, the free-coins offer, the online
 * TOP and the coins bought. Dialogs and banner changes run on the UI thread, network calls on a
 * worker thread.
 */
final class AdManager implements BillingCallback {
	/**
	 * The same SKU is registered with billing in EventTracker.init, bought by BuyClickListener and
	 * matched in onPurchaseConsumed, so all three change together.
	 */
	static final String SKU_COINS = "coins_1000";
	static final int REWARD_COINS = 1000;

	Activity activity;
	SettingsStore prefs;
	// The network's own banner, showing the text from advertising.php.
	CustomBanner customBanner;
	// A third-party SDK banner; no such SDK is in this build, so it stays null.
	View bannerView;
	/**
	 * Set only through EventTracker.setListener; while it is null, rewards are dropped.
	 */
	RewardListener listener;
	// The network's ad text, read once per session; empty until read or when there is none.
	volatile String adText = "";

	AdManager(final Activity activity) {
		this.activity = activity;
		this.prefs = new SettingsStore(activity);
		this.customBanner = new CustomBanner(this);
	}

	/**
	 * Off the UI thread: refreshes the remote settings, reports the install once and reads the ad.
	 */
	void startSession() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String national = Locale.getDefault().getCountry();
				final String pack = activity.getPackageName();
				ApiClient.fetchSettings(activity, prefs, national, pack);
				// The id is stored only after reportInstall returns true, so a failed report
				// leaves install_id empty and the next session tries again with a new id.
				if (prefs.getString("install_id", "").length() == 0) {
					final String installId = UUID.randomUUID().toString();
					if (ApiClient.reportInstall(activity, installId, national, national, pack)) {
						prefs.putString("install_id", installId);
					}
				}
				// Runs after the settings and install calls on the same thread, and adText stays
				// empty until it stores a value. trim makes whitespace-only text count as none.
				adText = ApiClient.fetchAdvertising().trim();
			}
		}).start();
	}

	void showBanner() {
		activity.runOnUiThread(new ShowPanelRunnable(this));
	}

	void hideBanner() {
		activity.runOnUiThread(new HidePanelRunnable(this));
	}

	void showPopup() {
		activity.runOnUiThread(new DialogLauncher(this));
	}

	void showLeaderboard() {
		activity.runOnUiThread(new LeaderboardRunnable(this));
	}

	/**
	 * The free-coins offer made when the player lacks gold.
	 */
	void showOffer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("Not enough gold")
						.setMessage("Watch Video or install apps and get FREE " + REWARD_COINS + " coins")
						.setPositiveButton("FREE coins", new VideoStartClickListener(AdManager.this, activity))
						.setNeutralButton("Buy coins", new BuyClickListener(AdManager.this))
						.setNegativeButton("Cancel", new CancelClickListener(AdManager.this))
						.show();
			}
		});
	}

	/**
	 * Shows the network's ad; closing it with its button earns the reward.
	 */
	void showNativeAd() {
		// This also catches calls made before startSession's worker has stored the text.
		if (adText.length() == 0) {
			Toast.makeText(activity, "No video available now, please try again later", Toast.LENGTH_LONG).show();
			return;
		}
		// Builds the dialog directly instead of posting it, so callers must already be on the UI
		// thread. With cancelling off, back cannot dismiss it without the reward.
		new AlertDialog.Builder(activity)
				.setTitle("Sponsored")
				.setMessage(adText)
				.setCancelable(false)
				.setPositiveButton("Get " + REWARD_COINS + " coins", new RewardClickListener(this, REWARD_COINS))
				.show();
	}

	void reward(final int amount) {
		if (listener != null) {
			listener.onReward(amount);
		}
	}

	@Override
	public void onPurchaseConsumed(final String sku) {
		// Other consumed SKUs grant nothing.
		if (SKU_COINS.equals(sku)) {
			reward(REWARD_COINS);
		}
	}

	/**
	 * Sends the score online. The first time the player is asked for a name; once a name is saved
	 * it is used without asking.
	 */
	void submitScore(final int score) {
		// A saved name skips the dialog; an empty string counts as no name.
		if (prefs.getString("local_user_name", "").length() > 0) {
			activity.runOnUiThread(new SubmitUserNameRunnable(this, score));
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText nameField = new EditText(activity);
				nameField.setSingleLine();
				nameField.setHint("Player");
				new AlertDialog.Builder(activity)
						.setTitle("Submit TOP online")
						.setMessage("Your name:")
						.setView(nameField)
						.setPositiveButton("Submit", new SaveNameClickListener(AdManager.this, "Player", nameField, activity, score))
						.setNegativeButton("Cancel", new CancelClickListener(AdManager.this))
						.show();
			}
		});
	}

	/**
	 * name comes URL-encoded (SubmitUserNameRunnable). The form post encodes it itself, so it is
	 * decoded here to reach the server as the player wrote it.
	 */
	void submitScore(final Activity activity, final int score, final String name) {
		// If decoding throws, the encoded name is sent as it came. Decoding turns a '+' into a
		// space.
		String name_player = name;
		try {
			name_player = URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new SubmitScoreRunnable(this, activity, name_player, score));
	}
}
