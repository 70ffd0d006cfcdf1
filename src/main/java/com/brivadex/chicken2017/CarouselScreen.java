/*
 * Runs a level-selection carousel of eight levels, each with up to three difficulty slots, as a
 * state machine in `state`: 0 fades in, 1 waits for taps, 2 follows a drag, 3 animates a slide to
 * a neighbouring level, and 10 fades out before handing off. The host calls load once, then show,
 * then update and draw each frame, and forwards touches to onTouchDown, onDrag and onTouchUp.
 * Input handlers only set fields such as action, touchX and slideSpeed; update advances timers and
 * commits level changes; drawScene reads the same fields to place and fade every sprite.
 */
package com.brivadex.chicken2017;

import com.a.tracking.EventTracker;
import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

public final class CarouselScreen {

	GameManager manager;
	/**
	 * Screen phase: 0 fade-in, 1 idle, 2 dragging, 3 sliding, 10 fade-out; no other value is ever
	 * assigned.
	 */
	int state;
	/**
	 * Counts up 0..10 during fade-in, counts down 4..0 as press feedback in idle, then counts 10
	 * down by 2 during fade-out.
	 */
	int stateTimer;
	int action;
	int selectedSlot;
	/**
	 * Pulsing glow level for the panel sprites, bounced between 50 and 255 by update in steps of
	 * alphaStep.
	 */
	int alpha;
	int alphaStep;
	int currentLevel;
	float slideSpeed;
	/**
	 * Horizontal shift of the carousel in pixels; ±110 is the gap between the centre bubble at 240
	 * and a side bubble at 130 or 350, so reaching it completes a slide.
	 */
	float scrollOffset;
	float touchStartX;
	float touchX;
	final int slotCount = 8;
	Image footerImage;
	Image emptyImage;
	Image frameImage;
	Image edgeImage;
	Image borderImage;
	Image lockOverlay;
	Image[] actionImages = new Image[4];
	Image[] slotImages = new Image[6];
	Image[] bubbleImages = new Image[9];
	Image[] levelImages = new Image[8];
	/**
	 * Per level, the number of open difficulty slots: 0 locks the level and hides the play button,
	 * and slot i is locked when the count is at most i.
	 */
	public static int[] unlockedLevels = { 1, 0, 0, 0, 0, 0, 0, 0 };

	public CarouselScreen(GameManager gm) {
		this.manager = gm;
	}

