/*
 * Shows one of several info panels picked by stage, loading its images on demand and releasing
 * them on close. setStage records the stage and the screen to return to, then points the engine at
 * SCREEN_INFO_PANEL. In update, state 0 loads the stage's images and moves to state 1 after 5
 * updates. State 1 only runs its timer down. State 10 counts down, releases every image and hands
 * engine.state back to returnCode. draw places the loaded images by stage.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

public final class ShopScreen {
	GameManager engine; // Reference to the Game Manager

	Image[] itemImages = new Image[2];
	Image[][] itemGrid = new Image[2][2];
	Image backgroundImage, labelImage;
	/**
	 * stage picks which images load and where draw puts them; returnCode is the engine state
	 * restored on close.
	 */
	int state, stateTimer, stage, returnCode, selectedItem;
	

	public ShopScreen(GameManager engine) {
		this.engine = engine;
	}
	
	/**
	 * Every slot is cleared, so the next stage's state-0 check sees a null background and loads
	 * afresh.
	 */
	private void releaseImages() {
        ImageUtil.unloadImage(backgroundImage);
        backgroundImage = null;
        
        ImageUtil.unloadImage(labelImage);
        labelImage = null;
        
        for (int i = 0; i < itemImages.length; i++) {
            ImageUtil.unloadImage(itemImages[i]);
            itemImages[i] = null;
            ImageUtil.unloadImage(itemGrid[i][0]);
            itemGrid[i][0] = null;
            ImageUtil.unloadImage(itemGrid[i][1]);
            itemGrid[i][1] = null;
        }
	}

	public final void update() {
		switch (state) {

		case 0:
			// Loading is gated on a null background, so it happens once per opening even though
			// state 0 lasts 5 updates.
			if (backgroundImage == null) {
				switch (stage) {
				case 0:
					backgroundImage = ImageUtil
							.loadImage("gold/demwc.png");
					break;

				case 1:
					backgroundImage = ImageUtil
							.loadImage("gold/jrmd2.png");
					itemGrid[1][0] = ImageUtil
							.loadImage("gold/fl6jceh.png");
					itemGrid[1][1] = ImageUtil
							.loadImage("gold/uelnhiw.png");
					itemImages[1] = ImageUtil
							.loadImage("gold/va6zgw.png");
					labelImage = ImageUtil
							.loadImage("gold/zbgaoms.png");
					break;

				case 10:
					backgroundImage = ImageUtil
							.loadImage("gold/mdxkyy.jpg");
					break;

				case 20:
					backgroundImage = ImageUtil
							.loadImage("gold/foxeeu.png");
					itemImages[0] = ImageUtil
							.loadImage("gold/awgxw06.png");
					itemImages[1] = ImageUtil
							.loadImage("gold/meoj7hxcb.png");
					itemGrid[0][0] = ImageUtil
							.loadImage("gold/ibjzytxxn.png");
					labelImage = ImageUtil
							.loadImage("gold/zbgaoms.png");
					break;

				case 21:
					backgroundImage = ImageUtil
							.loadImage("gold/foxeeu.png");
					itemImages[0] = ImageUtil
							.loadImage("gold/jzu6zzv.png");
					itemImages[1] = ImageUtil
							.loadImage("gold/sesdjhtmd.png");
					itemGrid[0][0] = ImageUtil
							.loadImage("gold/ibjzytxxn.png");
					labelImage = ImageUtil
							.loadImage("gold/zbgaoms.png");
					break;
				case 22:
					backgroundImage = ImageUtil
							.loadImage("gold/foxeeu.png");
					itemImages[0] = ImageUtil
							.loadImage("gold/vbhgkvt.png");
					itemImages[1] = ImageUtil
							.loadImage("gold/nkzlfcxv6.png");
					itemGrid[0][0] = ImageUtil
							.loadImage("gold/ibjzytxxn.png");
					labelImage = ImageUtil
							.loadImage("gold/zbgaoms.png");
					break;
				case 23:
					backgroundImage = ImageUtil
							.loadImage("gold/foxeeu.png");
					itemImages[0] = ImageUtil
							.loadImage("gold/3p6q0iw.png");
					itemImages[1] = ImageUtil
							.loadImage("gold/5mycjyspv.png");
					itemGrid[0][0] = ImageUtil
							.loadImage("gold/ibjzytxxn.png");
					labelImage = ImageUtil
							.loadImage("gold/zbgaoms.png");
					break;

				case 30:
					backgroundImage = ImageUtil
							.loadImage("vnxcke.png");
					break;

				case 40:
				case 41:
				case 42:
					// Stages 40–42 pick their file by stage-40, so stage 41 loads
					// "gold/ts_tg1.png".
					backgroundImage = ImageUtil
							.loadImage("gold/ts_tg"
									+ (stage - 40)
									+ ".png");
					break;
				}
			}
			// The opening step lasts 5 updates.
			if (++stateTimer >= 5) {
				stateTimer = 0;
				state = 1;
			}
			break;
		case 1:
			if (stateTimer > 0) {
				--stateTimer;
			}
			break;
		case 10:
			if (--stateTimer <= 0) {
				releaseImages();

				switch (stage) {
				case 10:
					// The offer is shown once: closing it marks it done for good.
					LevelProgress.promptDone = true;
					LevelProgress.save();
					// If a level is active, the saved screen is restored; otherwise the main menu
					// opens.
					if (LevelProgress.levelActive)
						engine.state = (byte) returnCode;
					else
						engine.menu.open();
					break;
				case 0:
				case 20:
				case 21:
				case 22:
				case 23:
				case 30:
				case 40:
				case 41:
				case 42:
					// returnCode is narrowed to byte for engine.state, so it must fit in a byte.
					engine.state = (byte) returnCode;
					break;

				}
			}
			break;
		}

	}

	public final void draw(int a) {
		
		int res = (a) | 0xffffff00;

		switch (stage) {
		case 0:
			Draw.drawImage(backgroundImage, 85, 200, res);
			break;
		case 10:
			Draw.drawImage(backgroundImage, 0, 0, res);
			break;

        case 40:
        case 41:
        case 42:
            Draw.drawImage(backgroundImage, 85, 300, res);

            break;

		case 20:
		case 21:
		case 23:
		case 22:
			Draw.drawImage(backgroundImage, 86, 200, res);
			// The first item is centered on x 240 using its own width.
			Draw.drawImage(itemImages[0],
					240.0F - itemImages[0].size.width / 2.0F,
					330, res);

			Draw.drawImage(itemImages[1], 135, 510, res);
			Draw.drawImage(itemGrid[0][0], 146, 520, res);
			Draw.drawImage(labelImage, 347, 200, res);
			break;
		case 30:
			Draw.drawImage(backgroundImage, 130, 300, res);
			break;
			
		}

	}

	public final void setStage(int newStage, int prevStage) {
		stage = newStage;
		returnCode = prevStage;
		state = 0;
		stateTimer = 0;
		selectedItem = 0;

		// Stages 20 and 21 become 23 when the fleet entry at stage-20 is unlocked. For example,
		// stage 21 with unlocked[1] true loads and draws stage 23's images.
		if (stage >= 20
				&& stage < 22) {
			if (FleetSelectScreen.unlocked[stage
					- 20]) {
				stage = 23;
			}
		}

		// The engine now shows this panel, while returnCode keeps the screen to go back to.
		engine.state = GameManager.SCREEN_INFO_PANEL;
	}

}
