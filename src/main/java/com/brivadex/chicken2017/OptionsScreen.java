/*
 * Runs an offers screen with two option rows, a back button and a coin total. open sets the engine
 * to SCREEN_OFFERS; update ticks the menu, the pulse and the state machine; handleTouch arms a row
 * or the back button; draw paints at opacity a. A row press opens the info panel at stage 30 after
 * 4 updates, and the back press goes through state 10 to the main menu when returnCode is the
 * menu. A touch in a lower band calls engine.advanceLevel directly, with no delay or sound.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;

public final class OptionsScreen {
	GameManager engine; 

	Image selectionImage,buttons[];
	Image rowImage, coinIcon, extraImage, glowImage, spareImage;
	
	Image headerImage, decorImage;
	Image[] optionImages = new Image[3];
	/**
	 * selected is 0 for back and 1 or 2 for the two rows; alpha and alphaStep drive the panel
	 * pulse.
	 */
	int state, returnCode, alpha, alphaStep, stateTimer, selected;

	// Constructor
	public OptionsScreen(GameManager manager) {
		buttons = new Image[4];
		this.engine = manager;
	}

	public final void open(int rc) {
		// returnCode 10 returns to the menu after the back button.
		returnCode = rc;
		state = 0;
		stateTimer = 0;
		selected = 0;
		alpha = 255;
		alphaStep = 10;
		engine.state = GameManager.SCREEN_OFFERS;
	}

	public final void update() {
		engine.menu.update();

		// General
		alpha += alphaStep;
		// Bounce the pulse between 50 and 255 in steps of 10, flipping direction at each end.
		if (alpha >= 255) {
			alpha = 255;
			alphaStep = -Math.abs(alphaStep);
		} else if (alpha <= 50) {
			alpha = 50;
			alphaStep = Math.abs(alphaStep);
		}

		switch (state) {
		case 0:
			// The opening step lasts 10 updates.
			if (++stateTimer >= 10) {
				stateTimer = 0;
				state = 1;
			}
			break;
		case 1:
			if (stateTimer > 0) {
				// The armed action fires when the 4-update press timer reaches zero.
				if (--stateTimer <= 0) {
					switch (selected) {
					case 0:
						// Back button
						stateTimer = 10;
						state = 10;
						break;
					case 1:
						// Both rows open the info panel at stage 30 with return code 13, but
						// only when no level is active. Otherwise the press just ends.
						if (!LevelProgress.levelActive)
							engine.infoPanel.setStage(30, GameManager.SCREEN_OFFERS);
						break;
					case 2:
						if (!LevelProgress.levelActive)
							engine.infoPanel.setStage(30, GameManager.SCREEN_OFFERS);
					}
				}
			}
			break;
		case 10:
			// Ten updates after the back press, only a SCREEN_MENU return code leads anywhere: the
			// main menu opens.
			if (--stateTimer <= 0) {
				switch (selected) {
				case 0:
					switch (returnCode) {
					case GameManager.SCREEN_MENU:
						engine.menu.open();
						break;
					}
					break;
				}
			}
		}
	}

	public final void handleTouch(float x, float y) {
		switch (state) {
		case 1:
			// Touches count only in state 1 and only while no press is animating.
			if (stateTimer == 0) {
			    if (y > 700 && x < 240) {
					// Back Button
					selected = 0;
					stateTimer = 4;
					GameManager.playRandomSound(1);
					break;
				}
			    
				// The rows sit on the right at x 270–450. Their y bands, 190–300 and 390–500,
				// match the rows drawn at 190 + i*200.
				if (x > 270 &&  x < 450 && y > 190 && y < 300) {
					selected = 1;
					stateTimer = 4;
					GameManager.playRandomSound(1);
					break;
				}
				
				if (x > 270 &&  x < 450 && y > 390 && y < 500) {
					selected = 2;
					stateTimer = 4;
					GameManager.playRandomSound(1);
					break;
				}
				
				// This band acts at once, without the press animation or sound.
				if (x > 70 &&  x < 410 && y > 500 && y < 590) {
					engine.advanceLevel();
				}
			}
			break;
		}
	}

    public final void draw(int a) {
        int res = (a) | 0xffffff00;
        
        // Backdrop image
        Draw.drawImage(headerImage, 43, 158, res);
        Draw.drawImageMirrored(headerImage, 240, 158, res);
        
        // Decoration on top of backdrop
        Draw.drawImage(decorImage, 89, 171, res);
        Draw.drawImage(decorImage, 89, 595, res);
        
            // Rows use optionImages[1] and [2], so the index i+1 matches the selected value of the
            // row.
            for (int i = 0; i < 2; i++) {
                Draw.drawImage(optionImages[i + 1], 60, 190 + i * 200, res);
                
                // Set buttons
                Draw.drawImage(rowImage, 270, 190 + i * 200, res);
                
                if (state == 1 && stateTimer > 0 && i + 1 == selected) {
                    // The highlight fades as the press timer runs down: a*4/4 at stateTimer 4, a/4
                    // at 1.
                    Draw.drawImage(selectionImage, 270, 190 + i * 200,
                            (a) * (stateTimer) / 4 | 0xffffff00);
                }
            }
        
        Draw.drawImage(glowImage, 86, 470, (120 * (a) / 255) | 0xffffff00);
        Draw.drawImage(spareImage, 86, 470,
                ((GameManager.alpha) * (a) / 255) | 0xffffff00);
        
        Draw.drawImage(engine.menu.coinImages[0], 321, 715, res);
        Draw.drawImage(engine.menu.coinImages[2], 359, 722, res);
        // The coin total is drawn from the shared display score, truncated to int.
        Draw.drawNumber(coinIcon, 397, 724, (int) GalaxyGame.displayScore, 1, Draw.ALIGN_LEFT, res);

        // Back button
        Draw.drawImage(buttons[0], 80, 717, res);
        
        // The pressed back button fades with the press timer, as on the other menu screens.
        if (stateTimer > 0 && selected == 0 && state == 1) {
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
        // The panel pulses with alpha scaled by a.
        Draw.drawImage(engine.menu.panelImage, 114, 627, aa | 0xffffff00);
        Draw.drawImageMirrored(engine.menu.panelImage, 240, 627, 126, aa | 0xffffff00);
        Draw.drawFlippedY(engine.menu.panelImage, 114, 128, 28, aa | 0xffffff00);
        Draw.drawRotated(engine.menu.panelImage, 240, 128, 180, 126, 28, aa | 0xffffff00);
    }
}