	private void drawScene(int alpha) {
		// The low byte carries the alpha and the upper 24 bits are set, so every sprite is drawn
		// untinted white with only its opacity varied.
		int alphaColor = alpha | 0xFFFFFF00;
		Draw.drawImage(this.edgeImage, 49.0F, 219.0F,
				(alpha / 2 | 0xFFFFFF00));
		Draw.drawImageMirrored(this.edgeImage, 240.0F, 219.0F,
				(alpha / 2 | 0xFFFFFF00));
		// At rest the current level sits full size in the centre and both neighbours sit shrunk at
		// offset 10, wrapping around the eight levels.
		if (this.scrollOffset == 0.0F) {
			int leftIndex = (this.currentLevel + 8 - 1) % 8;
			int rightIndex = (this.currentLevel + 1) % 8;
			this.drawBubble(leftIndex, 130.0F, 10, alpha);
			this.drawBubble(rightIndex, 350.0F, 10, alpha);
			this.drawBubble(this.currentLevel, 240.0F, 0, alpha);
			if (unlockedLevels[this.currentLevel] == 0) {
				Draw.drawImage(this.emptyImage, 209.0F, 293.0F, alphaColor);
			}
		} else if (this.scrollOffset > 0.0F) {
			// step runs 0..10 over the 110-pixel slide; e.g. scrollOffset 66 gives step 6, so the
			// current bubble is at 306 with offset 6 and the left neighbour at 196 with offset 4,
			// growing toward the centre.
			int step = (int) (this.scrollOffset / 11.0F);
			// Past the halfway mark the draw order swaps so the bubble that is now larger is
			// painted last and stays on top.
			if (this.scrollOffset < 55.0F) {
				// The level two to the left fades in at the far edge while the right neighbour
				// fades out, so a fresh bubble is ready when currentLevel wraps.
				this.drawBubble((this.currentLevel + 8 - 2) % 8, 
						120 + step, 10,
						alpha * step / 10);
				this.drawBubble((this.currentLevel + 1) % 8, 
						350 + step, 10,
						(10 - step) * alpha / 10);
				this.drawBubble((this.currentLevel + 8 - 1) % 8, 
						130.0F + this.scrollOffset, 10 - step,
						alpha);
				this.drawBubble(this.currentLevel, 240.0F + this.scrollOffset,
						step, alpha);
			} else {
				this.drawBubble((this.currentLevel + 8 - 2) % 8, 
						120 + step, 10,
						alpha * step / 10);
				this.drawBubble((this.currentLevel + 1) % 8, 
						350 + step, 10,
						(10 - step) * alpha / 10);
				this.drawBubble(this.currentLevel, 240.0F + this.scrollOffset,
						step, alpha);
				this.drawBubble((this.currentLevel + 8 - 1) % 8, 
						130.0F + this.scrollOffset, 10 - step,
						alpha);
			}
		} else if (this.scrollOffset < 0.0F) {
			// Mirror of the positive branch: a leftward slide brings the right neighbour to the
			// centre and fades in the level two to the right.
			int step = (int) (-this.scrollOffset / 11.0F);
			if (this.scrollOffset > -55.0F) {
				this.drawBubble((this.currentLevel + 8 - 1) % 8, 
						130 - step, 10,
						(10 - step) * alpha / 10);
				this.drawBubble((this.currentLevel + 2) % 8, 
						360 - step, 10,
						alpha * step / 10);
				this.drawBubble((this.currentLevel + 1) % 8, 
						350.0F + this.scrollOffset, 10 - step,
						alpha);
				this.drawBubble(this.currentLevel, 240.0F + this.scrollOffset,
						step, alpha);
			} else {
				this.drawBubble((this.currentLevel + 8 - 1) % 8, 
						130 - step, 10,
						(10 - step) * alpha / 10);
				this.drawBubble((this.currentLevel + 2) % 8, 
						360 - step, 10,
						alpha * step / 10);
				this.drawBubble(this.currentLevel, 240.0F + this.scrollOffset,
						step, alpha);
				this.drawBubble((this.currentLevel + 1) % 8, 
						350.0F + this.scrollOffset, 10 - step,
						alpha);
			}
		}
		Draw.drawImage(this.frameImage, 5.0F, 210.0F, alphaColor);
		Draw.drawImageMirrored(this.frameImage, 240.0F, 210.0F, alphaColor);
		Draw.drawImage(this.borderImage, 89.0F, 134.0F, alphaColor);
		Draw.drawImage(this.borderImage, 89.0F, 561.0F, alphaColor);
		// Slots sit at x = 17, 147 and 277; the selected one uses the highlighted image three
		// entries later in slotImages.
		for (int i = 0; i < 3; i++) {
			if (this.selectedSlot == i) {
				Draw.drawImage(this.slotImages[(i + 3)], 110 + 130 * i - 93,
						119.0F, alphaColor);
			} else {
				Draw.drawImage(this.slotImages[i], 110 + 130 * i - 93, 119.0F,
						alphaColor);
			}
			if (unlockedLevels[this.currentLevel] <= i) {
				Draw.drawImage(this.lockOverlay, 110 + 130 * i - 93 + 120,
						174.0F, alphaColor);
			}
		}
		Draw.drawImage(this.footerImage, 60.0F, 460.0F, alphaColor);
		// Centres the level title across the 480-pixel width using the image's own width.
		Draw.drawImage(this.levelImages[this.currentLevel],
				(480.0F - this.levelImages[this.currentLevel].size.width) / 2.0F,
				468.0F, alphaColor);
		Draw.drawImage(this.actionImages[0], 80.0F, 717.0F, alphaColor);
		if ((this.stateTimer > 0) && (this.action == 0) && (this.state == 1)) {
			// Press feedback brightness falls with the countdown: at full scene alpha, stateTimer
			// 4 gives 255, 3 gives 195, 2 gives 135 and 1 gives 75.
			int scaleAlpha = (this.stateTimer * 60 + 15) * alpha / 255;
			int scaledColor = scaleAlpha | 0xFFFFFF00;
			Draw.drawImage(this.manager.menu.buttonPressedImage, 42.0F, 697.0F,
					scaledColor);
			Draw.drawImageMirrored(this.manager.menu.buttonPressedImage, 120.0F, 697.0F, 78,
					scaledColor);
			Draw.drawImage(this.actionImages[2], 59.0F, 681.0F, scaledColor);
		} else {
			Draw.drawImage(this.manager.menu.buttonImage, 42.0F, 697.0F, alphaColor);
			Draw.drawImageMirrored(this.manager.menu.buttonImage, 120.0F, 697.0F, 78,
					alphaColor);
		}
		if (unlockedLevels[this.currentLevel] > 0) {
			Draw.drawImage(this.actionImages[1], 180.0F, 630.0F, alphaColor);
			if ((this.stateTimer > 0) && (this.action == 1) && (this.state == 1)) {
				int scaleAlpha = (this.stateTimer * 60 + 15) * alpha / 255;
				int scaledColor = scaleAlpha | 0xFFFFFF00;
				Draw.drawImageMirrored(this.manager.menu.playButtonPressed, 240.0F, 607.0F, 149,
						scaledColor);
				Draw.drawImage(this.actionImages[3], 146.0F, 595.0F,
						scaledColor);
				Draw.drawImage(this.manager.menu.playButtonPressed, 96.0F, 607.0F, scaledColor);
			} else {
				Draw.drawImage(this.manager.menu.playButton, 96.0F, 612.0F,
						alphaColor);
				Draw.drawImageMirrored(this.manager.menu.playButton, 240.0F, 612.0F, 144,
						alphaColor);
			}
		}
		// Combines the pulsing field alpha with the scene fade passed in, so the panels both pulse
		// and fade with the screen.
		int scaleAlpha = this.alpha * alpha / 255;
		int scaledColor = scaleAlpha | 0xFFFFFF00;
		Draw.drawImage(this.manager.menu.panelImage, 114.0F, 575.0F, scaledColor);
		Draw.drawImageMirrored(this.manager.menu.panelImage, 240.0F, 575.0F, 126, scaledColor);
		Draw.drawFlippedY(this.manager.menu.panelImage, 114.0F, 98.0F, 28, scaledColor);
		Draw.drawRotated(this.manager.menu.panelImage, 240.0F, 98.0F, 180.0F, 126.0F, 28.0F,
				scaledColor);
	}

