/*
 * Shows the end-of-run screen and turns a clear into saved rewards and unlocks. show sets the
 * reward count, the unlocked slots and the music, then switches the engine to the result state.
 * update advances the reveal states and, after a press, runs the fade-out that picks the next
 * screen; handleTouch only starts a press, which update then finishes. state, timer and selected
 * are shared by these three, so a press is taken only in state 1 while timer is 0. The menu's art
 * and backdrop are reused through game.menu.
 */
package com.brivadex.chicken2017;

import android.media.MediaPlayer;

import com.brivadex.boss.Image;

/**
 * Result of a run. show(true) after a cleared stage: state 20 fades in over the gameplay, 21 reveals
 * the three reward icons one by one, 22 pops in the banner, then 1 waits for input. show(false)
 * after the run is lost: state 0 fades in over the menu, then 1. State 10 fades out and leaves:
 * back records the score in the high-score table, the right button goes on to the next level
 * (after a clear) or to the upgrade shop for another try. GameManager does the framing and draws
 * the icons and banner; draw(int) draws only the panel.
 */
public final class GoldScreen {
    GameManager game;

    int state, timer, selected, alpha, alphaStep;
    boolean showRewards;
    int rewardCount, animIndex;
    /**
     * Positions and scales of the three reward icons; the middle one is larger and sits higher.
     */
    float[] rewardX = { 130, 240, 350 };
    float[] rewardY = { 390, 370, 390 };
    float[] rewardScale = { 0.6f, 0.8f, 0.6f };

    Image backgroundImage, topImage, bannerImage, footerImage, buttonImage;
    Image ownedImage, lockedImage;
    // back, back pressed, next, next pressed, retry, retry pressed
    Image[] itemImages = new Image[6];

    public GoldScreen(GameManager game) {
        this.game = game;
    }

    /**
     * A clear earns one icon, one more when no life was lost and one more when no item was used,
     * and opens the next difficulty slot of this level and the first slot of the next level.
     */
    public final void show(boolean cleared) {
        showRewards = cleared;
        rewardCount = 0;
        if (cleared) {
            rewardCount = 1;
            if (!game.gameplay.lifeLost)
                rewardCount++;
            if (!game.gameplay.itemUsed)
                rewardCount++;

            // level - 1 serves as the array index. Difficulty 0 opens 2 slots of this level, and
            // difficulty 1 or more opens 3. Math.max never lowers a slot already open, so a 3
            // stays 3 after a clear at difficulty 0.
            int level = GalaxyGame.level - 1;
            CarouselScreen.unlockedLevels[level] = Math.max(CarouselScreen.unlockedLevels[level],
                    Math.min(3, GalaxyGame.difficulty + 2));
            // The last level has no next level to open.
            if (level + 1 < CarouselScreen.unlockedLevels.length)
                CarouselScreen.unlockedLevels[level + 1] = Math.max(CarouselScreen.unlockedLevels[level + 1], 1);
            LevelProgress.save();
        }

        // Game and boss music are paused rather than stopped.
        if (GameManager.gameMusic.isPlaying())
            GameManager.gameMusic.pause();
        if (GameManager.bossMusic.isPlaying())
            GameManager.bossMusic.pause();
        if (GameManager.soundEnabled) {
            MediaPlayer jingle = cleared ? GameManager.winMusic : GameManager.lostMusic;
            // seekTo(0) replays the jingle from its start even if it has played before.
            jingle.seekTo(0);
            jingle.start();
        }

        state = cleared ? 20 : 0;
        timer = 0;
        animIndex = 0;
        selected = 0;
        // alpha and alphaStep drive the panel's pulse in update, which starts bright and dims by
        // 10 a frame.
        alpha = 255;
        alphaStep = 10;
        game.state = GameManager.SCREEN_RESULT;
    }

