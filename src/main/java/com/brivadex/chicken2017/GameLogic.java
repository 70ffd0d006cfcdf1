/*
 * Shows each tutorial hint at most once, then hands control back to the screen it interrupted.
 * showHint checks the hint against LevelProgress.mode, records and saves it, remembers the screen
 * to return to and switches the engine to the hint state. update then runs the fade phases, and
 * draw frames the target button while the hint is up. On closing, the stored tap is replayed on
 * the restored screen, so the tap that dismissed the hint also presses the button.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;

/**
 * Tutorial hint (engine state 5) drawn over the screen it interrupts: it marks one button of that
 * screen, and only a tap on that button closes it; the tap is then passed on to the screen.
 * Phases: 0 fade in, 1 wait for the tap (checked in GameManager), 10 fade out and return.
 * Hints 0..2 point at the upgrade shop's rows and play button and come in that order; hints 3 and
 * 4 point at the bomb and gauge buttons in play. Each shows once: LevelProgress.mode counts the
 * shop hints (0..3) and past 3 holds one bit for hint 3 and one for hint 4.
 */
public final class GameLogic {
    GameManager game;

    int previousState, phase, fadeCounter, buttonIndex;
    float touchX, touchY;
    Image statusImage;

    public GameLogic(GameManager game) {
        this.game = game;
    }

    public final void showHint(int index, int returnState) {
        if (index < 3) {
            // Shop hints must come in order: with mode 1 only hint 1 can show, and a request for
            // hint 0 or 2 returns without doing anything.
            if (index != LevelProgress.mode)
                return;
            LevelProgress.mode++;
        } else {
            // Hint 3 uses bit 1 and hint 4 bit 2 of mode - 3, and both need every shop hint done
            // first; from mode 3, showing hint 4 gives 5, then hint 3 gives 6.
            int bit = 1 << (index - 3);
            if (LevelProgress.mode < 3 || ((LevelProgress.mode - 3) & bit) != 0)
                return;
            LevelProgress.mode += bit;
        }
        // Saved before the hint appears, so it counts as shown even if the app stops while the
        // hint is up.
        LevelProgress.save();

        buttonIndex = index;
        previousState = returnState;
        phase = 0;
        fadeCounter = 0;
        game.state = GameManager.SCREEN_HINT;
    }

    public final void update() {
        switch (phase) {
        case 0:
            if (++fadeCounter >= 5) {
                fadeCounter = 5;
                phase = 1;
            }
            break;
        case 10:
            if (--fadeCounter <= 0) {
                fadeCounter = 0;
                // Restores the interrupted screen, then passes it the tap held in touchX and
                // touchY; gameplay also gets onResume.
                game.state = (byte) previousState;
                if (previousState == GameManager.SCREEN_UPGRADE_SHOP) {
                    game.upgradeShop.onTouch(touchX, touchY);
                } else if (previousState == GameManager.SCREEN_GAME) {
                    game.gameplay.onTouch(touchX, touchY);
                    game.gameplay.onResume();
                }
            }
            break;
        }
    }

    /**
     * Frames the button the hint is about, the same boxes GameManager tests.
     */
    public final void draw(int a) {
        // For example, a 255 and GameManager.alpha 128 give 0xffffff80: only the low byte, the
        // fade, changes.
        int color = (a * GameManager.alpha / 255) | 0xffffff00;
        // bomb and gauge buttons sit on the right when buttonsOnRight, else on the left
        float side = LevelSelectScreen.buttonsOnRight ? 360 : 0;
        switch (buttonIndex) {
        case 0:
            Draw.drawImageScaled(statusImage, 60, 170, 360, 60, color);
            break;
        case 1:
            Draw.drawImageScaled(statusImage, 60, 405, 360, 60, color);
            break;
        case 2:
            Draw.drawImageScaled(statusImage, 90, 600, 300, 90, color);
            break;
        case 3:
            Draw.drawImageScaled(statusImage, side, 635, 120, 110, color);
            break;
        case 4:
            Draw.drawImageScaled(statusImage, side, 530, 120, 110, color);
            break;
        }
    }
}
