/*
 * Shows the upgrade shop and lets the player spend gold on six upgrade rows. show() resets the
 * screen and makes it the manager's active state. update() advances the fades and the highlight
 * pulse and finishes button presses. onTouch() buys a row at once or starts a four-update button
 * press. draw() picks the layers for each state and delegates the rows, gold total and buttons to
 * drawItems. Gold is the shared GalaxyGame.displayScore, and levels live in the static
 * upgradeLevels, so purchases outlast this object.
 */
package com.brivadex.chicken2017;

import com.a.tracking.EventTracker;
import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;
import com.brivadex.boss.Renderer;

/**
 * Upgrade shop with six rows. State 0 fades in over 10 updates, 1 accepts taps, 10 fades out to
 * the level carousel, and 20 fades out over the gameplay view before handing control to it.
 */
public final class UpgradeShopScreen {

	GameManager manager;
	int state;
	int stateTimer;
	int selectedItem;
	int fadeAlpha;
	int fadeStep;
	int panelIndex;
	int pulseTimer;
	int lastUpgraded;
	Image labelImage;
	Image numberImage;
	Image costImage;
	Image[] itemImages = new Image[6];
	Image goldIcon;
	Image goldIconLarge;
	Image[] labelImages = new Image[4];
	Image panelImage;
	Image bannerImage;
	/**
	 * Gold charged per level by row index; the price is the same for every level. A cost of 0 or
	 * less would make buyUpgrade skip the purchase and both sounds.
	 */
	final int[] upgradeCosts = { 500, 500, 600, 200, 500, 300 };
	/**
	 * Level cap per row. drawItems also draws it at x 410, next to the current level at x 387.
	 */
	final int[] maxLevels = { 9, 9, 9, 6, 6, 9 };
	/**
	 * Static and shared. Each entry stays between 0 and the maxLevels value of the same index,
	 * because buyUpgrade refuses purchases at the cap. Index 5 is also persisted through
	 * LevelProgress.lastItemLevel.
	 */
	public static int[] upgradeLevels = new int[6];
	int rowTop = 160;
	int rowHeight = 66;

	/**
	 * Only the two gold icons load here. drawItems reads images that only load() assigns, so
	 * load() must run before the first draw.
	 */
	public UpgradeShopScreen(GameManager gm) {
		this.manager = gm;
		this.goldIcon = ImageUtil.loadImage("gold/hriafgg.png");
		this.goldIconLarge = ImageUtil.loadImage("gold/fehdrsc.png");
	}

	/**
	 * selectedItem moves the highlight even when the row is capped or unaffordable. Example: item
	 * 3 costs 200, so gold 250 becomes 50 and the level rises by one.
	 */
	private void buyUpgrade(int itemIndex) {
		this.selectedItem = itemIndex;
		if (upgradeLevels[itemIndex] >= this.maxLevels[itemIndex])
			return;
		// A purchase only happens when the gold covers the cost. Sound 1 plays either way; sound 2
		// plays only on success.
		if (this.upgradeCosts[itemIndex] > 0) {
			if (GalaxyGame.displayScore >= this.upgradeCosts[itemIndex]) {
				GalaxyGame.displayScore -= this.upgradeCosts[itemIndex];
				upgradeLevels[itemIndex]++;
				this.lastUpgraded = itemIndex;
				// Starts the enlarged-digit effect at scale 1 + 0.4 * 5 = 3.0, which shrinks by
				// 0.4 per drawn frame.
				this.pulseTimer = 5;
				// Item 5 is also written to LevelProgress.lastItemLevel before saving, and show()
				// copies it back.
				LevelProgress.lastItemLevel = upgradeLevels[5];
				LevelProgress.save();
				GameManager.playRandomSound(2);
			} else if (LevelProgress.promptDone) {
				EventTracker.trackNotEnoughGold();
			}
			GameManager.playRandomSound(1);
		}
	}

