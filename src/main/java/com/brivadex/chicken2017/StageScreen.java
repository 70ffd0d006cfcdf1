/*
 * Runs the pause overlay as a small state machine. pause() resets it and switches the engine to
 * SCREEN_PAUSE. update() advances the fades, the panel pulse and a four-update button press.
 * onTouch() starts a press only in state 1. draw(int) paints the title, three buttons and the
 * pulsing panel. The press countdown in frame and the chosen button in selected are shared by
 * update, onTouch and draw.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

/**
 * In-game pause overlay drawn over the frozen gameplay. States: 0 fade in, 1 input, 10 fade out
 * and resume play, 20 fade to the full menu and open settings or the main menu, 30 fade back in
 * after settings. GameManager does the framing; draw(int) draws only the panel.
 */
public final class StageScreen {
    GameManager game;

    /**
     * timer counts fade updates, frame is the press countdown from 4 to 0, selected is the button
     * 0..2, and alpha pulses between 50 and 255 by alphaStep.
     */
    int state, timer, frame, selected, alpha, alphaStep;
    Image titleImage;
    // resume, settings, main menu
    Image[] labels = new Image[3];

    public StageScreen(GameManager game) {
        this.game = game;
    }

    public final void loadImages() {
        titleImage = ImageUtil.loadImage("menu/pause_title.png");
        labels[0] = ImageUtil.loadImage("menu/pause_resume.png");
        labels[1] = ImageUtil.loadImage("menu/pause_settings.png");
        labels[2] = ImageUtil.loadImage("menu/pause_quit.png");
    }

    /**
     * Opens the overlay and freezes the game (engine state 25).
     */
    public final void pause() {
        state = 0;
        timer = 0;
        frame = 0;
        selected = 0;
        // Starting at 255 with step +10, the first update clamps to 255 and turns the step
        // negative, so the pulse begins by dimming.
        alpha = 255;
        alphaStep = 10;
        game.state = GameManager.SCREEN_PAUSE;
    }

    public final void draw(int a) {
        // The low byte carries the alpha a; the upper three bytes are forced to full.
        int res = a | 0xffffff00;

        Draw.drawImage(titleImage, 240 - titleImage.size.width / 2, 200, res);

        // Wide buttons at y 380, 490 and 600; touch bands 370..480, 480..590 and 590..680
        for (int i = 0; i < 3; i++) {
            int y = 380 + i * 110;
            int color = res;
            if (frame > 0 && selected == i && state == 1) {
                // frame 4..1 gives 255, 195, 135 and 75 before scaling by a; the pressed sprite
                // sits 5 px higher and its mirror is 149 wide instead of 144.
                color = ((a * (15 + frame * 60)) / 255) | 0xffffff00;
                Draw.drawImage(game.menu.playButtonPressed, 96, y - 5, color);
                Draw.drawImageMirrored(game.menu.playButtonPressed, 240, y - 5, 149, color);
            } else {
                Draw.drawImage(game.menu.playButton, 96, y, res);
                Draw.drawImageMirrored(game.menu.playButton, 240, y, 144, res);
            }
            Draw.drawImage(labels[i], 240 - labels[i].size.width / 2, y + 36 - labels[i].size.height / 2, color);
        }

        // Menu panel
        int aa = ((a) * (alpha)) / 255;
        // aa scales the screen alpha by the pulse, so a 255 with alpha 50 gives 50 and all four
        // panel copies at y 650 and y 98 throb together.
        Draw.drawImage(game.menu.panelImage, 114, 650, aa | 0xffffff00);
        Draw.drawImageMirrored(game.menu.panelImage, 240, 650, 126, aa | 0xffffff00);
        Draw.drawFlippedY(game.menu.panelImage, 114, 98, 28, aa | 0xffffff00);
        Draw.drawRotated(game.menu.panelImage, 240, 98, 180, 126, 28, aa | 0xffffff00);
    }

    public final void onTouch(float x, float y) {
        switch (state) {
        case 1:
            // frame counts a press down before the button acts
            if (frame == 0 && x > 90 && x < 390 && y > 370 && y < 680) {
                // y 370..480 gives 0, 480..590 gives 1, 590..680 gives 2; y 679 gives 309 / 110 =
                // 2, so the index never exceeds 2.
                selected = (int) ((y - 370) / 110);
                // While frame is non-zero, further taps fail the frame == 0 test, so only one
                // press runs at a time.
                frame = 4;
                GameManager.playRandomSound(1);
            }
            break;
        }
    }

    public final void update() {
        game.menu.update();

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
            // The fade-in takes 10 updates before taps are accepted.
            if (++timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 1:
            if (frame > 0) {
                if (--frame <= 0) {
                    if (selected == 0) {
                        // Resume
                        timer = 10;
                        state = 10;
                    } else {
                        timer = 0;
                        state = 20;
                    }
                }
            }
            break;
        case 10:
            if (--timer <= 0) {
                timer = 0;
                // the finger that tapped the pause box never lifted in play
                game.gameplay.onResume();
                game.state = GameManager.SCREEN_GAME;
            }
            break;
        case 20:
            if (++timer >= 10) {
                // On the 10th update the chosen screen opens; selected 0 never gets here because
                // it takes the resume path.
                switch (selected) {
                case 1:
                    // SCREEN_PAUSE is passed as the screen the settings return to.
                    game.settings.open(GameManager.SCREEN_PAUSE);
                    break;
                case 2:
                    game.menu.open();
                    break;
                }
            }
            break;
        case 30:
            // back from settings
            if (--timer <= 0) {
                timer = 0;
                state = 1;
            }
            break;
        }
    }
}
