/*
 * Draws and runs the main menu, and lends its backdrop, falling stars and button art to the other
 * menu screens. open resets the menu and its music. update always scrolls the stars, then runs the
 * fade and input states only while the engine shows the menu. handleTouch starts a four-frame
 * press, which update turns into the quit panel or a fade-out to the chosen screen. draw layers
 * the backdrop, the foreground, the buttons at the fade value, and finally the top bar.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

/**
 * Main menu, and the backdrop and button art every other menu screen draws. States: 0 fade in, 1
 * input, 10 fade out and open the chosen screen. The back button opens the quit panel (engine state
 * 9). Buttons, top to bottom: play (fleet select), settings, offers, info and high scores.
 */
public final class MenuScreen {
    GameManager engine;

    Image background;
    // 0 star, 1 front layer, 2 title, 3 glow behind play, 4..8 button labels, 9..13 pressed labels
    Image[] menuImages = new Image[14];
    Image backLabel, backLabelPressed;

    /**
     * Static, so the top bar is shared by every instance and reloaded whenever a new menu is
     * built.
     */
    static Image overlayImage;
    Image buttonImage, buttonPressedImage, panelImage;
    Image playButton, playButtonPressed;
    Image[] coinImages = new Image[3];

    int state, stateTimer, selected;
    float[] starX = new float[8];
    float[] starY = new float[8];

    public MenuScreen(GameManager engine) {
        this.engine = engine;

        overlayImage = ImageUtil.loadImage("menu/menu_top_bar.png");
        buttonImage = ImageUtil.loadImage("menu/menu_button.png");
        buttonPressedImage = ImageUtil.loadImage("menu/menu_button_pressed.png");
        panelImage = ImageUtil.loadImage("menu/menu_panel.png");
        playButton = ImageUtil.loadImage("menu/menu_wide_button.png");
        playButtonPressed = ImageUtil.loadImage("menu/menu_wide_button_pressed.png");
        coinImages[0] = ImageUtil.loadImage("menu/menu_coin.png");
        coinImages[2] = ImageUtil.loadImage("menu/menu_coin_x.png");
        backLabel = ImageUtil.loadImage("gold/ynuqgtp.png");
        backLabelPressed = ImageUtil.loadImage("gold/2qyrln3.png");

        // Stars start anywhere on the 480 by 800 screen; update recycles them as they fall off.
        for (int i = 0; i < starX.length; i++) {
            starX[i] = GameManager.random.nextInt(480);
            starY[i] = GameManager.random.nextInt(800);
        }
    }

    /**
     * Shows the menu again, with the menu music in place of the game music.
     */
    public final void open() {
        state = 0;
        stateTimer = 0;
        selected = 0;
        startMusic();
        engine.state = GameManager.SCREEN_MENU;
    }

    /**
     * Menu music starts only with sound on and when it is not already playing, so reopening never
     * restarts it; musicState is set to 1 either way.
     */
    final void startMusic() {
        if (GameManager.gameMusic.isPlaying())
            GameManager.gameMusic.pause();
        if (GameManager.bossMusic.isPlaying())
            GameManager.bossMusic.pause();
        if (GameManager.soundEnabled && !GameManager.menuMusic.isPlaying())
            GameManager.menuMusic.start();
        GameManager.musicState = 1;
    }

    private void drawStars(int a) {
        // The stars twinkle with GameManager.alpha, scaled by the caller's fade a.
        int color = (a * GameManager.alpha / 255) | 0xffffff00;
        for (int i = 0; i < starX.length; i++) {
            Draw.drawImage(menuImages[0], starX[i], starY[i], color);
        }
    }

    public final void drawBackground(int a) {
        Draw.drawImage(background, 0, 0, a | 0xffffff00);
        drawStars(a);
    }

    /**
     * Draws the stars alone at full strength, without the backdrop image.
     */
    public final void drawEffects() {
        drawStars(255);
    }

    public final void drawForeground(int a) {
        // Anchored to the bottom edge whatever the image's height.
        Draw.drawImage(menuImages[1], 0, 800 - menuImages[1].size.height, a | 0xffffff00);
    }

    /**
     * Centres label on x 240 and on centerY.
     */
    private void drawLabel(Image label, float centerY, int color) {
        Draw.drawImage(label, 240 - label.size.width / 2, centerY - label.size.height / 2, color);
    }