	/**
	 * Draws the six rows with cost, current and maximum level, the pulsing row highlight, the
	 * translucent panel, the gold total and the two buttons. Every colour is scaled by the alpha
	 * passed in.
	 */
	private void drawItems(int alpha) {
		// The low byte is alpha and the upper bytes are forced on. Callers pass 5..255, e.g. 5 +
		// 10 * 25 = 255 at the start of a fade.
		int alphaColor = alpha | 0xFFFFFF00;
		for (int i = 0; i < this.itemImages.length; i++) {
			// Rows 0-2 start at y 110 and rows 3-5 at y 165, leaving a 55 px gap; row 3 sits at
			// 165 + 3 * 66 = 363. onTouch and the highlight use the same split. This overwrites
			// rowTop on every draw.
			this.rowTop = i < 3 ? 110 : 165;
			Draw.drawImage(this.itemImages[i], 60.0F, this.rowTop + this.rowHeight * i,
					alphaColor);
			Draw.drawImage(this.costImage, 389.0F, this.rowTop + this.rowHeight * i + 37,
					alphaColor);
			// This is the cap, always shown beside the current level.
			Draw.drawNumber(this.numberImage, 410.0F,
					this.rowTop + this.rowHeight * i + 38,
					this.maxLevels[i], 1, alphaColor);
			// Items 3-5 use the counter style. The other items show their level clamped to the
			// maximum.
			if ((i == 3) || (i == 4) || (i == 5))
				Draw.drawNumber(this.numberImage, 387.0F,
						this.rowTop + this.rowHeight * i + 38,
						upgradeLevels[i], alphaColor);
			else if (upgradeLevels[i] < this.maxLevels[i])
				Draw.drawNumber(this.numberImage, 387.0F,
						this.rowTop + this.rowHeight * i + 38,
						upgradeLevels[i], 1, alphaColor);
			else {
				Draw.drawNumber(this.numberImage, 387.0F,
						this.rowTop + this.rowHeight * i + 38,
						this.maxLevels[i], 1, alphaColor);
			}
			if ((this.pulseTimer > 0) && (this.lastUpgraded == i)) {
				// Each digit is a 10 px wide cell in numberImage, so digit 7 reads x 70..80.
				int digit = upgradeLevels[i] % 10;
				Renderer.getInstance().drawTextureRegion(this.numberImage,
						digit * 10, 0.0F, digit * 10 + 10,
						16.0F, 382.0F,
						this.rowTop + this.rowHeight * i + 38 + 8,
						5.0F, 8.0F, 1.0F + 0.4F * this.pulseTimer,
						1.0F + 0.4F * this.pulseTimer, alphaColor);
				// Only the upgraded row matches, so the timer drops once per frame.
				this.pulseTimer -= 1;
			}
			Draw.drawNumber(this.numberImage, 185.0F,
					this.rowTop + this.rowHeight * i + 36,
					Math.abs(this.upgradeCosts[i]), alphaColor);
		}
		// The highlight uses the same 110/165 split as the rows. Its alpha is fadeAlpha scaled by
		// the screen alpha, so fadeAlpha 50 at alpha 255 gives 50.
		if (this.selectedItem < 3) {
			Draw.drawImage(this.labelImage, 54.0F,
					110 + this.selectedItem * this.rowHeight - 6,
					(this.fadeAlpha * alpha / 255 | 0xFFFFFF00));
		} else {
			Draw.drawImage(this.labelImage, 54.0F,
					165 + this.selectedItem * this.rowHeight - 6,
					(this.fadeAlpha * alpha / 255 | 0xFFFFFF00));
		}
		// The panel is drawn at 120/255 of the screen alpha, so about 47 percent, or 120 when
		// fully shown.
		Draw.drawImage(this.panelImage, 210.0F, 526.0F, (alpha * 120 / 255 | 0xFFFFFF00));

		// The banner pulses with the shared GameManager.alpha rather than this screen's fadeAlpha.
		Draw.drawImage(this.bannerImage, 210.0F, 526.0F,
				(GameManager.alpha * alpha / 255 | 0xFFFFFF00));
		Draw.drawImage(this.manager.menu.coinImages[0], 321.0F, 715.0F, alphaColor);
		Draw.drawImage(this.manager.menu.coinImages[2], 359.0F, 722.0F, alphaColor);


		// The gold total is truncated to int and drawn left-aligned from x 397.
		Draw.drawNumber(this.numberImage, 397.0F, 724.0F,
				(int) GalaxyGame.displayScore, 1, Draw.ALIGN_LEFT, alphaColor);
		Draw.drawImage(this.labelImages[0], 80.0F, 717.0F, alphaColor);
		if ((this.stateTimer > 0) && (this.panelIndex == 0) && (this.state == 1)) {
			// stateTimer runs 4..1 after a press, giving 255, 195, 135 and 75 before scaling by
			// the screen alpha.
			int scaleAlpha = (this.stateTimer * 60 + 15) * alpha / 255;
			int scaledColor = scaleAlpha | 0xFFFFFF00;
			Draw.drawImage(this.manager.menu.buttonPressedImage, 42.0F, 697.0F,
					scaledColor);
			Draw.drawImageMirrored(this.manager.menu.buttonPressedImage, 120.0F, 697.0F, 78,
					scaledColor);
			Draw.drawImage(this.labelImages[2], 59.0F, 681.0F, scaledColor);
		} else {
			Draw.drawImage(this.manager.menu.buttonImage, 42.0F, 697.0F, alphaColor);
			Draw.drawImageMirrored(this.manager.menu.buttonImage, 120.0F, 697.0F, 78,
					alphaColor);
		}
		Draw.drawImage(this.labelImages[1], 180.0F, 645.0F, alphaColor);
		// This is the play button press, using the same 4..1 alpha ramp as the back button above.
		if ((this.stateTimer > 0) && (this.panelIndex == 1) && (this.state == 1)) {
			int scaleAlpha = (this.stateTimer * 60 + 15) * alpha / 255;
			int scaledColor = scaleAlpha | 0xFFFFFF00;
			Draw.drawImageMirrored(this.manager.menu.playButtonPressed, 240.0F, 622.0F, 149,
					scaledColor);
			Draw.drawImage(this.labelImages[3], 146.0F, 610.0F, scaledColor);
			Draw.drawImage(this.manager.menu.playButtonPressed, 96.0F, 622.0F, scaledColor);
		} else {
			Draw.drawImage(this.manager.menu.playButton, 96.0F, 627.0F, alphaColor);
			Draw.drawImageMirrored(this.manager.menu.playButton, 240.0F, 627.0F, 144,
					alphaColor);
		}
	}

