/*
 * Stores progress as flat key/value pairs in one private preferences file, with array entries
 * keyed by a name plus an index, such as upgrade0 or score2. save and load walk the same arrays in
 * the same order. An entry that was never saved keeps the value already in memory, so array slots
 * added later start from their defaults. Fields that save skips, apart from lastItemLevel, which
 * load rebuilds, start from their declared defaults at each launch.
 */
package com.brivadex.chicken2017;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved progress and the player's shared flags. save() writes the coins, upgrades, unlocks, high
 * scores and the fields below to the activity's preferences; load() reads them back, and a value
 * that was never saved keeps its declared default.
 */
public final class LevelProgress {
    /**
     * Name of the preference file; changing it leaves earlier saves behind under the old name.
     */
    static final String PREFS = "progress";

    /** Mirrors UpgradeShopScreen.upgradeLevels[5]. */
    public static int lastItemLevel;
    /** Next fleet offered by GameManager.advanceLevel, 0..3. */
    public static int levelIndex;
    /** Set once the stage 10 offer has been closed, so it opens only once. */
    public static boolean promptDone;
    /** Tutorial hint that UpgradeShopScreen hands to GameLogic.showHint; GameLogic advances it. */
    public static int mode;
    public static boolean levelActive;
    public static int bombs;
    /** While positive, the gauge refills when super mode runs out. */
    public static int gaugeRefills;
    /** With limited lives, losing the last life ends the run. */
    public static boolean limitedLives = true;

    public static void save() {
        // apply() queues the write in the background and returns at once, so save is cheap to call
        // often, as GameLogic does for each hint.
        SharedPreferences.Editor editor = MID.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // The coin count is GalaxyGame.displayScore, stored as a float under the key "coins".
        editor.putFloat("coins", GalaxyGame.displayScore);
        for (int i = 0; i < UpgradeShopScreen.upgradeLevels.length; i++)
            editor.putInt("upgrade" + i, UpgradeShopScreen.upgradeLevels[i]);
        for (int i = 0; i < FleetSelectScreen.unlocked.length; i++)
            editor.putBoolean("unlocked" + i, FleetSelectScreen.unlocked[i]);
        for (int i = 0; i < CarouselScreen.unlockedLevels.length; i++)
            editor.putInt("level" + i, CarouselScreen.unlockedLevels[i]);
        // Each high-score row holds a ship in column 0 and a score in column 1, saved as shipN and
        // scoreN.
        for (int i = 0; i < ScoreBoard.highScores.length; i++) {
            editor.putInt("ship" + i, ScoreBoard.highScores[i][0]);
            editor.putInt("score" + i, ScoreBoard.highScores[i][1]);
        }
        editor.putInt("levelIndex", levelIndex);
        editor.putInt("bombs", bombs);
        editor.putBoolean("promptDone", promptDone);
        editor.putInt("mode", mode);
        editor.apply();
    }

    public static void load() {
        SharedPreferences prefs = MID.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each get uses the current value as its default, so an empty file leaves the in-memory
        // defaults unchanged.
        GalaxyGame.displayScore = prefs.getFloat("coins", GalaxyGame.displayScore);
        for (int i = 0; i < UpgradeShopScreen.upgradeLevels.length; i++)
            UpgradeShopScreen.upgradeLevels[i] = prefs.getInt("upgrade" + i, UpgradeShopScreen.upgradeLevels[i]);
        // Must follow the upgrade loop, since it copies the loaded item level and not the default.
        lastItemLevel = UpgradeShopScreen.upgradeLevels[5];
        for (int i = 0; i < FleetSelectScreen.unlocked.length; i++)
            FleetSelectScreen.unlocked[i] = prefs.getBoolean("unlocked" + i, FleetSelectScreen.unlocked[i]);
        for (int i = 0; i < CarouselScreen.unlockedLevels.length; i++)
            CarouselScreen.unlockedLevels[i] = prefs.getInt("level" + i, CarouselScreen.unlockedLevels[i]);
        for (int i = 0; i < ScoreBoard.highScores.length; i++) {
            ScoreBoard.highScores[i][0] = prefs.getInt("ship" + i, ScoreBoard.highScores[i][0]);
            ScoreBoard.highScores[i][1] = prefs.getInt("score" + i, ScoreBoard.highScores[i][1]);
        }
        levelIndex = prefs.getInt("levelIndex", levelIndex);
        bombs = prefs.getInt("bombs", bombs);
        promptDone = prefs.getBoolean("promptDone", promptDone);
        mode = prefs.getInt("mode", mode);
    }
}
