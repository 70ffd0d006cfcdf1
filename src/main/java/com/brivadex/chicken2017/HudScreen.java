/*
 * Runs an info screen whose only active control is a back button. open resets the counters and
 * switches the engine to SCREEN_INFO. update ticks the shared menu, pulses a panel alpha and steps
 * a small state machine. State 0 lasts 10 updates, state 1 waits for a touch, and state 10 counts
 * down before opening the main menu. handleTouch only arms the back button, and draw paints
 * everything at the opacity it is given, borrowing button and panel images from engine.menu.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;

public final class HudScreen {
    GameManager engine; // Reference to the Game Manager

    /**
     * state is the state-machine step, stateTimer counts updates within it, phase records which
     * button was pressed (only 0 is acted on), and alpha/alphaStep drive the panel pulse.
     */
    int state, alpha, alphaStep, stateTimer, phase;
    Image panelImage, decorImage;
    Image glowImage, glowOverlay, iconImage;
    Image[] buttons = new Image[4];

    // Constructor
    public HudScreen(GameManager engine) {
        this.engine = engine;

    }

    public final void open() {
        state = 0;
        stateTimer = 0;
        phase = 0;
        alpha = 255;
        alphaStep = 10;
        engine.state = GameManager.SCREEN_INFO;
    }
    

    public final void update() {
        engine.menu.update();
        
        // General
        alpha += alphaStep;
        // Bounce the pulse between 50 and 255. From open's 255 with step 10, the first update
        // gives 265, which clamps to 255 and flips the step to -10. The pulse then falls by 10 to
        // 55, then 45, which clamps to 50 and flips back.
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
        
        switch (state) {
        case 0:
            // The opening step lasts 10 updates before touches are accepted in state 1.
            if (++stateTimer >= 10) {
                stateTimer = 0;
                state = 1;
            }
            break;
        case 1:
            // A touch sets stateTimer to 4, so the pressed look shows for 4 updates and the action
            // fires when the timer hits zero. With the timer at 0 the screen just idles.
            if (stateTimer > 0) {
                if (--stateTimer <= 0) {
                    switch (phase) {
                    case 0:
                        // Back button
                        stateTimer = 10;
                        state = 10;
                        break;
                    }
                }
            }
            break;
        case 10:
            // Ten updates after the back press resolves, the main menu is opened.
            if (--stateTimer <= 0) {
               switch (phase) {
               case 0:
            	   engine.menu.open();
                   break;
               }
            }
            break;
        }
    }
    
    public final void handleTouch(float x, float y) {
        switch (state) {
        case 1:
            // Touches count only in state 1 and only while no press is animating.
            if (stateTimer == 0) {
                // The back button is the lower-left area: y above 700 and x below 240.
                if (y > 700 && x < 240) {
                 // Back Button
                    phase = 0;
                    stateTimer = 4;
                    GameManager.playRandomSound(1);
                    break;
                }
                if (stateTimer > 80 && x < 400 && y > 460 && y < 610) {
                  
                }
                break;
            }
            break;
        }
    }
    
    public final void draw(int a) {
        // Only the low byte carries a; every other bit is set, so a is expected in 0..255.
        int res = (a) | 0xffffff00;

        // Backdrop image
        Draw.drawImage(panelImage, 43, 158, res);
        Draw.drawImageMirrored(panelImage, 240, 158, res);

        // Decoration on top of backdrop
        Draw.drawImage(decorImage, 89, 171, res);
        Draw.drawImage(decorImage, 89, 595, res);

        Draw.drawImage(iconImage, 60, 200, res);
        Draw.drawImage(glowImage, 86, 460, (120 * (a) / 255) | 0xffffff00);
        Draw.drawImage(glowOverlay, 86, 460, ((GameManager.alpha) * (a)/255) | 0xffffff00);


        // Back button
        Draw.drawImage(buttons[0], 80, 717, res);
        
        if (stateTimer > 0 && phase == 0 && state == 1) {
            // Pressed-button opacity follows the remaining press time. With a at 255, stateTimer 4
            // gives 255*(15+240)/255 = 255, and stateTimer 1 gives 75.
            int aa = (a * (15 + stateTimer * 60)) / 255;
            Draw.drawImage(engine.menu.buttonPressedImage, 42, 697, aa | 0xffffff00);
            Draw.drawImageMirrored(engine.menu.buttonPressedImage, 120, 697, 78, aa | 0xffffff00);
            Draw.drawImage(buttons[2], 59, 681, aa | 0xffffff00);
        } else {
            Draw.drawImage(engine.menu.buttonImage, 42, 697, res);
            Draw.drawImageMirrored(engine.menu.buttonImage, 120, 697, 78, res);
        }
        
        // Menu panel
        int aa = ((a) * (alpha)) / 255;
        // The menu panel fades with the pulse. For example, a at 255 and alpha at 50 gives 50.
        Draw.drawImage(engine.menu.panelImage, 114, 627, aa | 0xffffff00);
        Draw.drawImageMirrored(engine.menu.panelImage, 240, 627, 126, aa | 0xffffff00);
        Draw.drawFlippedY(engine.menu.panelImage, 114, 128, 28, aa | 0xffffff00);
        Draw.drawRotated(engine.menu.panelImage, 240, 128, 180, 126, 28, aa | 0xffffff00);
    }

}
