/*
 * Drives the game on Robolectric through GameDriver. Each test taps screen coordinates, presses
 * back and steps frames, then checks the screen number, static game fields, music players and what
 * was drawn. The helpers chain on one driver: menu boots to screen 10, and open and backTo wait
 * for a target screen, then step 12 frames past its fade-in, because taps during a fade-in are
 * dropped. freshState puts every static field the tests read or change back to fixed values before
 * each test, so no test depends on another's purchases or unlocks.
 */
package com.brivadex.chicken2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import host.GameDriver;
import host.ShadowGLUtils;

/** The menu screens and the navigation map, driven through GameManager as MID builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS, shadows = ShadowGLUtils.class)
public class MenuNavigationTest {

    @Before
    public void freshState() {
        // The tests fund purchases through displayScore and read the balance back with d.coins().
        // 1586 is short of the 5000 fleet unlock, so the first unlock attempt in the fleet test is
        // refused.
        GalaxyGame.displayScore = 1586;
        GalaxyGame.score = 0;
        GalaxyGame.level = 1;
        UpgradeShopScreen.upgradeLevels = new int[6];
        FleetSelectScreen.unlocked = new boolean[] { true, true, true };
        // Each entry is how many slots of a level are open, so only level 1's first slot is
        // playable here. Clearing it turns this into {2, 1, 0, ...}.
        CarouselScreen.unlockedLevels = new int[] { 1, 0, 0, 0, 0, 0, 0, 0 };
        ScoreBoard.highScores = new int[8][2];
        LevelProgress.lastItemLevel = 0;
        // With promptDone true, the stage 10 offer stays closed when fleet select opens; the
        // offers test clears it to see that offer.
        LevelProgress.promptDone = true;
        LevelProgress.mode = 3; // the shop's hints were seen
        LevelProgress.levelActive = false;
        LevelSelectScreen.buttonsOnRight = false;
        GameManager.soundEnabled = true;
    }

    /** Boots, runs the intro and opens the main menu past its fade-in. */
    private static GameDriver menu() {
        // Thirty frames let the intro finish loading before this tap leads to screen 10. After
        // only 3 frames the same tap leaves screen 0.
        GameDriver d = GameDriver.start().frames(30).tap(240, 400);
        assertEquals(10, d.screen());
        return d.frames(12);
    }

    /** Taps (x,y) and waits for the screen, then past its fade-in. */
    private static void open(GameDriver d, float x, float y, int screen) {
        d.tap(x, y);
        // Fails with the expected screen number in its message when that screen is not reached
        // within 60 frames.
        assertTrue("screen " + screen, d.framesUntilScreen(screen, 60));
        d.frames(12);
    }

    private static void backTo(GameDriver d, int screen) {
        d.back();
        assertTrue("back to " + screen, d.framesUntilScreen(screen, 60));
        d.frames(12);
    }

    /** Menu -> fleet select -> carousel -> shop -> play. */
    private static GameDriver play() {
        GameDriver d = menu();
        // Screens 15, 16, 17 and 20 follow the javadoc's path. (400,750) chooses on fleet select,
        // and (240,650) is play on the carousel and on the shop.
        open(d, 240, 270, 15);
        open(d, 400, 750, 16);
        open(d, 240, 650, 17);
        open(d, 240, 650, 20);
        return d;
    }

    private static int screenAfter(GameDriver d, int frames) {
        // Steps the frames before reading, so a check through this proves the screen still holds
        // afterwards, not only that it was reached.
        return d.frames(frames).screen();
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackKeyReturns() {
        GameDriver d = menu();
        // Each pair is the y of a menu button at x = 240 and the screen it opens.
        int[][] buttons = { { 360, 14 }, { 450, 13 }, { 540, 12 }, { 630, 35 }, { 270, 15 } };
        for (int[] b : buttons) {
            open(d, 240, b[0], b[1]);
            assertEquals("stays open", b[1], screenAfter(d, 30));
            backTo(d, 10);
            assertEquals(10, screenAfter(d, 30));
        }
        // back opens the quit panel; its right half returns, its left half finishes
        backTo(d, 9);
        // (400,400) is in the panel's right half, which returns to the menu at once, without any
        // frames stepped.
        d.tap(400, 400);
        assertEquals(10, d.screen());
        // On the menu, (100,750) opens the same panel 9 that the back key opened.
        d.frames(5).tap(100, 750);
        assertTrue(d.framesUntilScreen(9, 20));
        // y = 100 is outside the panel's button band, so nothing changes and the activity keeps
        // running.
        d.tap(100, 100);
        assertEquals("outside the band", 9, d.screen());
        assertFalse(d.activity.isFinishing());
        // Back on the open panel finishes the activity, and lastKeyHandled shows the key was
        // reported as consumed.
        d.back();
        assertTrue(d.lastKeyHandled);
        assertTrue(d.activity.isFinishing());
    }

    @Test
    public void settingsToggleHudSideSoundAndMap() {
        GameDriver d = menu();
        // Menu music is already playing on the menu, so the sound switch can be seen stopping and
        // restarting it.
        assertTrue(GameManager.menuMusic.isPlaying());
        open(d, 240, 360, 14);
        // (240,380) on settings sets buttonsOnRight, the flag hintRules sets by hand before hint
        // 4.
        d.tap(240, 380);
        assertTrue(LevelSelectScreen.buttonsOnRight);
        // x = 290 switches sound off and x = 190 back on. Each also stops or restarts menu music
        // at once, with no frames stepped.
        d.tap(290, 500);
        assertFalse(GameManager.soundEnabled);
        assertFalse(GameManager.menuMusic.isPlaying());
        d.tap(190, 500);
        assertTrue(GameManager.soundEnabled);
        assertTrue(GameManager.menuMusic.isPlaying());
        // (240,600) opens the map, drawn with texture 0mpu. Its id is kept to prove that closing
        // with (100,750) deletes the texture from the recorder's table, not just stops drawing it.
        d.frames(5).tap(240, 600).frames(20);
        int map = d.quads("0mpu").get(0).textureId;
        d.tap(100, 750).frames(10);
        assertFalse(d.drew("0mpu"));
        assertFalse("the map's texture is released", d.gl.textures.containsKey(map));
        assertEquals(14, d.screen());
        d.tap(240, 600).frames(20);
        assertTrue("and loaded again", d.drew("0mpu"));
        d.tap(100, 750).frames(10);
        // The previous (100,750) closed the map; this one leaves settings for the menu.
        d.tap(100, 750);
        assertTrue(d.framesUntilScreen(10, 30));
    }

    @Test
    public void fleetSelectBrowsesUnlocksAndChooses() {
        FleetSelectScreen.unlocked[0] = false;
        GameDriver d = menu();
        open(d, 240, 270, 15);
        d.tap(430, 540).frames(20); // next fleet: 1, locked
        // A locked fleet refuses (400,750), the button that opens screen 16 once a fleet is
        // chosen.
        d.tap(400, 750).frames(10);
        assertEquals("a locked fleet can't be chosen", 15, d.screen());
        // (240,665) tries to unlock the shown fleet. At 1586 gold it only opens the Not enough
        // gold dialog.
        d.tap(240, 665).frames(2);
        assertFalse(FleetSelectScreen.unlocked[0]);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not enough gold", shadowOf(offer).getTitle());
        GalaxyGame.displayScore = 6000;
        d.tap(240, 665).frames(2);
        assertTrue(FleetSelectScreen.unlocked[0]);
        // 6000 before and 1000 after means the unlock cost 5000.
        assertEquals(1000, d.coins());
        d.drag(300, 560, 200, 560, 3).frames(20); // drag left: fleet 2
        d.tap(400, 750);
        assertTrue(d.framesUntilScreen(16, 30));
        // Choosing the fleet reached by the drag sets PlayerShip.shipType to 3.
        assertEquals(3, PlayerShip.shipType);
        d.frames(12);
        backTo(d, 15);
        backTo(d, 10);
    }

    @Test
    public void carouselRefusesLockedSlotsAndLevelsAndPlays() {
        // Level 1 has three open slots and level 2 one, so slot 3 is selectable on level 1 but
        // refused on level 2.
        CarouselScreen.unlockedLevels = new int[] { 3, 1, 0, 0, 0, 0, 0, 0 };
        GameDriver d = menu();
        open(d, 240, 270, 15);
        open(d, 400, 750, 16); // opens on level 2, one slot
        d.tap(330, 175).frames(2);
        assertEquals("slot 3 of level 2 is locked", 0, d.game().levelCarousel.selectedSlot);
        // (30,320) and (450,320) step the carousel left and right. From level 1 a left step wraps
        // to level 8, and from 8 a right step wraps back to 1.
        d.tap(30, 320).frames(20); // level 1
        d.tap(330, 175).frames(2);
        assertEquals(2, d.game().levelCarousel.selectedSlot);
        d.tap(30, 320).frames(20); // level 8, locked
        d.tap(240, 650).frames(20);
        assertEquals("locked level", 16, d.screen());
        d.tap(450, 320).frames(20).tap(330, 175).frames(2).tap(240, 650);
        assertTrue(d.framesUntilScreen(17, 30));
        // Playing slot 3 of level 1 gives level 1 and difficulty 2, the same number as
        // selectedSlot.
        assertEquals(1, GalaxyGame.level);
        assertEquals(2, GalaxyGame.difficulty);
        d.frames(12);
        backTo(d, 16);
    }

    @Test
    public void shopBuysUpgradesUpToTheirCapsAndPlayStartsTheRun() {
        GalaxyGame.displayScore = 30000;
        GameDriver d = menu();
        open(d, 240, 270, 15);
        open(d, 400, 750, 16);
        open(d, 240, 650, 17);
        // These are the y values of the six upgrade rows. Twelve taps on each pass every cap, so
        // the extra taps must be refused without charging.
        int[] rowY = { 143, 209, 275, 396, 462, 528 };
        for (int y : rowY)
            for (int i = 0; i < 12; i++)
                d.tap(100, y);
        assertArrayEquals(new int[] { 9, 9, 9, 6, 6, 9 }, d.upgrades());
        // Buying every row to its cap (9, 9, 9, 6, 6 and 9) costs 21300 in all, leaving 8700.
        assertEquals(30000 - 21300, d.coins());
        d.tap(240, 650);
        assertTrue(d.framesUntilScreen(20, 30));
        assertEquals(1, d.stage());
        assertTrue(GameManager.gameMusic.isPlaying());
        assertFalse(GameManager.menuMusic.isPlaying());
    }

    @Test
    public void pauseResumesOpensSettingsAndLeaves() {
        GameDriver d = play();
        // Back during play opens pause overlay 25. There, (240,417) resumes, (240,525) opens
        // settings whose back returns to the pause overlay, and (240,635) leaves for the menu with
        // menu music.
        backTo(d, 25);
        d.tap(240, 417);
        assertTrue(d.framesUntilScreen(20, 30));
        backTo(d, 25);
        open(d, 240, 525, 14);
        backTo(d, 25);
        assertEquals(25, screenAfter(d, 20));
        open(d, 240, 635, 10);
        assertTrue(GameManager.menuMusic.isPlaying());
        assertFalse(GameManager.gameMusic.isPlaying());
    }

    /** Play until the last life is lost: the continue offer opens. */
    private static void loseLastLife(GameDriver d) {
        // With one life, upgrade row 4 at zero and shieldTimer at zero, the hitTest at the ship's
        // own position ends the run, and screen 30 opens within 100 frames.
        GalaxyGame.lives = 1;
        UpgradeShopScreen.upgradeLevels[4] = 0;
        PlayerShip ship = d.game().gameplay.player;
        ship.shieldTimer = 0;
        ship.hitTest(PlayerShip.posX, PlayerShip.posY);
        assertTrue(d.framesUntilScreen(30, 100));
        d.frames(12);
    }

    @Test
    public void continueOfferBuysALifeOrSkipsToTheResult() {
        GameDriver d = play();
        loseLastLife(d);
        GalaxyGame.displayScore = 500;
        // (100,500) buys one more life. It is refused at 500 gold; at 5000 it costs 1000, leaves
        // 4000 and resumes play with 3 lives.
        d.tap(100, 500).frames(2);
        assertEquals(30, d.screen());
        assertEquals("Not enough gold", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        GalaxyGame.displayScore = 5000;
        d.tap(100, 500);
        assertTrue(d.framesUntilScreen(20, 30));
        assertEquals(4000, d.coins());
        assertEquals(3, d.lives());
        assertEquals("play goes on", 20, screenAfter(d, 30));

        loseLastLife(d);
        // (350,500) is the other offer: it costs 3000 (4000 down to 1000) and sets upgrade row 3
        // to 3.
        d.tap(350, 500);
        assertTrue(d.framesUntilScreen(20, 30));
        assertEquals(1000, d.coins());
        assertEquals(3, d.upgrades()[3]);

        loseLastLife(d);
        backTo(d, 31); // back = skip
        // The result after a lost run plays lostMusic, and its (400,750) retries through the shop,
        // screen 17.
        assertTrue(GameManager.lostMusic.isPlaying());
        d.tap(400, 750); // retry
        assertTrue(d.framesUntilScreen(17, 30));
    }

    @Test
    public void resultAfterAClearUnlocksAndGoesOnToTheNextLevel() {
        GameDriver d = play();
        // beginExit ends the level as cleared. The result screen 31 opens in goldScreen state 20
        // and, 60 frames on, shows 3 rewards and draws dgiaud.
        d.game().gameplay.player.beginExit();
        assertTrue(d.framesUntilScreen(31, 300));
        assertEquals(20, d.game().goldScreen.state);
        d.frames(60);
        assertEquals(3, d.game().goldScreen.rewardCount);
        assertTrue(d.drew("dgiaud"));
        // The clear opened a second slot of level 1 (1 to 2) and the first slot of level 2 (0 to
        // 1).
        assertArrayEquals(new int[] { 2, 1, 0, 0, 0, 0, 0, 0 }, CarouselScreen.unlockedLevels);
        d.tap(400, 750);
        assertTrue(d.framesUntilScreen(16, 30));
        // currentLevel counts from 0, so 1 is level 2, the level just opened.
        assertEquals("opens on the new level", 1, d.game().levelCarousel.currentLevel);
    }

    @Test
    public void resultBackEntersTheScoreAtItsRankThenMenu() {
        // The second column of each row is the score; the table starts with 900 and 100.
        ScoreBoard.highScores[0] = new int[] { 0, 900 };
        ScoreBoard.highScores[1] = new int[] { 1, 100 };
        GameDriver d = play();
        loseLastLife(d);
        GalaxyGame.score = 500;
        // (400,220) on the continue offer skips to the result. There, (100,750) enters the score
        // of 500 between 900 and 100, at index 1, which ending.selectedIndex marks.
        d.tap(400, 220);
        assertTrue(d.framesUntilScreen(31, 30));
        d.frames(12).tap(100, 750);
        assertTrue(d.framesUntilScreen(35, 30));
        assertArrayEquals(new int[] { 900, 500, 100 },
                new int[] { ScoreBoard.highScores[0][1], ScoreBoard.highScores[1][1], ScoreBoard.highScores[2][1] });
        assertEquals(1, d.game().ending.selectedIndex);
        assertEquals(35, screenAfter(d, 60));
        d.tap(100, 750);
        assertTrue(d.framesUntilScreen(10, 30));
        assertTrue(GameManager.menuMusic.isPlaying());
    }

    @Test
    public void hintsMarkTheirButtonPassTheTapOnAndShowOnce() {
        // With mode 0 no shop hint has been seen, so play on the carousel opens hint overlay 5
        // instead of the shop.
        LevelProgress.mode = 0;
        GalaxyGame.displayScore = 2000;
        GameDriver d = menu();
        open(d, 240, 270, 15);
        open(d, 400, 750, 16);
        d.tap(240, 650);
        assertTrue(d.framesUntilScreen(5, 40));
        d.frames(8).tap(240, 600).frames(8);
        assertEquals("only the marked button closes it", 5, d.screen());
        d.tap(240, 200).frames(8); // hint 0 -> row 1 bought, then hint 1
        assertEquals(1, d.upgrades()[1]);
        assertEquals(5, d.screen());
        // buttonIndex 1 shows that the second hint took over after the first tap was passed on to
        // row 1.
        assertEquals(1, d.game().gameLogic.buttonIndex);
        d.frames(4).tap(240, 430).frames(8); // hint 1 -> row 4, then hint 2
        assertEquals(1, d.upgrades()[4]);
        d.frames(4).tap(240, 650); // hint 2 -> PLAY
        assertTrue(d.framesUntilScreen(20, 40));
        // After the third hint, mode is 3, the value freshState uses for shop hints already seen.
        assertEquals(3, LevelProgress.mode);
    }

    @Test
    public void hintRules() {
        GameDriver d = play();
        GameLogic hints = d.game().gameLogic;
        // Hint 1 requested while play is up leaves play showing.
        hints.showHint(1, 17);
        assertEquals("shop hints come in order", 20, d.screen());
        hints.showHint(3, 20);
        assertEquals(5, d.screen());
        // With buttonsOnRight false, hint 3's target is at x = 50, so x = 430 is refused.
        d.frames(8).tap(430, 690).frames(8);
        assertEquals("bomb button sits on the left", 5, d.screen());
        d.tap(50, 690).frames(8);
        assertEquals(20, d.screen());
        // Hint 3 requested a second time does not open.
        hints.showHint(3, 20);
        assertEquals("shown once", 20, d.screen());
        LevelSelectScreen.buttonsOnRight = true;
        hints.showHint(4, 20);
        d.frames(8).tap(430, 590).frames(8);
        assertEquals(20, d.screen());
        // mode ends at 6: freshState's 3, plus 1 after hint 3 and 2 after hint 4.
        assertEquals(3 + 1 + 2, LevelProgress.mode);
    }

    @Test
    public void offersOpenPanelsAndOneShotOfferDoesNotReopen() {
        GameDriver d = menu();
        // (240,450) opens 13, whose (350,240) opens info panel 11 at stage 30. On that panel,
        // (240,400) returns to 13, while (240,540) is the gift area and keeps the panel up.
        open(d, 240, 450, 13);
        open(d, 350, 240, 11);
        assertEquals(30, d.game().infoPanel.stage);
        d.tap(240, 400);
        assertTrue(d.framesUntilScreen(13, 20));
        d.frames(12).tap(240, 540);
        assertEquals("gift area", 11, d.screen());
        d.frames(8).tap(240, 400);
        assertTrue(d.framesUntilScreen(13, 20));
        backTo(d, 10);

        // the stage 10 offer opens once level 2 is open, over fleet select
        LevelProgress.promptDone = false;
        // With promptDone false and level 2's first slot open, the fleet-select button opens panel
        // 11 at stage 10 instead of screen 15.
        CarouselScreen.unlockedLevels[1] = 1;
        open(d, 240, 270, 15);
        assertEquals(11, d.screen());
        assertEquals(10, d.game().infoPanel.stage);
        d.tap(240, 400).frames(10);
        assertEquals("closes on its corner only", 11, d.screen());
        // The corner (450,40) closes it to the menu and sets promptDone, so the next fleet-select
        // tap reaches screen 15.
        d.tap(450, 40);
        assertTrue(d.framesUntilScreen(10, 20));
        assertTrue(LevelProgress.promptDone);
        d.frames(12);
        open(d, 240, 270, 15);
        assertEquals(15, screenAfter(d, 30));
    }

    @Test
    public void buttonsActAfterTheirPressAndIgnoreTapsWhileFading() {
        // After 3 frames a back and a tap are both ignored and screen 0 remains; 30 frames later,
        // back goes straight to menu 10.
        GameDriver d = GameDriver.start().frames(3).back().tap(240, 400);
        assertEquals("the intro is still loading", 0, d.screen());
        d.frames(30).back();
        assertEquals(10, d.screen());
        // This tap lands in the menu's fade-in, so it is dropped.
        d.tap(240, 360).frames(30);
        assertEquals("tap during the menu's fade-in", 10, d.screen());
        // The tap at y 630 comes during the press of y 360 and does not change menu.selected.
        // Screen 14 opens only after more than 5 frames.
        d.tap(240, 360).frames(3).tap(240, 630);
        assertEquals("second tap during the press", 2, d.game().menu.selected);
        assertEquals(10, screenAfter(d, 5));
        assertTrue(d.framesUntilScreen(14, 5));
    }

    @Test
    public void activityPauseAndResumeSwitchTheRightMusic() {
        // pause and resume at frame 3, before any music player exists, must not fail.
        GameDriver d = GameDriver.start().frames(3).pause().resume(); // before the music exists
        d.frames(30).tap(240, 400).frames(12);
        d.pause();
        assertFalse(GameManager.menuMusic.isPlaying());
        d.resume();
        assertTrue(GameManager.menuMusic.isPlaying());

        open(d, 240, 270, 15);
        open(d, 400, 750, 16);
        open(d, 240, 650, 17);
        open(d, 240, 650, 20);
        // Pausing during play opens overlay 25 and stops game music. Resuming restarts game music
        // but stays on 25 until (240,417) is tapped.
        d.pause();
        assertEquals("play pauses into the overlay", 25, d.screen());
        assertFalse(GameManager.gameMusic.isPlaying());
        d.resume();
        assertTrue(GameManager.gameMusic.isPlaying());
        d.frames(12).tap(240, 417);
        assertTrue(d.framesUntilScreen(20, 30));

        // A hint open over play still counts as play on pause and resume: game music stops and
        // restarts, and menu music stays off.
        d.game().gameLogic.showHint(4, 20); // a hint over play
        d.pause();
        assertFalse(GameManager.gameMusic.isPlaying());
        d.resume();
        assertTrue(GameManager.gameMusic.isPlaying());
        assertFalse(GameManager.menuMusic.isPlaying());
    }
}