    private void drawScreen(int a) {
        int res = a | 0xffffff00;

        drawLabel(menuImages[2], 130, res);
        // The glow behind play follows GameManager.alpha, so it pulses while the title stays at a.
        drawLabel(menuImages[3], 271, (GameManager.alpha * a / 255) | 0xffffff00);

        // Wide buttons 90 px apart from y 235, touch bands 230..320, 320..410, ... 590..680
        for (int i = 0; i < 5; i++) {
            int y = 235 + i * 90;
            // selected counts from 1 here because 0 is the back button; the pressed art is drawn 5
            // px higher, with 149 in place of 144.
            if (stateTimer > 0 && selected == i + 1 && state == 1) {
                // Same press highlight as on the result screen: stateTimer going from 4 down to 1
                // gives 255, 195, 135, 75 of a.
                int aa = ((a * (15 + stateTimer * 60)) / 255) | 0xffffff00;
                Draw.drawImage(playButtonPressed, 96, y - 5, aa);
                Draw.drawImageMirrored(playButtonPressed, 240, y - 5, 149, aa);
                drawLabel(menuImages[9 + i], y + 36, aa);
            } else {
                Draw.drawImage(playButton, 96, y, res);
                Draw.drawImageMirrored(playButton, 240, y, 144, res);
                drawLabel(menuImages[4 + i], y + 36, res);
            }
        }

        // Back button
        if (stateTimer > 0 && selected == 0 && state == 1) {
            int aa = ((a * (15 + stateTimer * 60)) / 255) | 0xffffff00;
            Draw.drawImage(buttonPressedImage, 42, 697, aa);
            Draw.drawImageMirrored(buttonPressedImage, 120, 697, 78, aa);
            Draw.drawImage(backLabelPressed, 59, 681, aa);
        } else {
            Draw.drawImage(buttonImage, 42, 697, res);
            Draw.drawImageMirrored(buttonImage, 120, 697, 78, res);
            Draw.drawImage(backLabel, 80, 717, res);
        }
    }

    public final void draw() {
        drawBackground(255);
        drawForeground(255);
        switch (state) {
        case 0:
        case 10:
            // The fade-in draws at 5 when stateTimer is 0, up to 230 at 9. The fade-out starts at
            // 255 from stateTimer 10 and drops by 50 each update.
            drawScreen(5 + stateTimer * 25);
            break;
        case 1:
            drawScreen(255);
            break;
        }
        // -1 has every bit set, so the top bar always draws opaque over everything and is never
        // faded.
        Draw.drawImage(overlayImage, 0, 0, -1);
    }

    public final void handleTouch(float x, float y) {
        // The back key on the quit panel acts as a tap on it: left half quits, right half returns.
        if (engine.state == GameManager.SCREEN_QUIT) {
            // Taps outside y 200 to 600 leave the panel up.
            if (y > 200 && y < 600) {
                if (x < 240) {
                    // Quits at once, without a fade.
                    MID.instance.finish();
                    return;
                }
                // The right half returns to the menu, which is still in state 1, so its buttons
                // work again.
                engine.state = GameManager.SCREEN_MENU;
            }
            return;
        }
        switch (state) {
        case 1:
            // Input is taken only in state 1 with no press running.
            if (stateTimer == 0) {
                if (y > 700 && x < 240) {
                    // Back Button
                    selected = 0;
                    stateTimer = 4;
                    GameManager.playRandomSound(1);
                    break;
                }
                if (x > 90 && x < 390 && y > 230 && y < 680) {
                    // Each 90 px band maps to a button: y 250 gives 1 (play) and y 600 gives 1 + 4
                    // = 5 (high scores); y under 680 keeps the result at most 5.
                    selected = 1 + (int) ((y - 230) / 90);
                    stateTimer = 4;
                    GameManager.playRandomSound(1);
                }
            }
            break;
        }
    }

    /**
     * Every menu screen calls this to move the backdrop; the menu's own states run only while the
     * menu is the current screen.
     */
    public final void update() {
        for (int i = 0; i < starX.length; i++) {
            // Stars fall 1, 2 or 3 px a frame by index, then wrap to y -20 at a new random x.
            starY[i] += 1 + i % 3;
            if (starY[i] > 800) {
                starY[i] = -20;
                starX[i] = GameManager.random.nextInt(480);
            }
        }

        if (engine.state != GameManager.SCREEN_MENU)
            return;

        switch (state) {
        case 0:
            if (++stateTimer >= 10) {
                stateTimer = 0;
                state = 1;
            }
            break;
        case 1:
            if (stateTimer > 0) {
                if (--stateTimer <= 0) {
                    // Back goes straight to the quit panel with no fade; state stays 1, so the
                    // menu answers again when the panel closes.
                    if (selected == 0) {
                        engine.state = GameManager.SCREEN_QUIT;
                    } else {
                        stateTimer = 10;
                        state = 10;
                    }
                }
            }
            break;
        case 10:
            // Counting down by 2 from 10, the fade-out takes five updates, half as long as the
            // fade-in.
            if ((stateTimer -= 2) <= 0) {
                switch (selected) {
                case 1:
                    // Play clears the score before the fleet select opens.
                    GalaxyGame.resetScore();
                    engine.fleetSelect.reset();
                    break;
                case 2:
                    engine.settings.open(GameManager.SCREEN_MENU);
                    break;
                case 3:
                    engine.offers.open(GameManager.SCREEN_MENU);
                    break;
                case 4:
                    engine.hud.open();
                    break;
                case 5:
                    engine.ending.startWithScore(0);
                    break;
                }
            }
            break;
        }
    }
}