	public final void load() {
		this.labelImage = ImageUtil.loadImage("gold/dzaf9wx.png");
		this.numberImage = ImageUtil.loadImage("mzly.png");
		this.costImage = ImageUtil.loadImage("gold/cytgug.png");
		this.labelImages[0] = ImageUtil.loadImage("gold/ynuqgtp.png");
		this.labelImages[1] = ImageUtil.loadImage("gold/gnxv.png");
		this.labelImages[2] = ImageUtil.loadImage("gold/2qyrln3.png");
		this.labelImages[3] = ImageUtil.loadImage("gold/oafi.png");
		for (int i = 0; i < this.itemImages.length; i++)
			this.itemImages[i] = ImageUtil.loadImage("gold/zy_zi"
					+ (i + 1) + ".png");
		this.panelImage = ImageUtil.loadImage("gold/vvssd.png");
		this.bannerImage = ImageUtil.loadImage("gold/hhpni.png");
	}

	/**
	 * Input is taken only in state 1 with no press pending. The play button band is x 90..390, y
	 * 600..690, and the back button is y above 700, x below 240. Row taps buy at once without the
	 * press countdown.
	 */
	public final void onTouch(float touchX, float touchY) {
		switch (this.state) {
		case 1:
			if (this.stateTimer == 0) {
				int row;
				// Buttons are tested before the rows, and the panel area is tested before the
				// lower rows. Taps at x 240..420, y 525..561 on row 5 therefore fall into the
				// ignored panel branch.
				if ((touchY > 600.0F) && (touchY < 690.0F) && (touchX > 90.0F) && (touchX < 390.0F)) {
					this.panelIndex = 1;
					this.stateTimer = 4;
					GameManager.playRandomSound(1);
				} else if ((touchY > 700.0F) && (touchX < 240.0F)) {
					this.panelIndex = 0;
					this.stateTimer = 4;
					GameManager.playRandomSound(1);
				} else if ((touchX > 240.0F) && (touchX < 460.0F) && (touchY > 525.0F)
						&& (touchY < 600.0F)) {
					// touches on the panel area are ignored
				} else if ((touchX > 60.0F) && (touchX < 420.0F) && (touchY > 110.0F)
						&& (touchY < 110 + this.rowHeight * 3)) {
					// Example: touchY 200 gives (200 - 110) / 66 = row 1.
					row = (int) ((touchY - 110.0F) / this.rowHeight); this.buyUpgrade(row);
				} else if ((touchX > 60.0F) && (touchX < 420.0F) && (touchY > 165 + this.rowHeight * 3)
						&& (touchY < 165 + this.rowHeight * 6)) {
					// The lower band starts at y 363, so the result is 3..5. Example: touchY 500
					// gives (500 - 165) / 66 = 5.
					row = (int) ((touchY - 165.0F) / this.rowHeight); this.buyUpgrade(row);
				}
			}
			break;
		}
	}