    public final void draw(int a) {
        // OR-ing with 0xffffff00 sets every byte but the lowest, which keeps the fade value a.
        int res = a | 0xffffff00;

        Draw.drawImage(backgroundImage, 240 - backgroundImage.size.width / 2, 140, res);

        // score, gold picked up and seconds played in this run
        Draw.drawImage(footerImage, 70, 440, res);
        Draw.drawNumber(topImage, 410, 445, GalaxyGame.score, 1, res);
        Draw.drawNumber(topImage, 410, 495, (int) game.gameplay.pendingBonus, 1, res);
        Draw.drawNumber(topImage, 410, 545, (int) (game.gameplay.endTimeSec - game.gameplay.startTimeSec), 1, res);

        // Back button
        if (timer > 0 && selected == 0 && state == 1) {
            // timer counts down from 4 to 1 during a press, so the highlight goes 255, 195, 135,
            // 75, each times a/255.
            int aa = ((a * (15 + timer * 60)) / 255) | 0xffffff00;
            Draw.drawImage(game.menu.buttonPressedImage, 42, 697, aa);
            Draw.drawImageMirrored(game.menu.buttonPressedImage, 120, 697, 78, aa);
            Draw.drawImage(itemImages[1], 59, 681, aa);
        } else {
            Draw.drawImage(game.menu.buttonImage, 42, 697, res);
            Draw.drawImageMirrored(game.menu.buttonImage, 120, 697, 78, res);
            Draw.drawImage(itemImages[0], 80, 717, res);
        }

        // Next (after a clear) or retry
        int label = showRewards ? 2 : 4;
        // label picks the next-level art after a clear and the retry art otherwise; label + 1 is
        // its pressed form.
        if (timer > 0 && selected == 1 && state == 1) {
            int aa = ((a * (15 + timer * 60)) / 255) | 0xffffff00;
            Draw.drawImage(game.menu.buttonPressedImage, 282, 697, aa);
            Draw.drawImageMirrored(game.menu.buttonPressedImage, 360, 697, 78, aa);
            Draw.drawImage(itemImages[label + 1], 299, 681, aa);
        } else {
            Draw.drawImage(buttonImage, 282, 697, res);
            Draw.drawImageMirrored(buttonImage, 360, 697, 78, res);
            Draw.drawImage(itemImages[label], 320, 717, res);
        }

        // Menu panel
        int aa = ((a) * (alpha)) / 255;
        // alpha bounces between 50 and 255, so the panel pulses while everything else stays at a.
        Draw.drawImage(game.menu.panelImage, 114, 650, aa | 0xffffff00);
        Draw.drawImageMirrored(game.menu.panelImage, 240, 650, 126, aa | 0xffffff00);
        Draw.drawFlippedY(game.menu.panelImage, 114, 98, 28, aa | 0xffffff00);
        Draw.drawRotated(game.menu.panelImage, 240, 98, 180, 126, 28, aa | 0xffffff00);
    }

    public final void handleTouch(float x, float y) {
        switch (state) {
        case 1:
            // Only one press runs at a time: taps are ignored while timer counts or in any other
            // state, and x between 240 and 280 falls between the buttons.
            if (timer == 0) {
                if (y > 700 && x < 240) {
                    // Back Button
                    selected = 0;
                    timer = 4;
                    GameManager.playRandomSound(1);
                    break;
                }
                if (y > 700 && x > 280) {
                    selected = 1;
                    timer = 4;
                    GameManager.playRandomSound(1);
                }
            }
            break;
        }
    }

    public final void update() {
        game.menu.update();

        // The step turns negative at 255 and positive at 50, so one cycle from 255 down to 50 and
        // back takes about 42 frames.
        alpha += alphaStep;
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }

        switch (state) {
        case 0:
            if (++timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 20:
            if (++timer >= 10) {
                timer = 0;
                state = 21;
            }
            break;
        case 21:
            // ten frames per icon; the banner follows the third
            if (++timer >= 10) {
                timer = 0;
                if (++animIndex >= 3) {
                    state = 22;
                }
            }
            break;
        case 22:
            if (++timer >= 5) {
                timer = 0;
                state = 1;
            }
            break;
        case 1:
            // A timer above 0 means a press is showing; when its four frames end, the ten-frame
            // fade-out starts.
            if (timer > 0) {
                if (--timer <= 0) {
                    timer = 10;
                    state = 10;
                }
            }
            break;
        case 10:
            // Stops whichever jingle is still playing and brings back the menu music before moving
            // on.
            if (--timer <= 0) {
                if (GameManager.winMusic.isPlaying())
                    GameManager.winMusic.pause();
                if (GameManager.lostMusic.isPlaying())
                    GameManager.lostMusic.pause();
                game.menu.startMusic();
                switch (selected) {
                case 0:
                    game.ending.start(GalaxyGame.score, GameManager.SCREEN_RESULT);
                    break;
                case 1:
                    if (showRewards)
                        game.levelCarousel.show();
                    else
                        game.upgradeShop.show();
                    break;
                }
            }
            break;
        }
    }
}
