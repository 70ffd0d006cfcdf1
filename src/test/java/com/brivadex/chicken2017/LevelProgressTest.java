/*
 * Checks that LevelProgress.save and LevelProgress.load keep coins, upgrade levels, fleet unlocks,
 * unlocked levels, high scores and LevelProgress's own fields. Values are set either directly or
 * by playing through the menus and the score board, and then saved. clobber then overwrites them,
 * and they are read back either with load or by booting again, since the intro calls load.
 * declaredDefaults restores the declared values before each test, so tests do not see each other's
 * statics. Because clobber writes values that differ from those saved, a value that comes back can
 * only have come from the stored preferences.
 */
package com.brivadex.chicken2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.GameDriver;
import host.ShadowGLUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)
public class LevelProgressTest {

    /** The declared values a fresh process starts with (statics outlive a test in this JVM). */
    @Before
    public void declaredDefaults() {
        GalaxyGame.displayScore = 1586.0f;
        UpgradeShopScreen.upgradeLevels = new int[6];
        FleetSelectScreen.unlocked = new boolean[] { false, false, false };
        CarouselScreen.unlockedLevels = new int[] { 1, 0, 0, 0, 0, 0, 0, 0 };
        ScoreBoard.highScores = new int[8][2];
        LevelProgress.lastItemLevel = 0;
        LevelProgress.levelIndex = 0;
        LevelProgress.bombs = 0;
        LevelProgress.promptDone = false;
        LevelProgress.mode = 0;
    }

    /** Boots the game and runs the intro past step 3 (LevelProgress.load). */
    private static GameDriver boot() {
        // Thirty frames take the intro past its call to LevelProgress.load.
        return GameDriver.start().frames(30);
    }

    /** Values other than anything saved, as if a new process had started with other state. */
    private static void clobber() {
        GalaxyGame.displayScore = 1;
        // Differs from every saved value that the tests compare against.
        UpgradeShopScreen.upgradeLevels = new int[] { 8, 8, 8, 5, 5, 8 };
        FleetSelectScreen.unlocked = new boolean[] { false, false, false };
        CarouselScreen.unlockedLevels = new int[8];
        ScoreBoard.highScores = new int[8][2];
        LevelProgress.lastItemLevel = 8;
        LevelProgress.levelIndex = 2;
        LevelProgress.bombs = 9;
        LevelProgress.promptDone = false;
        LevelProgress.mode = 9;
    }