	/**
	 * State 0 shows stateTimer 0..9, so alpha goes 5..230. State 10 counts down from 10, and
	 * stateTimer 4 gives 105. State 20 draws gameplay first and fades the menu and items over it,
	 * so the game shows through as the timer falls.
	 */
	public final void draw() {
		switch (this.state) {
		case 0:
		case 10:
			this.manager.menu.drawBackground(255);
			this.manager.menu.drawForeground(255);
			// The timer climbs in state 0 and falls in state 10, so the same formula fades in or
			// out.
			this.drawItems(5 + this.stateTimer * 25);
			Draw.drawImage(MenuScreen.overlayImage, 0.0F, 0.0F, -1);
			break;
		case 1:
			this.manager.menu.drawBackground(255);
			this.manager.menu.drawForeground(255);
			this.drawItems(255);
			Draw.drawImage(MenuScreen.overlayImage, 0.0F, 0.0F, -1);
			break;
		case 20:
			this.manager.gameplay.draw();
			this.manager.menu.drawBackground(5 + this.stateTimer * 25);
			this.manager.menu.drawForeground(5 + this.stateTimer * 25);
			this.drawItems(5 + this.stateTimer * 25);
			// The overlay slides from y 0 at stateTimer 10 to y -80 at 0.
			Draw.drawImage(MenuScreen.overlayImage, 0.0F, 
					this.stateTimer * 8 - 80, -1);
		}
	}

	/**
	 * The fades restart, so the highlight starts at full brightness and the first press is allowed
	 * at once.
	 */
	public final void show() {
		this.state = 0;
		this.stateTimer = 0;
		this.panelIndex = 0;
		this.selectedItem = 0;
		this.fadeAlpha = 255;
		this.fadeStep = 10;
		// Restores item 5's level from saved progress. SCREEN_UPGRADE_SHOP is the manager state
		// this screen runs under, and it is also passed as the return state in update.
		upgradeLevels[5] = LevelProgress.lastItemLevel;
		this.manager.state = GameManager.SCREEN_UPGRADE_SHOP;
	}

	public final void update() {
		// The menu layers keep animating under the shop on every update.
		this.manager.menu.update();
		// fadeAlpha bounces between 50 and 255 in steps of 10, which drives the selection
		// highlight pulse.
		this.fadeAlpha += this.fadeStep;
		if (this.fadeAlpha >= 255) {
			this.fadeAlpha = 255;
			this.fadeStep = (-Math.abs(this.fadeStep));
		} else if (this.fadeAlpha <= 50) {
			this.fadeAlpha = 50;
			this.fadeStep = Math.abs(this.fadeStep);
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
			// Checked on every update while the prompt is pending and the second carousel level
			// has an unlocked slot.
			if ((!LevelProgress.promptDone) && (CarouselScreen.unlockedLevels[1] > 0))
				this.manager.infoPanel.setStage(10, GameManager.SCREEN_UPGRADE_SHOP);
			// The hint for the current mode is offered on every update in state 1.
			if (LevelProgress.mode == 0) {
				this.manager.gameLogic.showHint(0, GameManager.SCREEN_UPGRADE_SHOP);
			} else if (LevelProgress.mode == 1) {
				this.manager.gameLogic.showHint(1, GameManager.SCREEN_UPGRADE_SHOP);
			} else if (LevelProgress.mode == 2) {
				this.manager.gameLogic.showHint(2, GameManager.SCREEN_UPGRADE_SHOP);
			}
			// In state 1, stateTimer is the press countdown set to 4 by onTouch.
			if (this.stateTimer > 0) {
				this.stateTimer -= 1;
				// The press animation lasts four updates before the chosen action starts.
				if (this.stateTimer <= 0) {
					switch (this.panelIndex) {
					case 0:
						this.stateTimer = 10;
						this.state = 10;
						break;
					case 1:
						// Gameplay is loaded and reset before the fade so state 20 can draw it
						// underneath. The manager stays on this screen's state so this screen
						// keeps running the fade.
						this.manager.gameplay.loadResources();
						this.manager.gameplay.resetGame();
						this.stateTimer = 10;
						this.state = 20;
						this.manager.state = GameManager.SCREEN_UPGRADE_SHOP;
						EventTracker.trackGameStart();
					}
				}
			}
			break;
		case 10:
			// Decrements by 2, so the fade-out from 10 takes five updates.
			this.stateTimer -= 2;
			// Only panelIndex 0 leads into state 10, so the carousel is the only exit here.
			if (this.stateTimer <= 0) {
				switch (this.panelIndex) {
				case 0:
					this.manager.levelCarousel.show();
				}
			}
			break;
		case 20:
			this.stateTimer -= 1;
			if (this.stateTimer <= 0) {
				switch (this.panelIndex) {
				case 1:
					// After 10 updates, control passes to gameplay.
					this.manager.state = GameManager.SCREEN_GAME;
				}
			}
			break;
		}
	}
}
