/*
 * Runs the high-score screen over eight static rows of {rank icon index, score}, kept in
 * descending order. start inserts a new score, saves progress and switches the game to
 * SCREEN_HIGH_SCORES. update then steps through phase 0 (fade in), phase 1 (row bars grow one
 * after another), phase 2 (wait for the back button) and phase 10 (fade out, then open the menu).
 * draw picks the panel alpha from the phase and timer, and onTouch reacts only in phase 2.
 */
package com.brivadex.chicken2017;

import android.util.Log;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

public final class ScoreBoard {
	/**
	 * The static block creates eight zeroed rows, so any positive score qualifies until the table
	 * fills.
	 */
	public static int[][] highScores;
	int phase;
	int timer;
	int selectedIndex;
	int mode;
	GameManager game;
	Image headerTexture;
	Image rowTexture;
	Image footerTexture;
	Image rankTexture;
	Image[] buttonTextures;
	Image[] rankIcons;
	byte[] barHeights;
	int alpha;
	int fadeStep;
	final int rowTop = 235;
	final int rowHeight = 52;

	static {
		ScoreBoard.highScores = new int[8][2];
	}

	public ScoreBoard(GameManager game) {
		this.buttonTextures = new Image[2];
		this.rankIcons = new Image[4];
		this.barHeights = new byte[8];
		this.game = game;
	}

	/**
	 * Returns the first row whose score is not above the new one, so a tie ranks above the
	 * existing entry. Example: with rows 500, 300, 0 and a score of 300, the result is 1. A score
	 * of zero or less gives -1.
	 */
	public static int rankForScore(final int score) {
		if (score > 0) {
			for (int i = 0; i < ScoreBoard.highScores.length; ++i) {
				if (score >= ScoreBoard.highScores[i][1]) {
					return i;
				}
			}
		}
		return -1;
	}

	private void drawPanel(final int alpha) {
		// Alpha goes in the low byte of an otherwise white color; callers pass values from 5 to
		// 255.
		final int color = 0xFFFFFF00 | alpha;
		Draw.drawImage(this.headerTexture, 78.0f, 138.0f, color);
		Draw.drawImage(this.footerTexture, 89.0f, 637.0f, color);
		for (int i = 0; i < ScoreBoard.highScores.length; ++i) {
			float height = this.barHeights[i];
			if (height <= 0.0f)
				continue;
			// Bars grow to 45 but are drawn at most 44 tall, centered on rowTop + i * rowHeight.
			// Rank, icon and score appear only once a bar is full and its row holds a score.
			if (height > 44.0f) {
				height = 44.0f;
			}
			Draw.drawImageScaled(this.rowTexture, 85.0f, rowTop + i * rowHeight - height / 2.0f,
					310.0f, height, color);
			if (height >= 44.0f && ScoreBoard.highScores[i][1] > 0) {
				Draw.drawNumber(this.rankTexture, 135.0f, i * rowHeight + 226, i + 1, 1,
						color);
				Draw.drawImage(this.rankIcons[ScoreBoard.highScores[i][0]], 195.0f,
						i * rowHeight + 226, color);
				Draw.drawNumber(this.rankTexture, 325.0f, i * rowHeight + 226,
						ScoreBoard.highScores[i][1], color);
			}
		}
		Draw.drawImage(this.buttonTextures[0], 80.0f, 717.0f, color);
		if (timer > 0 && selectedIndex == 0
				&& this.phase == 2) {
			// The pressed button fades with the countdown: timer 4 at full alpha gives (15 + 240)
			// * 255 / 255 = 255, while timer 1 gives 75.
			final int color2 = 0xFFFFFF00 | (15 + timer * 60) * alpha / 255;
			Draw.drawImage(game.menu.buttonPressedImage, 42.0f, 697.0f,
					color2);
			Draw.drawImageMirrored(game.menu.buttonPressedImage, 120.0f, 697.0f,
					78, color2);
			Draw.drawImage(this.buttonTextures[1], 59.0f, 681.0f,
					color2);
		} else {
			Draw.drawImage(game.menu.buttonImage, 42.0f, 697.0f, color);
			Draw.drawImageMirrored(game.menu.buttonImage, 120.0f, 697.0f, 78,
					color);
		}
		final int menuColor = 0xFFFFFF00 | this.alpha
				* alpha / 255;
		Draw.drawImage(game.menu.panelImage, 114.0f, 650.0f, menuColor);
		Draw.drawImageMirrored(game.menu.panelImage, 240.0f, 650.0f, 126,
				menuColor);
		Draw.drawFlippedY(game.menu.panelImage, 114.0f, 98.0f, 28, menuColor);
		Draw.drawRotated(game.menu.panelImage, 240.0f, 98.0f,
				180.0f, 126.0f, 28.0f, menuColor);
	}