    @Test
    public void unlockAndUpgradeBoughtInTheMenusComeBackAfterARestart() {
        // 6000 coins: unlocking for 5000 leaves 1000, and the 500 upgrade leaves 500.
        GalaxyGame.displayScore = 6000;
        LevelProgress.mode = 3; // the shop's hints were seen
        GameDriver d = boot();
        d.tap(240, 400).frames(30).tap(240, 270); // menu -> PLAY
        // 15 is the fleet screen, 16 the carousel and 17 the shop.
        assertTrue(d.framesUntilScreen(15, 60));
        d.frames(15).tap(430, 540).frames(20); // next fleet (locked)
        d.tap(240, 665).frames(2); // unlock for 5000
        assertTrue(FleetSelectScreen.unlocked[0]);
        d.tap(380, 740); // choose the fleet
        assertTrue(d.framesUntilScreen(16, 30));
        d.frames(15).tap(240, 640); // carousel start
        assertTrue(d.framesUntilScreen(17, 30));
        d.frames(12).tap(240, 140); // first row: upgrade 0 for 500
        assertEquals(500, d.coins());
        assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0 }, d.upgrades());

        clobber();
        // A second boot reloads what the menus saved, over the values clobber wrote.
        boot();
        assertEquals(500, (int) GalaxyGame.displayScore);
        assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0 }, UpgradeShopScreen.upgradeLevels);
        assertArrayEquals(new boolean[] { true, false, false }, FleetSelectScreen.unlocked);
        // Stays the declared default, because nothing unlocked a level.
        assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 0 }, CarouselScreen.unlockedLevels);
        assertEquals(3, LevelProgress.mode);
    }

    @Test
    public void saveThenLoadGivesBackEveryKeptValue() {
        // Only builds the activity, so MID.instance exists as the context for the preferences.
        Robolectric.buildActivity(MID.class); // MID.instance, the preferences' context
        GalaxyGame.displayScore = 1234.5f;
        UpgradeShopScreen.upgradeLevels = new int[] { 1, 2, 3, 4, 5, 6 };
        LevelProgress.lastItemLevel = 6;
        FleetSelectScreen.unlocked = new boolean[] { true, false, true };
        CarouselScreen.unlockedLevels = new int[] { 3, 2, 1, 1, 0, 0, 0, 0 };
        // Every row differs, so a swapped or shifted row fails.
        for (int i = 0; i < 8; i++)
            ScoreBoard.highScores[i] = new int[] { i % 4, 1000 - i };
        LevelProgress.levelIndex = 3;
        LevelProgress.bombs = 2;
        LevelProgress.promptDone = true;
        LevelProgress.mode = 4;
        LevelProgress.save();

        clobber();
        LevelProgress.load();
        assertEquals(1234.5f, GalaxyGame.displayScore, 0);
        assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6 }, UpgradeShopScreen.upgradeLevels);
        assertEquals(6, LevelProgress.lastItemLevel);
        assertArrayEquals(new boolean[] { true, false, true }, FleetSelectScreen.unlocked);
        assertArrayEquals(new int[] { 3, 2, 1, 1, 0, 0, 0, 0 }, CarouselScreen.unlockedLevels);
        for (int i = 0; i < 8; i++)
            assertArrayEquals(new int[] { i % 4, 1000 - i }, ScoreBoard.highScores[i]);
        assertEquals(3, LevelProgress.levelIndex);
        assertEquals(2, LevelProgress.bombs);
        assertTrue(LevelProgress.promptDone);
        assertEquals(4, LevelProgress.mode);
    }

    @Test
    public void firstStartWithNothingSavedKeepsTheDeclaredValues() {
        GameDriver d = boot();
        // Nothing is stored, so the load in the boot leaves every declared value as it was.
        assertTrue(d.prefs("progress").getAll().isEmpty());
        assertEquals(1586, d.coins());
        assertArrayEquals(new int[6], UpgradeShopScreen.upgradeLevels);
        assertEquals(0, LevelProgress.lastItemLevel);
        assertArrayEquals(new boolean[] { false, false, false }, FleetSelectScreen.unlocked);
        assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 0 }, CarouselScreen.unlockedLevels);
        assertEquals(0, ScoreBoard.highScores[0][1]);
        assertEquals(0, LevelProgress.levelIndex);
        assertEquals(0, LevelProgress.bombs);
        assertFalse(LevelProgress.promptDone);
        assertEquals(0, LevelProgress.mode);
    }

    @Test
    public void highScoreInsertedByTheScoreBoardSurvivesLoad() {
        ScoreBoard.highScores[0] = new int[] { 0, 900 };
        ScoreBoard.highScores[1] = new int[] { 1, 500 };
        GameDriver d = boot();
        PlayerShip.shipType = 3;
        // 700 ranks between 900 and 500, so it goes into row 1 and the 500 row moves down to row
        // 2.
        d.game().ending.start(700, 31); // ranks between the two: row 1
        assertEquals(35, d.screen());

        // Emptied before loading, so the rows below must come from what ending.start saved.
        ScoreBoard.highScores = new int[8][2];
        LevelProgress.load();
        assertArrayEquals(new int[] { 0, 900 }, ScoreBoard.highScores[0]);
        assertArrayEquals(new int[] { 2, 700 }, ScoreBoard.highScores[1]);
        assertArrayEquals(new int[] { 1, 500 }, ScoreBoard.highScores[2]);
        assertEquals(0, ScoreBoard.highScores[3][1]);
    }
}
