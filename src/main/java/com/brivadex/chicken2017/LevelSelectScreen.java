/*
 * Runs a settings screen that toggles a layout flag and the sound, and can show a full-screen map
 * image. open stores the screen to return to and sets the engine to SCREEN_SETTINGS. update ticks
 * the menu, the pulse and the state machine: 0 opening, 1 idle, 2 map fading in, 3 map shown, 4
 * map fading out, 10 closing toward returnCode. handleTouch either arms a button, which then acts
 * in update after 4 updates, or changes a setting at once. draw paints the menu background first,
 * then the content for the current state. The map image is loaded when the level press resolves
 * and unloaded when state 4 ends.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

public final class LevelSelectScreen {
	GameManager engine; 

	Image logoImage, subtitleImage, toggleImage, titleImage, musicIcon;
	Image[] buttons = new Image[4];
	Image backgroundImage;
	/**
	 * selected is 0 for the back button and 1 for the level button; returnCode is the screen
	 * chosen on close.
	 */
	int state, returnCode, alpha, alphaStep, stateTimer, selected;

	/**
	 * Being static, this choice is shared by every instance and outlives any one visit to the
	 * screen.
	 */
	public static boolean buttonsOnRight = false;

	// Constructor
	public LevelSelectScreen(GameManager engine) {
		this.engine = engine;
	}

	private void drawScreen(int a) {
		int res = (a) | 0xffffff00;

		Draw.drawImage(logoImage, 88, 140, res);
		Draw.drawImage(subtitleImage, 83, 430, res);

		// Here buttonsOnRight only moves the toggle and title images between two positions.
		if (buttonsOnRight) {
			Draw.drawImage(toggleImage, 289, 150, res);
			Draw.drawImage(titleImage, 240, 362, res);
		} else {
			Draw.drawImage(toggleImage, 135, 150, res);
			Draw.drawImage(titleImage, 179, 362, res);
			
		}
		if (GameManager.soundEnabled)
			Draw.drawImage(musicIcon, 182, 487, res);
		else
			Draw.drawImage(musicIcon, 301, 487, res);

		// Back button
		Draw.drawImage(buttons[0], 80, 717, res);

		// The pressed back button fades with the press timer. With a at 255 and stateTimer 4, the
		// opacity is 255.
		if (stateTimer > 0 && selected == 0 && state == 1) {
			int aa = (a * (15 + stateTimer * 60)) / 255;
			Draw.drawImage(engine.menu.buttonPressedImage, 42, 697, aa | 0xffffff00);
			Draw.drawImageMirrored(engine.menu.buttonPressedImage, 120, 697, 78, aa | 0xffffff00);
			Draw.drawImage(buttons[2], 59, 681, aa | 0xffffff00);
		} else {
			Draw.drawImage(engine.menu.buttonImage, 42, 697, res);
			Draw.drawImageMirrored(engine.menu.buttonImage, 120, 697, 78, res);
		}

		int aa2;
		// Level button
		Draw.drawImage(buttons[1], 180, 581, res);
		// Same press fade for the level button, which is drawn in pressed form while its 4-update
		// timer runs.
		if (stateTimer > 0 && selected == 1 && state == 1) {
			aa2 = (a * (15 + stateTimer * 60)) / 255;
			Draw.drawImageMirrored(engine.menu.playButtonPressed, 240, 558, 149, aa2 | 0xffffff00);
			Draw.drawImage(buttons[3], 146, 546, aa2 | 0xffffff00);
			Draw.drawImage(engine.menu.playButtonPressed, 96, 558, aa2 | 0xffffff00);
		} else {
			Draw.drawImage(engine.menu.playButton, 96, 563, res);
			Draw.drawImageMirrored(engine.menu.playButton, 240, 563, 144, res);
		}

		// Menu panel
		aa2 = ((a) * (alpha)) / 255;
		// The panel pulses with alpha scaled by a.
		Draw.drawImage(engine.menu.panelImage, 114, 650, aa2 | 0xffffff00);
		Draw.drawImageMirrored(engine.menu.panelImage, 240, 650, 126, aa2 | 0xffffff00);
		Draw.drawFlippedY(engine.menu.panelImage, 114, 98, 28, aa2 | 0xffffff00);
		Draw.drawRotated(engine.menu.panelImage, 240, 98, 180, 126, 28, aa2 | 0xffffff00);
	}

	/**
	 * Must run before draw, because drawScreen uses every image loaded here.
	 */
	public final void loadImages() {
		logoImage = ImageUtil.loadImage("gold/rfqvx8w.png");
		subtitleImage = ImageUtil.loadImage("gold/wgyruqb.png");
		toggleImage = ImageUtil.loadImage("gold/xvrt1wx.png");
		titleImage = ImageUtil.loadImage("gold/bqdjhjg.png");
		musicIcon = ImageUtil.loadImage("gold/uhlpdrz.png");
		buttons[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
		buttons[1] = ImageUtil.loadImage("gold/lfgx.png");
		buttons[2] = ImageUtil.loadImage("gold/2qyrln3.png");
		buttons[3] = ImageUtil.loadImage("gold/0p9x.png");
	}

	public final void handleTouch(float x, float y) {
		switch (state) {
		case 1:
			// Checks run in order and each hit breaks out, so one touch triggers at most one
			// action.
			if (stateTimer == 0) {
				// The level band spans the full width between y 550 and 640.
				if (y > 550 && y < 640) {
					// Level
					selected = 1;
					stateTimer = 4;
					GameManager.playRandomSound(1);
					break;
				}
				if (y > 700 && x < 240) {
					// Back Button
					selected = 0;
					stateTimer = 4;
					GameManager.playRandomSound(1);
					break;
				}
				// The layout toggle flips at once, with no press delay.
				if (x > 150 && y > 350 && x < 330 && y < 410) {
					buttonsOnRight = !buttonsOnRight;
					GameManager.playRandomSound(1);
					break;
				}
				// Turning sound on resumes the track matching musicState: 3 boss, 2 game, 1 menu.
				// Any other value starts nothing, but sound is still marked enabled.
				if (x > 140 && y > 470 && x < 240 && y < 540
						&& !GameManager.soundEnabled) {
					// Turn on for current state
					switch (GameManager.musicState) {
					case 3:
						GameManager.bossMusic.start();
						break;
					case 2:
						GameManager.gameMusic.start();
						break;
					case 1:
						GameManager.menuMusic.start();
						break;
					}
					GameManager.soundEnabled = true;
					GameManager.playRandomSound(1);

					break;
				}
				// Turning sound off pauses whichever tracks are playing. No click plays, because
				// sound is now off.
				if (x > 240 && y > 470 && x < 340 && y < 540
						&& GameManager.soundEnabled) {
					if (GameManager.menuMusic.isPlaying())
						GameManager.menuMusic.pause();
					if (GameManager.gameMusic.isPlaying())
						GameManager.gameMusic.pause();
					if (GameManager.bossMusic.isPlaying())
						GameManager.bossMusic.pause();
					GameManager.soundEnabled = false;
					break;
				}
			}
			break;
		// While the map is shown, only a lower-left touch (x below 180, y above 720) leaves it,
		// starting a 5-update fade in state 4.
		case 3:
			if (x < 180 && y > 720) {
				// Exit map select
				state = 4;
				stateTimer = 5;
				GameManager.playRandomSound(1);
				break;
			}
			break;
		}
	}

	public final void open(int rc) {
		// returnCode 10 returns to the menu and 25 to the pause menu. Any other value makes no
		// transition after the fade out.
		returnCode = rc; // The screen we want to return to
		state = 0; // Begin open state
		stateTimer = 0;
		selected = 0;
		alpha = 255;
		alphaStep = 10;
		// The return code is kept separately because engine.state now names this screen.
		engine.state = GameManager.SCREEN_SETTINGS;
	}

	public final void draw() {
	    engine.menu.drawBackground(0xff);
	    engine.menu.drawForeground(0xff);
	    
		// The menu background and foreground are drawn first, so everything below paints over
		// them.
		switch (state) {
		case 0:
		case 10:
			// Opacity is 5 + stateTimer*25. In state 0 it rises from 5 toward 230 as the timer
			// counts up; in state 10 it falls as the timer drops by 2.
			drawScreen(5 + (stateTimer * 25));
			Draw.drawImage(MenuScreen.overlayImage, 0, 0, -1);
			break;
		case 1:
			drawScreen(255);
			Draw.drawImage(MenuScreen.overlayImage, 0, 0, -1);
			break;
		case 2:
		case 4:
			drawScreen(255);
			Draw.drawImage(MenuScreen.overlayImage, 0, 0, -1);
			// The map's opacity is 5 + stateTimer*50. In state 2 it rises 5, 55, ... 205; in state
			// 4 it starts at 255 and falls.
			Draw.drawImage(backgroundImage, 0, 0, 0xff * (5 + stateTimer * 50)
					/ 255 | 0xffffff00);
			break;
		case 3:
			// Draw the map
			Draw.drawImage(backgroundImage, 0, 0, -1);
			break;
		}
	}

	public final void update() {
		engine.menu.update();

		// General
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
			if (++stateTimer >= 10) {
				stateTimer = 0;
				state = 1;
			}
			break;
		case 1:
			if (stateTimer > 0) {
				if (--stateTimer <= 0) {
					switch (selected) {
					case 0:
						// Back Button
						state = 10;
						stateTimer = 10;
						break;
					case 1:
						// Level button
						backgroundImage = ImageUtil
								.loadImage("gold/0mpu.jpg");
						state = 2;
						stateTimer = 0;
						break;
					}
				}
			}
			break;
		case 2:
			// Once the fade-in completes, state 3 holds the map until a touch starts state 4.
			if (++stateTimer >= 5) {
				stateTimer = 0;
				state = 3;
			}
			break;
		case 4:
			// After the fade-out the map is unloaded and the idle screen returns.
			if (--stateTimer <= 0) {
				ImageUtil.unloadImage(backgroundImage);
				backgroundImage = null;
				stateTimer = 0;
				state = 1;
			}
			break;
		case 10:
			// This step counts down by 2, so closing from 10 takes 5 updates.
			if ((stateTimer -= 2) <= 0) {
				switch (selected) {
				case 0:
					if (returnCode == GameManager.SCREEN_MENU) {
						engine.menu.open();
						break;
					}
					// The pause menu gets phase 30 and a fresh fade before engine.state is handed back
					// to 25.
					if (returnCode == GameManager.SCREEN_PAUSE) {
						StageScreen pauseMenu = engine.pauseMenu;
						pauseMenu.state = 30;
						pauseMenu.timer = 10;
						pauseMenu.frame = 0;
						pauseMenu.alpha = 255;
						pauseMenu.alphaStep = 10;
						pauseMenu.game.state = GameManager.SCREEN_PAUSE;
					}
					break;
				}
			}
		}
	}
}
