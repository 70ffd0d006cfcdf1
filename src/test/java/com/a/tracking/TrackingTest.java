/*
 * Boots the whole game under Robolectric against a local ad network server and checks the tracking
 * and billing flows end to end. Each test starts a fresh server and puts its URL in the
 * adnetwork.url property before GameDriver.start. It then waits until the boot install and ad text
 * have arrived. Tests drive the game with frames and taps, answer alert dialogs, and assert on
 * server records, toasts, preferences and coins.
 */
package com.a.tracking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.a.tracking.host.AdNetworkServer;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GoldScreen;
import com.brivadex.chicken2017.FleetSelectScreen;

import host.GameDriver;
import host.ShadowGLUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

/** The ad network and billing as MID joins them, against the network's stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)
public class TrackingTest {
    /**
     * Records installs, scores and raw request strings, and serves a configurable settings reply.
     */
    AdNetworkServer server;
    GameDriver d;

    @Before
    public void boot() throws Exception {
        server = new AdNetworkServer(0);
        server.start();
        // The property must be set before GameDriver.start so the boot requests land on this
        // server.
        System.setProperty("adnetwork.url", server.baseUrl());
        // Unpaid billing makes a coin purchase end in the error toast that one test expects.
        BillingClient.setPaid(false);
        d = GameDriver.start();
        // Every test begins only after exactly one install has been reported and the ad text has
        // loaded.
        waitFor(() -> server.getInstalls().size() == 1 && EventTracker.adManager.adText.length() > 0);
    }

    @After
    public void stop() {
        // The flag is static, so it is reset after each test to keep the second fleet locked for
        // the next one.
        FleetSelectScreen.unlocked[0] = false;
        server.stop();
        System.clearProperty("adnetwork.url");
    }

    /**
     * Polls up to 400 times, 25 ms apart, for about 10 s. It idles the main looper each time so
     * posted callbacks run, and the final assert fails the test if the condition never holds.
     */
    static void waitFor(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 400 && !c.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.call());
    }

    /**
     * Fails on the title check when the newest dialog is not the one expected.
     */
    static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        return dialog;
    }

    /**
     * Idling after the click runs whatever the button handler posted to the main thread.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int appcfgRequests() {
        int n = 0;
        for (String r : server.getRequests())
            n += r.contains("/android/appcfg.php?") ? 1 : 0;
        return n;
    }

    /**
     * Boot must store today's check day and the settings fields, and its install must carry the
     * saved install id and the package name.
     */
    @Test
    public void startReportsInstallOnceAndRefreshesSettingsDaily() throws Exception {
        SettingsStore prefs = EventTracker.adManager.prefs;
        String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        assertEquals(today, prefs.getString("checked_day", ""));
        assertEquals("StandInGames", prefs.getString("more_key", ""));
        assertEquals("1", prefs.getString("report_type", ""));
        Map<String, String> install = server.getInstalls().get(0);
        assertEquals(prefs.getString("install_id", "-"), install.get("cpid"));
        assertEquals("com.brivadex.chicken2017", install.get("pack"));

        // A second session the same day asks for neither the settings nor a new install.
        EventTracker.startSession();
        // A second session the same day brings the request total to 4 while appcfg and install
        // counts stay at 1.
        waitFor(() -> server.getRequests().size() == 4);
        assertEquals(1, appcfgRequests());
        assertEquals(1, server.getInstalls().size());

        // Another day: a short reply stores nothing and leaves the day open; a full one is kept.
        prefs.putString("checked_day", "01011970");
        server.setSettings("Other|2");
        ApiClient.fetchSettings(d.activity, prefs, "US", "p");
        assertEquals("StandInGames", prefs.getString("more_key", ""));
        assertEquals("01011970", prefs.getString("checked_day", ""));
        server.setSettings("Other|2|2|0|0|1");
        ApiClient.fetchSettings(d.activity, prefs, "US", "p");
        assertEquals(3, appcfgRequests());
        assertEquals("Other", prefs.getString("more_key", ""));
        assertEquals(today, prefs.getString("checked_day", ""));
    }

    @Test
    public void lockedFleetWithTooFewCoinsOffersFreeCoinsAndTheRewardIsSaved() throws Exception {
        d.frames(200).tap(240, 400).frames(30);   // intro -> menu
        d.tap(240, 270).frames(40);               // menu "play" -> fleet screen
        d.tap(430, 540).frames(40);               // right arrow -> second fleet
        // The fleet is forced locked and gold set to 100 right before the unlock tap, so the
        // purchase fails and opens the gold dialog.
        FleetSelectScreen.unlocked[0] = false;
        GalaxyGame.displayScore = 100;
        d.frames(10).tap(240, 665).frames(5);     // unlock it, 5000 needed

        click(dialog("Not enough gold"), DialogInterface.BUTTON_POSITIVE);
        click(dialog("Sponsored"), DialogInterface.BUTTON_POSITIVE);
        // 100 starting coins plus the 1000 reward give 1100. This is saved as a float under coins
        // in the progress preferences, and the fleet stays locked.
        assertEquals(1100, d.coins());
        assertEquals(1100f, d.prefs("progress").getFloat("coins", 0), 0);
        assertFalse(FleetSelectScreen.unlocked[0]);
    }

    @Test
    public void buyingCoinsThroughTheStandInEndsInTheUnpaidError() throws Exception {
        GalaxyGame.displayScore = 100;
        EventTracker.trackNotEnoughGold();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button starts a purchase. With billing unpaid it ends in an error toast and
        // the coins stay at 100.
        click(dialog("Not enough gold"), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Error purchasing: "));
        assertEquals(100, d.coins());
    }

    @Test
    public void scoreUnderATypedNameReachesTheServerAndTheLeaderboard() throws Exception {
        d.frames(200).tap(240, 400).frames(30);   // intro -> menu
        GalaxyGame.score = 4321;
        ((GoldScreen) GameDriver.path(d.game(), "goldScreen")).show(false);
        d.frames(20).tap(100, 750).frames(20);    // result's back button -> ScoreBoard.start

        // The typed name arrives trimmed. The saved copy is sent on the next score with its
        // accented letter replaced by the plain one, and the board lists both entries from highest
        // score down.
        AlertDialog name = dialog("Submit TOP online");
        ((EditText) shadowOf(name).getView()).setText(" José Li ");
        click(name, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.getScores().size() == 1);
        assertEquals("José Li", server.getScores().get(0).get("name"));
        assertEquals("4321", server.getScores().get(0).get("point"));
        assertEquals("Submit TOP online successful!", ShadowToast.getTextOfLatestToast());

        // The saved name goes with the next score without asking.
        EventTracker.submitScore(99);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> server.getScores().size() == 2);
        assertEquals("Jose Li", server.getScores().get(1).get("name"));

        d.frames(60).tap(100, 750).frames(20);    // score board's back -> menu
        d.frames(20).tap(240, 635).frames(30);    // menu "TOP"
        waitFor(() -> "TOP online".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("1. José Li   4321\n2. Jose Li   99\n",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void blankNameIsSentAsPlayerAndNotSaved() throws Exception {
        EventTracker.submitScore(50);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog name = dialog("Submit TOP online");
        ((EditText) shadowOf(name).getView()).setText("   ");
        click(name, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.getScores().size() == 1);
        // A whitespace-only name is sent as Player and is not stored.
        assertEquals("Player", server.getScores().get(0).get("name"));
        assertEquals("", EventTracker.adManager.prefs.getString("local_user_name", ""));
    }

    @Test
    public void offlineEachJobOnlyToasts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) d.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        GalaxyGame.displayScore = 100;
        // A saved name lets submitScore skip the name dialog, so the gold dialog is still the
        // latest one at the end.
        EventTracker.adManager.prefs.putString("local_user_name", "Ann");

        EventTracker.trackNotEnoughGold();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog("Not enough gold"), DialogInterface.BUTTON_POSITIVE);
        EventTracker.submitScore(5);
        EventTracker.showLeaderboard();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("Need to connect 3g/Wifi to watch Video or install apps and get FREE 1000 coins"));
        assertTrue(ShadowToast.showedToast("Need to connect 3g/Wifi to submit TOP online!"));
        assertTrue(ShadowToast.showedToast("Need to connect 3g/Wifi to see TOP online!"));
        assertEquals("Not enough gold", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(100, d.coins());
        // The 200 ms pause gives any request the offline jobs might send time to arrive before the
        // total is checked.
        Thread.sleep(200);
        assertEquals(3, server.getRequests().size());
    }
}