	public final void loadTextures() {
		this.headerTexture = ImageUtil
				.loadImage("gold/c25svx.png");
		this.rowTexture = ImageUtil.loadImage("gold/t0tx2v.png");
		this.footerTexture = ImageUtil.loadImage("gold/9aooby.png");
		this.rankTexture = ImageUtil.loadImage("ukfy.png");
		this.buttonTextures[0] = ImageUtil
				.loadImage("gold/ynuqgtp.png");
		this.buttonTextures[1] = ImageUtil
				.loadImage("gold/2qyrln3.png");
		this.rankIcons[0] = ImageUtil.loadImage("gold/pbvcnc.png");
		this.rankIcons[1] = ImageUtil.loadImage("gold/mwtmto.png");
		this.rankIcons[2] = ImageUtil.loadImage("gold/fnjgnu.png");
		this.rankIcons[3] = ImageUtil.loadImage("gold/sjmdfc.png");
	}

	public final void onTouch(final float x, final float y) {
		switch (this.phase) {
		case 2: {
			// Requiring timer 0 ignores taps while a press is already counting down. The hit area
			// is the bottom-left back button, and update turns a timer of 4 into phase 10 four
			// frames later.
			if (this.timer == 0 && y > 700.0f && x < 240.0f) {
				this.selectedIndex = 0;
				this.timer = 4;
				GameManager.playRandomSound(1);
				break;
			}
			break;
		}
		}
	}

	public final void start(final int score, final int mode) {
		this.phase = 0;
		this.timer = 0;
		this.selectedIndex = -1;
		if (score > 0) {
			com.a.tracking.EventTracker.submitScore(score);
			Log.d("===== PH =====", " begin ");
			// The first row the score meets or beats receives it after the rows below shift down
			// by one, dropping the last row. selectedIndex records that row, or stays -1.
			for (int row = 0; row < ScoreBoard.highScores.length; row++) {
				Log.d("===== PH =====", row + " chack ");
				if (score >= ScoreBoard.highScores[row][1]) {
					Log.d("===== PH =====", row + " chack ");
					// shift lower entries down to make room for the new score
					for (int k = ScoreBoard.highScores.length - 1; k > row; --k) {
						ScoreBoard.highScores[k][0] = ScoreBoard.highScores[k - 1][0];
						ScoreBoard.highScores[k][1] = ScoreBoard.highScores[k - 1][1];
					}
					ScoreBoard.highScores[row][0] = PlayerShip.shipType - 1;
					ScoreBoard.highScores[row][1] = score;
					this.selectedIndex = row;
					break;
				}
			}
		}
		this.alpha = 255;
		this.fadeStep = 10;
		for (int i = 0; i < this.barHeights.length; ++i) {
			this.barHeights[i] = 0;
		}
		this.mode = mode;
		if (mode == GameManager.SCREEN_MENU) {
			com.a.tracking.EventTracker.showLeaderboard();
		}
		LevelProgress.save();
		this.game.state = GameManager.SCREEN_HIGH_SCORES;
	}

	public final void draw() {
		this.game.menu.drawBackground(255);
		this.game.menu.drawForeground(255);
		switch (this.phase) {
		case 0:
		case 10: {
			// In phase 0 the timer runs 0, 3, 6, 9, so alpha rises from 5 to 230. In phase 10 the
			// timer runs down from 10 by 2, so alpha falls from 255 in steps of 50.
			this.drawPanel(5 + this.timer * 25);
			break;
		}
		case 1:
		case 2: {
			this.drawPanel(255);
			break;
		}
		}
		Draw.drawImage(MenuScreen.overlayImage, 0.0f, 0.0f, -1);
	}

	public final void startWithScore(final int score) {
		this.start(score, GameManager.SCREEN_MENU);
	}

	public final void update() {
		this.game.menu.update();
		// The field alpha bounces between 50 and 255 in steps of 10 and pulses the panel
		// decorations drawn by drawPanel.
		this.alpha += this.fadeStep;
		if (this.alpha >= 255) {
			this.alpha = 255;
			this.fadeStep = -Math.abs(this.fadeStep);
		} else if (this.alpha <= 50) {
			this.alpha = 50;
			this.fadeStep = Math.abs(this.fadeStep);
		}
		switch (this.phase) {
		case 0: {
			this.timer += 3;
			if (this.timer >= 10) {
				this.timer = 0;
				this.phase = 1;
				break;
			}
			break;
		}
		case 1: {
			++this.timer;
			// Bar i starts growing once the timer reaches 2i + 2 and gains 5 per frame up to 45.
			// Bar 7 starts at timer 16 and reaches 45 at timer 24, which ends phase 1.
			for (int i = 0; i < this.timer / 2
					&& i < this.barHeights.length; ++i) {
				if (this.barHeights[i] < 45) {
					this.barHeights[i] += 5;
				}
			}
			if (this.barHeights[7] >= 44) {
				this.timer = 0;
				this.phase = 2;
				break;
			}
			break;
		}
		case 2: {
			if (this.timer > 0) {
				--this.timer;
				if (this.timer <= 0) {
					this.phase = 10;
					this.timer = 10;
					break;
				}
				break;
			}
			break;
		}
		case 10: {
			this.timer -= 2;
			if (this.timer <= 0) {
				if (this.mode == GameManager.SCREEN_MENU) {
					this.game.menu.open();
					break;
				}
				this.game.menu.open();
				break;
			}
			break;
		}
		}
	}
}
