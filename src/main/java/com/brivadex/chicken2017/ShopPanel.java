/*
 * Shows a purchase overlay on top of the paused gameplay, paid from GalaxyGame.displayScore. reset
 * enters it in state 0, which fades in over ten frames, and state 1 then takes touches. A purchase
 * moves to state 10, which fades out and resumes the game with three lives. The close box moves to
 * state 20, which fades out to the gold screen.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

public final class ShopPanel {
  public static boolean upgradeActive;
  GameManager game;
  Image titleImage;
  int state;
  int step;
  int timer;
  
  static {
    ShopPanel.upgradeActive = false;
  }
  
  public ShopPanel(GameManager game) {
    this.game = game;
  }
  
  private void drawOverlay(int alpha) {
    Draw.drawImage(titleImage, 15.0f, 200.0f, 0xFFFFFF00 | alpha);
    game.gameplay.player.draw(145.0f, 390.0f, alpha);
    game.gameplay.player.draw(335.0f, 390.0f, alpha);
  }
  
  public final void loadTexture() {
    titleImage = ImageUtil.loadImage("gold/jxqa.png");
  }
  
  /**
   * Touches count only in state 1 with step back at 0, so nothing reacts during a fade. The close
   * box sits at the top right, the lower-left box costs 1000 and the lower-right box costs 3000.
   * The click sound plays whether or not the gold is enough.
   */
  public final void onTouch(float x, float y) {
    switch (state) {
      case 1: {
        if (step == 0) {
          if (x > 350.0f && y > 190.0f && x < 470.0f && y < 260.0f) {
            step = 0;
            state = 20;
            GameManager.playRandomSound(1);
          }
          else if (x > 20.0f && y > 460.0f && x < 240.0f && y < 600.0f) {
            if (GalaxyGame.displayScore >= 1000.0f) {
              GalaxyGame.displayScore -= 1000;
              step = 10;
              state = 10;
              LevelProgress.save();
            }
            else {
              com.a.tracking.EventTracker.trackNotEnoughGold();
            }
            GameManager.playRandomSound(1);
          }
          else if (x > 240.0f && y > 460.0f && x < 460.0f && y < 600.0f) {
            if (GalaxyGame.displayScore >= 3000.0f) {
              GalaxyGame.displayScore -= 3000;
              upgradeActive = true;
              // The 3000 purchase adds 3 to upgrade levels 3 and 4, up to the shop's caps, and sets
              // upgradeActive.
              UpgradeShopScreen.upgradeLevels[3] = Math.min(UpgradeShopScreen.upgradeLevels[3] + 3, game.upgradeShop.maxLevels[3]);
              UpgradeShopScreen.upgradeLevels[4] = Math.min(UpgradeShopScreen.upgradeLevels[4] + 3, game.upgradeShop.maxLevels[4]);
              step = 10;
              state = 10;
              LevelProgress.save();
            }
            else {
              com.a.tracking.EventTracker.trackNotEnoughGold();
            }
            GameManager.playRandomSound(1);
          }
          break;
        }
        break;
      }
    }
  }
  
  /**
   * Step drives every fade. In state 10 it counts down from 10, taking the background from 180 to
   * 0 and the overlay from 255 to 5. In state 20 it rises by 2, taking the background from 185 to
   * 255 while the overlay fades out.
   */
  public final void draw() {
    game.gameplay.draw();
    switch (state) {
      case 0:
      case 10: {
        game.menu.drawBackground(step * 18);
        game.menu.drawForeground(step * 18);
        drawOverlay(step * 25 + 5);
        Draw.drawImage(MenuScreen.overlayImage, 0.0f, step * 8 - 80, -1);
        break;
      }
      case 1: {
        game.menu.drawBackground(180);
        game.menu.drawForeground(180);
        drawOverlay(255);
        Draw.drawImage(MenuScreen.overlayImage, 0.0f, 0.0f, -1);
        break;
      }
      case 20: {
        game.menu.drawBackground(step * 7 + 185);
        game.menu.drawForeground(step * 7 + 185);
        drawOverlay((10 - step) * 25 + 5);
        Draw.drawImage(MenuScreen.overlayImage, 0.0f, 0.0f, -1);
        break;
      }
    }
  }
  
  public final void reset() {
    state = 0;
    step = 0;
    timer = 0;
    // Shooting stops and upgradeActive is cleared each time the panel opens.
    game.gameplay.player.bulletPattern.shooting = false;
    ShopPanel.upgradeActive = false;
    game.state = GameManager.SCREEN_CONTINUE;
  }
  
  public final void update() {
    game.menu.update();
    switch (state) {
      case 0: {
        ++step;
        if (step >= 10) {
          step = 0;
          state = 1;
          break;
        }
        break;
      }
      // Step starts at 10 here because onTouch sets it on purchase. When it reaches 0, lives reset
      // to 3, the player updates once and the game resumes.
      case 10: {
        --step;
        if (step <= 0) {
          GalaxyGame.lives = 3;
          game.gameplay.player.update();
          game.state = GameManager.SCREEN_GAME;
          break;
        }
        break;
      }
      // Step rises by 2 from 0, so the gold screen opens on the fifth frame with lives back at 3.
      case 20: {
        step += 2;
        if (step >= 10) {
          GalaxyGame.lives = 3;
          game.gameplay.player.update();
          game.goldScreen.show(false);
          break;
        }
        break;
      }
      case 1: {
        if (step > 0) {
          --step;
          break;
        }
        break;
      }
    }
  }
}