	/**
	 * offset 0 draws the bubble at full 250 by 218 size and offset 10 at 60 percent, 150 by 130.8,
	 * centred on targetX and y 329.
	 */
	private void drawBubble(int levelIndex, float targetX, int offset, int alpha) {
		float scaleX = 5.0F - 0.2F * offset;
		float scaleY = 5.0F - 0.2F * offset;
		float width = 250.0F * scaleX / 5.0F;
		float height = 218.0F * scaleY / 5.0F;
		Draw.drawImageScaled(this.bubbleImages[levelIndex], targetX - width / 2.0F,
				329.0F - height / 2.0F, width, height, 
				alpha | 0xFFFFFF00);
		// The shared overlay image grows more opaque as offset rises, so receding bubbles look
		// dimmer than the centre one.
		Draw.drawImageScaled(this.bubbleImages[8], targetX - width / 2.0F,
				329.0F - height / 2.0F, width, height, 
				(alpha * offset / 10 | 0xFFFFFF00));
	}

	public final void load() {
		this.frameImage = ImageUtil.loadImage("gold/xmglupjz.png");
		this.edgeImage = ImageUtil.loadImage("gold/gbopzbgzi.png");
		this.borderImage = ImageUtil.loadImage("gold/uigvmn3h.png");
		this.lockOverlay = ImageUtil.loadImage("gold/ci4.png");
		this.footerImage = ImageUtil.loadImage("gold/aqgmb.png");
		this.emptyImage = ImageUtil.loadImage("jwm4g.png");
		this.actionImages[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
		this.actionImages[1] = ImageUtil.loadImage("gold/urgl.png");
		this.actionImages[2] = ImageUtil.loadImage("gold/2qyrln3.png");
		this.actionImages[3] = ImageUtil.loadImage("gold/yhnq.png");
		this.slotImages[0] = ImageUtil.loadImage("gold/xwszyop.png");
		this.slotImages[1] = ImageUtil.loadImage("gold/mkaomwl.png");
		this.slotImages[2] = ImageUtil.loadImage("gold/qcp7eb1.png");
		this.slotImages[3] = ImageUtil.loadImage("gold/ero4oju.png");
		this.slotImages[4] = ImageUtil.loadImage("gold/y2ducoh.png");
		this.slotImages[5] = ImageUtil.loadImage("gold/ngsgezs.png");
		// Bubble and title images are numbered from 1 in their file names while the arrays are
		// indexed from 0.
		for (int i = 0; i < 8; i++) {
			this.bubbleImages[i] = ImageUtil.loadImage("gold/sl_tu"
					+ (i + 1) + "1.png");
			this.levelImages[i] = ImageUtil.loadImage("gold/sl_g"
					+ (i + 1) + ".png");
		}
		this.bubbleImages[8] = ImageUtil.loadImage("gold/sl_tu12.png");
	}

	/**
	 * Only a drag already started by onTouchDown in state 2 is tracked; other states ignore
	 * movement.
	 */
	public final void onDrag(float dragX) {
		switch (this.state) {
		case 2:
			this.touchX = dragX;
		}
	}

	public final void onTouchDown(float touchX, float touchY) {
		switch (this.state) {
		case 1:
			// Taps are ignored while a button press is still playing its four-frame feedback.
			if (this.stateTimer == 0)
				if ((touchY > 600.0F) && (touchY < 690.0F)) {
					if (unlockedLevels[this.currentLevel] > 0) {
						this.action = 1;
						this.stateTimer = 4;
						GameManager.playRandomSound(1);
					}
				} else if ((touchY > 700.0F) && (touchX < 240.0F)) {
					this.action = 0;
					this.stateTimer = 4;
					GameManager.playRandomSound(1);
				} else if ((touchX > 45.0F) && (touchX < 435.0F) && (touchY > 140.0F)
						&& (touchY < 210.0F)) {
					// Maps x 45..435 onto slots 0..2 in 130-pixel bands; e.g. touchX 200 gives
					// (155)/130 = slot 1, accepted only if fewer than that many slots are locked.
					int slot = (int) ((touchX - 45.0F) / 130.0F);
					if (slot < unlockedLevels[this.currentLevel]) {
						this.selectedSlot = slot;
						GameManager.playRandomSound(1);
					}
				} else if ((touchY > 280.0F) && (touchY < 370.0F) && (touchX < 55.0F)) {
					this.slideSpeed = 11.0F;
					this.state = 3;
					GameManager.playRandomSound(1);
				} else if ((touchY > 280.0F) && (touchY < 370.0F)
						&& (touchX > 425.0F)) {
					this.slideSpeed = -11.0F;
					this.state = 3;
					GameManager.playRandomSound(1);
				} else if ((touchY > 210.0F) && (touchY < 450.0F)) {
					this.touchStartX = touchX;
					this.touchX = touchX;
					this.state = 2;
				}
			break;
		}
	}

	public final void draw() {
		this.manager.menu.drawBackground(255);
		this.manager.menu.drawForeground(255);
		switch (this.state) {
		case 0:
		case 10:
			// During fade-in or fade-out the scene alpha follows stateTimer: 10 gives 255 and 0
			// gives 5.
			this.drawScene(5 + this.stateTimer * 25);
			break;
		case 1:
		case 2:
		case 3:
			this.drawScene(255);
		}
		// Colour -1 has every bit set, drawing the overlay fully opaque on top of everything.
		Draw.drawImage(MenuScreen.overlayImage, 0.0F, 0.0F, -1);
	}

	public final void show() {
		this.state = 0;
		this.stateTimer = 0;
		this.action = 0;
		this.selectedSlot = 0;
		this.alpha = 255;
		this.alphaStep = 10;
		// Opens on the highest unlocked level; if none is unlocked currentLevel keeps its previous
		// value.
		for (int i = unlockedLevels.length - 1; i >= 0; i--) {
			if (unlockedLevels[i] > 0) {
				this.currentLevel = i;
				break;
			}
		}
		this.manager.state = GameManager.SCREEN_LEVEL_CAROUSEL;
		EventTracker.trackLevelSelectOpened();
	}

	public final void onTouchUp() {
		// Releasing before the drag passed 20 pixels cancels it and snaps the carousel back to
		// rest.
		if (this.state == 2) {
			this.state = 1;
			this.scrollOffset = 0.0F;
		}
	}

	public final void update() {
		this.manager.menu.update();
		this.alpha += this.alphaStep;
		if (this.alpha >= 255) {
			this.alpha = 255;
			this.alphaStep = (-Math.abs(this.alphaStep));
		} else if (this.alpha <= 50) {
			this.alpha = 50;
			this.alphaStep = Math.abs(this.alphaStep);
		}
		switch (this.state) {
		case 0:
			this.stateTimer += 1;
			if (this.stateTimer >= 10) {
				this.stateTimer = 0;
				this.state = 1;
			}
			break;
		case 1:
			// Re-checked every idle frame, so the info panel stage is requested as long as the
			// prompt is not done and the second level is open.
			if ((!LevelProgress.promptDone) && (unlockedLevels[1] > 0))
				this.manager.infoPanel.setStage(10, GameManager.SCREEN_LEVEL_CAROUSEL);
			if (this.stateTimer > 0) {
				this.stateTimer -= 1;
				// When the press feedback ends the chosen slot and the 1-based level are published
				// to GalaxyGame before fading out.
				if (this.stateTimer <= 0) {
					GalaxyGame.difficulty = this.selectedSlot;
					GalaxyGame.level = (this.currentLevel + 1);
					this.stateTimer = 10;
					this.state = 10;
				}
			}
			break;
		case 2:
			this.scrollOffset = (this.touchX - this.touchStartX);
			// Once the drag exceeds 20 pixels either way the slide is committed and continues at
			// 11 pixels per frame from the dragged offset, even if the finger lifts.
			if (this.scrollOffset > 20.0F) {
				this.slideSpeed = 11.0F;
				this.state = 3;
			} else if (this.scrollOffset < -20.0F) {
				this.slideSpeed = -11.0F;
				this.state = 3;
			}
			break;
		case 3:
			this.scrollOffset += this.slideSpeed;
			if (this.slideSpeed > 0.0F) {
				if (this.scrollOffset >= 110.0F) {
					this.scrollOffset = 0.0F;
					// A rightward slide brings the left neighbour to the centre, so the index
					// steps back with wrap-around, 0 becoming 7.
					this.currentLevel = ((this.currentLevel + 8 - 1) % 8);
					if (unlockedLevels[this.currentLevel] > 0) {
						this.selectedSlot = 0;
					} else {
						// A locked level gets slot -1 so no slot is drawn highlighted.
						this.selectedSlot = -1;
					}
					this.stateTimer = 0;
					this.state = 1;
				}
			} else if ((this.slideSpeed < 0.0F)
					&& (this.scrollOffset <= -110.0F)) {
				this.scrollOffset = 0.0F;
				this.currentLevel = ((this.currentLevel + 1) % 8);
				if (unlockedLevels[this.currentLevel] > 0) {
					this.selectedSlot = 0;
				} else {
					this.selectedSlot = -1;
				}
				this.stateTimer = 0;
				this.state = 1;
			}
			break;
		case 10:
			// Fade-out takes five frames from 10; at zero the stored action picks the next screen:
			// 0 returns via fleetSelect, 1 opens the upgrade shop.
			this.stateTimer -= 2;
			if (this.stateTimer <= 0) {
				switch (this.action) {
				case 0:
					this.manager.fleetSelect.reset();
					break;
				case 1:
					GalaxyGame.level = (this.currentLevel + 1);
					this.manager.upgradeShop.show();
				}
			}
			break;
		}
	}
}
