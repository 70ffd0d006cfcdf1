/*
 * Runs one stage of the game: the constructor builds the camera, boss, player, fleet, spawner,
 * bullet, effect, particle, pickup and enemy managers around this object and publishes it in the
 * static instance field. loadResources and loadFleetResources fill the managers' texture arrays,
 * releaseResources unloads them, and resetGame empties every manager, starts the stage clock and
 * switches the music. Each frame, update advances all entities and drops dead ones by moving the
 * last entry into their slot, then draw paints the scene back to front and overlays the HUD. Touch
 * input reaches the player through onTouch, forwardTouch and onResume, while scores, lives and
 * boss health live in static fields shared with other classes.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;
import com.brivadex.boss.ParticleSystem;

public final class GalaxyGame {
   public static int difficulty = 0;
   public static int level = 1;

   public float timer;
   public boolean lifeLost;
   public boolean itemUsed;
   /**
    * Spinner angle in degrees for quanImage; draw adds 3 per frame and subtracts 360 once it
    * passes 360.
    */
   int rotation = 0;
   /**
    * Pulses between 50 and 255 in update and is ORed into the low byte of the tint given to
    * skillLockImage, so the ready skill icon blinks.
    */
   int alpha;
   /**
    * Signed step for alpha; update flips its sign at each bound, and resetGame sets it to 15.
    */
   int alphaStep;

   /**
    * Wall-clock seconds taken in resetGame; draw subtracts it, times 1000, from the current
    * milliseconds to show the stage clock.
    */
   public long startTimeSec;
   public long endTimeSec;
   Image digitFont;
   Image bombOnImage;
   Image bombOffImage;
   Image skillBaseImage;
   Image skillLockImage;
   Image skillFillImage;
   Image topBarImage;

   /**
    * Supplies the pause menu used by onTouch and the state field that resetGame sets to the game
    * screen.
    */
   GameManager  host;
   public BossManager bossManager;
   public ParticleSystem    particles;
   public BulletSpawner       projectileManager;
   public EnemyManager      enemyManager;
   public EnemySpawner      waveManager;
   public EntityManager      fleetManager;
   Camera              starField;
   public PickupManager      pickupManager;
   public PlayerShip               player;

   /**
    * Assigned in the constructor, so it refers to the most recently built GalaxyGame.
    */
   public static GalaxyGame instance;
   public static int lives = 3;
   public static int score = 165487;
   /**
    * Raised by 1, or by 1.5 with upgradeLevels[0], for each pickup collected in update, and drawn
    * as an integer at the top left.
    */
   public static float displayScore = 1586.0F;

   Image boss1Image;
   Image boss2Image;
   Image labelImage;
   /**
    * Together with bossMaxHealth sets the width of the boss bar; a bossMaxHealth of 0 also means
    * no boss for the music switch in update.
    */
   public static int bossHealth;
   public static int bossMaxHealth;
   /**
    * Slide-in counter from 0 to 10 for the boss bar; its x is bossCount * 37 - 370, so 0 puts it
    * at -370, off screen, and 10 puts it at 0.
    */
   public static int bossCount;

   /**
    * Indexed by PlayerShip.shipType - 1, so ship types 1 to 4 map to slots 0 to 3.
    */
   Image[] smallIcons = new Image[4];
   int frameCounter = 0;

   public static Image quanImage;
   /**
    * Skill charge out of 800: update adds 1 per frame, or 2 with upgradeLevels[5], and grants one
    * bomb when it reaches 800; onTouch allows super mode when it is full.
    */
   int gauge;

   Image itemImage1;
   Image fatImage;
   Image itemImage0;

   public EffectManager effectManager;

   boolean touchConsumed;
   /**
    * Collects the same 1 or 1.5 per pickup as displayScore, and resetGame sets it back to 0.
    */
   public float pendingBonus;

   /**
    * instance is assigned before any manager is built, and host before EnemySpawner, which
    * receives this.host rather than this.
    */
   public GalaxyGame(GameManager host) {
      instance = this;
      this.host = host;
      this.starField = new Camera();
      this.bossManager = new BossManager(this);
      this.player = new PlayerShip(this);
      this.fleetManager = new EntityManager();
      this.waveManager = new EnemySpawner(this.host);
      this.projectileManager = new BulletSpawner(this);
      this.effectManager = new EffectManager();
      this.particles = new ParticleSystem();
      this.pickupManager = new PickupManager();
      this.enemyManager = new EnemyManager();
      quanImage = ImageUtil.loadImage("galaxy/game_quan.png");
   }

   /**
    * Only score and lives are reset; displayScore and the bomb and upgrade counts keep their
    * values.
    */
   public static void resetScore() {
      score = 0;
      lives = 3;
   }

   /**
    * Unloads what loadResources and loadFleetResources set up and nulls each slot, so a later
    * loadResources can fill the same arrays again. The player's sprites, which the fleet select
    * screen shares, and the particle textures stay loaded.
    */
   public final void releaseResources() {
      this.starField.release();
      this.waveManager.releaseTextures();
      BulletSpawner projectileManager1 = this.projectileManager;

      int i;
      for(i = 0; i < projectileManager1.bulletTextures.length; ++i) {
         ImageUtil.unloadImage(projectileManager1.bulletTextures[i]);
         projectileManager1.bulletTextures[i] = null;
      }

      // Rows are null-checked because loadResources fills only rows 0 and 1; each row is nulled
      // after its images are unloaded.
      for(i = 0; i < projectileManager1.patternTextures.length; ++i) {
         if(projectileManager1.patternTextures[i] != null) {
            for(int j = 0; j < projectileManager1.patternTextures[i].length; ++j) {
               ImageUtil.unloadImage(projectileManager1.patternTextures[i][j]);
               projectileManager1.patternTextures[i][j] = null;
            }
         }

         projectileManager1.patternTextures[i] = null;
      }

      EffectManager effectManager1 = this.effectManager;

      int j;
      // Effect rows are null-checked because loadResources leaves row 2 unset.
      for(j = 0; j < effectManager1.textures.length; ++j) {
         if(effectManager1.textures[j] != null) {
            for(i = 0; i < effectManager1.textures[j].length; ++i) {
               ImageUtil.unloadImage(effectManager1.textures[j][i]);
               effectManager1.textures[j][i] = null;
            }
         }

         effectManager1.textures[j] = null;
      }

      PickupManager pickupManager1 = this.pickupManager;

      for(j = 0; j < pickupManager1.textures.length; ++j) {
         if(pickupManager1.textures[j] != null) {
            for(i = 0; i < pickupManager1.textures[j].length; ++i) {
               ImageUtil.unloadImage(pickupManager1.textures[j][i]);
               pickupManager1.textures[j][i] = null;
            }
         }

         pickupManager1.textures[j] = null;
      }

      EnemyManager jmManager = this.enemyManager;

      for(j = 0; j < jmManager.textures.length; ++j) {
         ImageUtil.unloadImage(jmManager.textures[j]);
         jmManager.textures[j] = null;
      }

      this.bossManager.releaseTextures();
      ImageUtil.unloadImage(topBarImage);
      ImageUtil.unloadImage(labelImage);
      topBarImage = null;
      labelImage = null;
      ImageUtil.unloadImage(bombOnImage);
      ImageUtil.unloadImage(bombOffImage);
      bombOnImage = null;
      bombOffImage = null;
      ImageUtil.unloadImage(boss1Image);
      ImageUtil.unloadImage(boss2Image);
      boss1Image = null;
      boss2Image = null;
      ImageUtil.unloadImage(skillBaseImage);
      ImageUtil.unloadImage(skillLockImage);
      ImageUtil.unloadImage(skillFillImage);
      skillBaseImage = null;
      skillLockImage = null;
      skillFillImage = null;
      ImageUtil.unloadImage(itemImage1);
      ImageUtil.unloadImage(fatImage);
      ImageUtil.unloadImage(itemImage0);
      itemImage1 = null;
      fatImage = null;
      itemImage0 = null;

      for(j = 0; j < this.smallIcons.length; ++j) {
         ImageUtil.unloadImage(this.smallIcons[j]);
         this.smallIcons[j] = null;
      }

      ImageUtil.unloadImage(digitFont);
      digitFont = null;
      // Fleet sprites come from loadFleetResources, yet they are released here together with the
      // stage textures.
      EntityManager fleetManager1 = this.fleetManager;

      for(j = 0; j < fleetManager1.sprites.length; ++j) {
         if(fleetManager1.sprites[j] != null) {
            for(i = 0; i < fleetManager1.sprites[j].length; ++i) {
               ImageUtil.unloadImage(fleetManager1.sprites[j][i]);
               fleetManager1.sprites[j][i] = null;
            }
         }

         fleetManager1.sprites[j] = null;
      }

   }

   /**
    * Hit-tests the HUD buttons, then always starts a drag, even when a button was hit. The button
    * column is on the right (x > 360) when LevelSelectScreen.buttonsOnRight is true and on the left
    * (x < 120) otherwise.
    */
   public final void onTouch(float x, float y) {
      this.touchConsumed = false;
      // The region with x > 400 and y between 60 and 130 pauses the stage. It is checked first, so
      // it wins over everything else.
      if(x > 400.0F && y > 60.0F && y < 130.0F) {
         this.host.pauseMenu.pause();
         GameManager.playRandomSound(1);
         GameManager.shakeMode = false;
      } else if((!LevelSelectScreen.buttonsOnRight || !(x > 360.0F) || !(y > 605.0F) || !(y < 715.0F)) && (LevelSelectScreen.buttonsOnRight || !(x < 120.0F) || !(y > 605.0F) || !(y < 715.0F))) {
         // Likewise this branch runs when the touch misses the super-mode button (y 510 to 620);
         // because that row is tested before the shield row, the overlap at y 510 to 525 triggers
         // super mode.
         if((!LevelSelectScreen.buttonsOnRight || !(x > 360.0F) || !(y > 510.0F) || !(y < 620.0F)) && (LevelSelectScreen.buttonsOnRight || !(x < 120.0F) || !(y > 510.0F) || !(y < 620.0F))) {
            if((!LevelSelectScreen.buttonsOnRight || !(x > 360.0F) || !(y > 415.0F) || !(y < 525.0F)) && (LevelSelectScreen.buttonsOnRight || !(x < 120.0F) || !(y > 415.0F) || !(y < 525.0F))) {
               // The empty statement means no button was hit, and the touch only starts a drag
               // below.
               ;
            } else if(UpgradeShopScreen.upgradeLevels[4] > 0) {
               // Uses one shield charge and sets the player's shield timer to 120.
               UpgradeShopScreen.upgradeLevels[4]--;
               this.player.shieldTimer = 120;
               this.itemUsed = true;
               LevelProgress.save();
               GameManager.playRandomSound(4);
            }
         } else if((this.gauge >= 800 || LevelProgress.bombs > 0) && !this.player.superMode) {
            this.player.superMode = true;
            // The bomb count is clamped at 0, so with a full gauge and no bombs it goes from 0 to
            // -1 and back to 0 and the activation uses no bomb.
            if(--LevelProgress.bombs < 0) {
               LevelProgress.bombs = 0;
            }

            LevelProgress.save();
            GameManager.playRandomSound(4);
         }
      } else if(UpgradeShopScreen.upgradeLevels[3] > 0 && !BossManager.active) {
         this.bossManager.useBomb();
         this.itemUsed = true;
         LevelProgress.save();
         GameManager.playRandomSound(5);
      }

      // The drag starts after any button action, so a button press also moves the ship's drag
      // origin.
      this.player.startDrag(x, y);
   }

   public final void loadResources() {
      // The camera is set to the current static level before any textures load.
      this.starField.setStep(level);
      this.waveManager.loadAllTextures();
      BulletSpawner projectileManager1 = this.projectileManager;
      projectileManager1.bulletTextures[0] = ImageUtil.loadImage("galaxy/msau.png");
      projectileManager1.bulletTextures[1] = ImageUtil.loadImage("galaxy/pped.png");
      projectileManager1.bulletTextures[2] = ImageUtil.loadImage("galaxy/itzg.png");
      // Only pattern rows 0 and 1 get two frames each; releaseResources copes with any other row
      // being null.
      projectileManager1.patternTextures[0] = new Image[2];
      projectileManager1.patternTextures[0][0] = ImageUtil.loadImage("galaxy/4n2qy.png");
      projectileManager1.patternTextures[0][1] = ImageUtil.loadImage("galaxy/gwfkn.png");
      projectileManager1.patternTextures[1] = new Image[2];
      projectileManager1.patternTextures[1][0] = ImageUtil.loadImage("galaxy/feaoo.png");
      projectileManager1.patternTextures[1][1] = ImageUtil.loadImage("galaxy/5pe2v.png");
      EffectManager effectManager1 = this.effectManager;
      // Rows 0, 1, 3 to 8 are filled with a fixed frame count each; row 2 is left null. The names
      // are built from the loop index plus 1, so the first frame of row 0 is "tx1_1.png".
      effectManager1.textures[0] = new Image[9];

      int j;
      for(j = 0; j < effectManager1.textures[0].length; ++j) {
         effectManager1.textures[0][j] = ImageUtil.loadImage("tx1_" + (j + 1) + ".png");
      }

      effectManager1.textures[1] = new Image[4];

      for(j = 0; j < effectManager1.textures[1].length; ++j) {
         effectManager1.textures[1][j] = ImageUtil.loadImage("tx12_" + (j + 1) + ".png");
      }

      effectManager1.textures[3] = new Image[1];
      effectManager1.textures[3][0] = ImageUtil.loadImage("galaxy/tx6_1.png");
      effectManager1.textures[4] = new Image[5];

      for(j = 0; j < effectManager1.textures[4].length; ++j) {
         effectManager1.textures[4][j] = ImageUtil.loadImage("galaxy/tx4_" + (j + 1) + ".png");
      }

      effectManager1.textures[5] = new Image[10];

      for(j = 0; j < effectManager1.textures[5].length; ++j) {
         effectManager1.textures[5][j] = ImageUtil.loadImage("galaxy/tx5_" + (j + 1) + ".png");
      }

      effectManager1.textures[6] = new Image[9];

      for(j = 0; j < effectManager1.textures[6].length; ++j) {
         effectManager1.textures[6][j] = ImageUtil.loadImage("galaxy/tx3_" + (j + 1) + ".png");
      }

      effectManager1.textures[7] = new Image[6];

      for(j = 0; j < effectManager1.textures[7].length; ++j) {
         effectManager1.textures[7][j] = ImageUtil.loadImage("galaxy/tx7_" + (j + 1) + ".png");
      }

      effectManager1.textures[8] = new Image[7];

      for(j = 0; j < effectManager1.textures[8].length; ++j) {
         effectManager1.textures[8][j] = ImageUtil.loadImage("galaxy/tx8_" + (j + 1) + ".png");
      }

      // Pickup, enemy and boss textures are loaded by their own managers.
      this.pickupManager.loadTextures();
      this.enemyManager.loadTextures();
      this.bossManager.loadTextures();
      topBarImage = ImageUtil.loadImage("galaxy/ui_top.png");
      labelImage = ImageUtil.loadImage("galaxy/ui_zt.png");
      bombOnImage = ImageUtil.loadImage("galaxy/ui_bs.png");
      bombOffImage = ImageUtil.loadImage("galaxy/ui_bs2.png");
      boss1Image = ImageUtil.loadImage("galaxy/ui_boss1.png");
      boss2Image = ImageUtil.loadImage("galaxy/ui_boss2.png");
      skillBaseImage = ImageUtil.loadImage("galaxy/ui_s1.png");
      skillLockImage = ImageUtil.loadImage("galaxy/ui_s2.png");
      skillFillImage = ImageUtil.loadImage("galaxy/ui_s3.png");
      itemImage1 = ImageUtil.loadImage("galaxy/xkff.png");
      fatImage = ImageUtil.loadImage("galaxy/fatn.png");
      itemImage0 = ImageUtil.loadImage("galaxy/djwy.png");
      digitFont = ImageUtil.loadImage("txb4.png");
      // Four icons, one per ship type, used for the lives row in draw.
      this.smallIcons[0] = ImageUtil.loadImage("galaxy/ui_sm1.png");
      this.smallIcons[1] = ImageUtil.loadImage("galaxy/ui_sm2.png");
      this.smallIcons[2] = ImageUtil.loadImage("galaxy/ui_sm3.png");
      this.smallIcons[3] = ImageUtil.loadImage("galaxy/ui_sm4.png");
   }

   /**
    * Continues the drag begun in onTouch using the new touch point.
    */
   public final void forwardTouch(float x, float y) {
      this.player.moveDrag(x, y);
   }

   /**
    * Kept apart from loadResources; the player's sprites load here and are not released by
    * releaseResources.
    */
   public final void loadFleetResources() {
      this.player.loadAllSprites();
      EntityManager fleetManager1 = this.fleetManager;
      fleetManager1.sprites[0] = new Image[8];
      fleetManager1.sprites[0][0] = ImageUtil.loadImage("fleet/jygbi" + ".png");
      fleetManager1.sprites[0][1] = ImageUtil.loadImage("fleet/pmkie" + ".png");
      fleetManager1.sprites[0][2] = ImageUtil.loadImage("fleet/iwbnu" + ".png");
      fleetManager1.sprites[0][3] = ImageUtil.loadImage("fleet/puwvp" + ".png");
      fleetManager1.sprites[0][4] = ImageUtil.loadImage("fleet/y9li6" + ".png");
      fleetManager1.sprites[0][5] = ImageUtil.loadImage("fleet/rwead" + ".png");
      fleetManager1.sprites[0][6] = ImageUtil.loadImage("fleet/klzbz" + ".png");
      fleetManager1.sprites[0][7] = ImageUtil.loadImage("fleet/dkvbm" + ".png");
      fleetManager1.sprites[1] = new Image[3];
      fleetManager1.sprites[1][0] = ImageUtil.loadImage("fleet/frzeg" + ".png");
      fleetManager1.sprites[1][1] = ImageUtil.loadImage("fleet/eedaj" + ".png");
      fleetManager1.sprites[1][2] = ImageUtil.loadImage("fleet/hujcx" + ".png");
      // Row 2 holds four slots, but only slots 2 and 3 receive images here; slots 0 and 1 stay
      // null.
      fleetManager1.sprites[2] = new Image[4];
      fleetManager1.sprites[2][2] = ImageUtil.loadImage("dkvbm" + ".png");
      fleetManager1.sprites[2][3] = ImageUtil.loadImage("tyjqd" + ".png");
      fleetManager1.sprites[3] = new Image[5];

      int i;
      for(i = 0; i < fleetManager1.sprites[3].length; ++i) {
         fleetManager1.sprites[3][i] = ImageUtil.loadImage("fleet/huo" + (i + 1) + ".png");
      }

      fleetManager1.sprites[4] = new Image[3];

      for(i = 0; i < fleetManager1.sprites[4].length; ++i) {
         fleetManager1.sprites[4][i] = ImageUtil.loadImage("fleet/hq" + (i + 1) + ".png");
      }

      fleetManager1.sprites[5] = new Image[2];
      fleetManager1.sprites[5][0] = ImageUtil.loadImage("fleet/qcmxj" + ".png");
      fleetManager1.sprites[5][1] = ImageUtil.loadImage("fleet/wjrql" + ".png");
      fleetManager1.sprites[6] = new Image[2];
      fleetManager1.sprites[6][0] = ImageUtil.loadImage("fleet/xooktjr" + ".png");
      fleetManager1.sprites[6][1] = ImageUtil.loadImage("fleet/9ms6ht0" + ".png");
      // Particle textures load here and are left loaded by releaseResources.
      this.particles.loadTextures();
   }

   /**
    * Draws in layers: camera-framed player weapon and wave shadows, boss back layer, NPCs,
    * particles, fleet, player, pickups, enemies, bullets, effects, boss front layer, then the HUD
    * on top.
    */
   public final void draw() {
      this.starField.beginFrame();
      this.player.drawWeapon();
      this.waveManager.drawShadows();
      this.starField.endFrame();
      if(BossManager.active) {
         this.bossManager.drawBack();
      }

      this.waveManager.animateNpcs();
      this.particles.draw();
      this.fleetManager.drawAll();
      this.player.render();
      PickupManager pickupManager1 = this.pickupManager;

      // Only pickups of kind 1 are drawn; frame * 6 / frameCount maps the frame counter onto six
      // images, so frame 7 of 12 shows image 3.
      for(int i = 0; i < pickupManager1.count; ++i) {
         Pickup pickup = pickupManager1.pickups[i];
         switch(pickup.kind) {
            case 1:
               Draw.drawImage(pickup.images[pickup.frame * 6 / pickup.frameCount], pickup.x - 20.0F, pickup.y - 20.0F, -1);
               break;
            default:
               break;
         }
      }

      EnemyManager enemyManager1 = this.enemyManager;

      for(int i = 0; i < enemyManager1.count; ++i) {
         Enemy enemy = enemyManager1.enemies[i];
         // Each sprite set holds three frames per ship type, so shipType 2 at frame 1 uses index 2
         // * 3 - 3 + 1 = 4.
         Draw.drawImage(enemy.sprite.frames[PlayerShip.shipType * 3 - 3 + enemy.frame], enemy.x - 27.0F, enemy.y - 27.0F, -1);
      }

      BulletSpawner bulletSpawner = this.projectileManager;

      for(int i = 0; i < bulletSpawner.count; ++i) {
         bulletSpawner.bullets[i].draw();
      }

      EffectManager effectManager1 = this.effectManager;

      for(int i = 0; i < effectManager1.count; ++i) {
         effectManager1.effects[i].draw();
      }

      if(BossManager.active) {
         this.bossManager.drawFront();
      }

      // Cycles 0 to 5 once per drawn frame.
      ++this.frameCounter;
      if(this.frameCounter >= 6) {
         this.frameCounter = 0;
      }

      Draw.drawImage(topBarImage, 0.0F, 0.0F, -1);
      Draw.drawNumber(digitFont, 240.0F, 30.0F, score, 1, Draw.ALIGN_CENTER, -1);
      Draw.drawNumber(digitFont, 45.0F, 15.0F, (int)displayScore, 1, Draw.ALIGN_LEFT, -1);
      // elapsed play time in hundredths of a second
      int hundredths = (int)(System.currentTimeMillis() - startTimeSec * 1000L) / 10;
      Draw.drawNumber(digitFont, 470.0F, 15.0F, hundredths % 100, 2, -1);
      int seconds = hundredths / 100;
      Draw.drawNumber(digitFont, 422.0F, 15.0F, seconds % 60, 2, -1);
      int minutes = seconds / 60;
      Draw.drawNumber(digitFont, 376.0F, 15.0F, minutes % 100, 2, -1);

      // Draws one icon per remaining life, 40 pixels apart from x = 0.
      for(int i = 0; i < lives; ++i) {
         Draw.drawImage(this.smallIcons[PlayerShip.shipType - 1], i * 40, 80.0F, -1);
      }

      Draw.drawImage(labelImage, 424.0F, 67.0F, -1);
      // Counters for upgrades 1 and 0 appear only while they are above zero.
      if(UpgradeShopScreen.upgradeLevels[1] > 0) {
         Draw.drawImage(itemImage1, 419.0F, 130.0F, -1);
         Draw.drawNumber(digitFont, 465.0F, 140.0F, UpgradeShopScreen.upgradeLevels[1], 1, -1);
      }

      if(UpgradeShopScreen.upgradeLevels[0] > 0) {
         Draw.drawImage(itemImage0, 419.0F, 170.0F, -1);
         Draw.drawNumber(digitFont, 465.0F, 185.0F, UpgradeShopScreen.upgradeLevels[0], 1, -1);
      }

      if(bossCount > 0) {
         Draw.drawImage(boss1Image, bossCount * 37 - 370, 100.0F, -1);
         if(bossMaxHealth > 0) {
            // Bar width scales health onto 356 pixels: 50 of 200 health gives 89, and 356 - 89 =
            // 267 is passed as the first numeric argument after the position.
            int healthWidth = bossHealth * 356 / bossMaxHealth;
            Draw.drawImagePart(boss2Image, bossCount * 37 - 370 + 13, 120.0F, 356 - healthWidth, 0.0F, 356.0F, 28.0F, -1);
         }
      }

      this.rotation += 3;
      if(this.rotation > 360) {
         this.rotation -= 360;
      }

      // The HUD button column is drawn on the right or the left to match the onTouch hit zones;
      // most left-side x values are the right-side ones minus 356.
      if(LevelSelectScreen.buttonsOnRight) {
         Draw.drawImage(fatImage, 373.0F, 424.0F, -1);
         Draw.drawNumber(digitFont, 461.0F, 498.0F, UpgradeShopScreen.upgradeLevels[4], 1, Draw.ALIGN_CENTER, -1);
         // The spinning quanImage marks a button as unusable, under the same conditions onTouch
         // uses to ignore it: no shield charge here, no full gauge and no bomb for the skill, no
         // upgradeLevels[3] for the bomb.
         if(UpgradeShopScreen.upgradeLevels[4] <= 0) {
            Draw.drawRotated(quanImage, 418.0F, 469.0F, this.rotation, 106.0F, 105.0F, -1);
         }

         Draw.drawImage(skillBaseImage, 318.0F, 465.0F, -1);

         // One fill segment per 800/72 gauge points, each turned 5 degrees further, so a full
         // gauge gives 72 segments covering 360 degrees and gauge 400 gives 36 covering 180.
         for(int i = 0; i < this.gauge * 72 / 800; ++i) {
            Draw.drawRotated(skillFillImage, 418.0F, 565.0F, i * 5, 3.0F, 45.0F, -1);
         }

         if(this.gauge < 800 && LevelProgress.bombs <= 0) {
            Draw.drawRotated(quanImage, 418.0F, 565.0F, this.rotation, 106.0F, 105.0F, -1);
         } else {
            // When the skill is ready the lock image is drawn with the pulsing alpha instead of
            // the spinner.
            Draw.drawImage(skillLockImage, 318.0F, 465.0F, this.alpha | 0xffffff00);
         }

         Draw.drawNumber(digitFont, 461.0F, 594.0F, LevelProgress.bombs, 1, Draw.ALIGN_CENTER, -1);
         if(UpgradeShopScreen.upgradeLevels[3] > 0) {
            Draw.drawImage(bombOnImage, 367.0F, 610.0F, -1);
         } else {
            Draw.drawImage(bombOffImage, 367.0F, 610.0F, -1);
            Draw.drawRotated(quanImage, 418.0F, 661.0F, this.rotation, 106.0F, 105.0F, -1);
         }

         Draw.drawNumber(digitFont, 461.0F, 690.0F, UpgradeShopScreen.upgradeLevels[3], 1, Draw.ALIGN_CENTER, -1);
      } else {
         Draw.drawImage(fatImage, 17.0F, 424.0F, -1);
         Draw.drawNumber(digitFont, 105.0F, 498.0F, UpgradeShopScreen.upgradeLevels[4], 1, Draw.ALIGN_CENTER, -1);
         if(UpgradeShopScreen.upgradeLevels[4] <= 0) {
            Draw.drawRotated(quanImage, 62.0F, 469.0F, this.rotation, 106.0F, 105.0F, -1);
         }

         Draw.drawImage(skillBaseImage, -38.0F, 465.0F, -1);

         for(int i = 0; i < this.gauge * 72 / 800; ++i) {
            Draw.drawRotated(skillFillImage, 62.0F, 565.0F, i * 5, 3.0F, 45.0F, -1);
         }

         if(this.gauge < 800 && LevelProgress.bombs <= 0) {
            Draw.drawRotated(quanImage, 62.0F, 565.0F, this.rotation, 106.0F, 105.0F, -1);
         } else {
            Draw.drawImage(skillLockImage, -38.0F, 465.0F, this.alpha | 0xffffff00);
         }

         Draw.drawNumber(digitFont, 105.0F, 594.0F, LevelProgress.bombs, 1, Draw.ALIGN_CENTER, -1);
         if(UpgradeShopScreen.upgradeLevels[3] > 0) {
            Draw.drawImage(bombOnImage, 11.0F, 610.0F, -1);
         } else {
            Draw.drawImage(bombOffImage, 11.0F, 610.0F, -1);
            Draw.drawRotated(quanImage, 62.0F, 661.0F, this.rotation, 106.0F, 105.0F, -1);
         }

         Draw.drawNumber(digitFont, 111.0F, 690.0F, UpgradeShopScreen.upgradeLevels[3], 1, Draw.ALIGN_CENTER, -1);
      }
   }

   /**
    * Returns the stage to its starting state; call after loadResources, since it ends by switching
    * the host to the game screen.
    */
   public final void resetGame() {
      this.starField.reset();
      this.player.reset();
      this.fleetManager.clear();
      this.waveManager.reset();
      this.projectileManager.clear();
      EffectManager effectManager1 = this.effectManager;

      int i;
      // Effect, pickup and enemy slots are nulled across the whole array, not just up to count,
      // and then count is set to 0.
      for(i = 0; i < effectManager1.effects.length; ++i) {
         effectManager1.effects[i] = null;
      }

      effectManager1.count = 0;
      this.particles.clear();
      PickupManager pickupManager1 = this.pickupManager;

      for(i = 0; i < pickupManager1.pickups.length; ++i) {
         pickupManager1.pickups[i] = null;
      }

      pickupManager1.count = 0;
      EnemyManager enemyManager1 = this.enemyManager;

      for(i = 0; i < enemyManager1.enemies.length; ++i) {
         enemyManager1.enemies[i] = null;
      }

      enemyManager1.count = 0;
      BossManager.reset();
      // The blink starts fully opaque and falls first, since alphaStep is positive and update
      // clamps at 255.
      this.alpha = 255;
      this.alphaStep = 15;
      this.pendingBonus = 0.0F;
      this.timer = 0.0F;
      this.lifeLost = false;
      this.itemUsed = false;
      this.startTimeSec = System.currentTimeMillis() / 1000L;
      bossCount = 0;
      bossMaxHealth = 0;
      // Music changes only when sound is on, but musicState is set to 2 either way.
      if(GameManager.soundEnabled) {
         if(GameManager.menuMusic.isPlaying()) {
            GameManager.menuMusic.pause();
         }

         GameManager.gameMusic.seekTo(0);
         GameManager.gameMusic.start();
      }

      GameManager.musicState = 2;
      // Each stage starts with a full gauge and at least one bomb.
      this.gauge = 800;
      if(LevelProgress.bombs <= 0) {
         LevelProgress.bombs = 1;
      }

      this.touchConsumed = false;
      this.host.state = GameManager.SCREEN_GAME;
   }

   /**
    * Ends any drag still in progress when play resumes.
    */
   public final void onResume() {
      this.player.endDrag();
   }

   public final void update() {
      // Bounces alpha: from 255 with step -15 it goes 240, 225 and so on down to 45, which is
      // clamped to 50, and the step becomes +15.
      this.alpha += this.alphaStep;
      if(this.alpha >= 255) {
         this.alpha = 255;
         this.alphaStep = -Math.abs(this.alphaStep);
      } else if(this.alpha <= 50) {
         this.alpha = 50;
         this.alphaStep = Math.abs(this.alphaStep);
      }

      // With upgradeLevels[5] the gauge may jump from 799 to 801; the >= test still grants exactly
      // one bomb, and the gauge stops moving once at or above 800.
      if(this.gauge < 800) {
         ++this.gauge;
         if(UpgradeShopScreen.upgradeLevels[5] > 0) {
            ++this.gauge;
         }

         if(this.gauge >= 800) {
            ++LevelProgress.bombs;
         }
      }

      // Camera, fleet and wave NPCs advance before bullets are moved and tested against the
      // player.
      this.starField.tick();
      this.fleetManager.updateAll(this);
      this.waveManager.updateNpcs(this);
      BulletSpawner bulletSpawner = this.projectileManager;

      // dead entries are replaced by the last one and the slot is checked again
      for(int i = 0; i < bulletSpawner.count; ++i) {
         bulletSpawner.bullets[i].update(this);
         // Every bullet is hit-tested against the player each frame, and any hit marks it dead.
         if(this.player.hitTest(bulletSpawner.bullets[i].x, bulletSpawner.bullets[i].y)) {
            bulletSpawner.bullets[i].alive = false;
         }

         if(bulletSpawner.bullets[i] != null && !bulletSpawner.bullets[i].alive) {
            bulletSpawner.bullets[i] = bulletSpawner.bullets[bulletSpawner.count - 1];
            bulletSpawner.bullets[bulletSpawner.count - 1] = null;
            --bulletSpawner.count;
            --i;
         }
      }

      EffectManager effectManager1 = this.effectManager;

      for(int i = 0; i < effectManager1.count; ++i) {
         effectManager1.effects[i].advance();
         if(!effectManager1.effects[i].alive) {
            effectManager1.effects[i] = effectManager1.effects[effectManager1.count - 1];
            effectManager1.effects[effectManager1.count - 1] = null;
            --effectManager1.count;
            --i;
         }
      }

      this.particles.update();
      PickupManager pickupManager1 = this.pickupManager;

      for(int i = 0; i < pickupManager1.count; ++i) {
         Pickup pickup = pickupManager1.pickups[i];
         // Only pickups of kind 1 move; every pickup, whatever its kind, is removed once its alive
         // flag is false.
         switch(pickup.kind) {
            case 1:
               ++pickup.frame;
               if(pickup.frame >= pickup.frameCount) {
                  pickup.frame = 0;
               }

               // States: 0 drifts by its velocity until the timer runs out, 1 waits a random 0 to
               // 9 frames, 2 falls, and 3 homes in on the player.
               switch(pickup.state) {
                  case 0:
                     --pickup.timer;
                     pickup.x += pickup.vx;
                     pickup.y += pickup.vy;
                     if(pickup.timer <= 0) {
                        // nextFloat is below 1, so the wait is 0 to 9 frames.
                        pickup.timer = (int)(10.0F * GameManager.random.nextFloat());
                        pickup.state = 1;
                     }
                     break;
                  case 1:
                     --pickup.timer;
                     if(pickup.timer <= 0) {
                        // With upgradeLevels[1] the pickup homes in instead of falling, starting
                        // from speed 0.
                        if(UpgradeShopScreen.upgradeLevels[1] > 0) {
                           pickup.timer = 0;
                           pickup.state = 3;
                           break;
                        }

                        pickup.vy = 0.0F;
                        pickup.state = 2;
                     }
                     break;
                  case 2:
                     pickup.y += pickup.vy;
                     // Gravity of 1 per frame, capped at 25; the pickup is dropped once it falls
                     // below y = 820.
                     pickup.vy += 1.0F;
                     if(pickup.vy > 25.0F) {
                        pickup.vy = 25.0F;
                     }

                     if(pickup.y > 820.0F) {
                        pickup.alive = false;
                     }
                     break;
                  case 3:
                     float dx = PlayerShip.posX - pickup.x;
                     float dy = PlayerShip.posY - pickup.y;
                     float distance = (float)Math.sqrt(dx * dx + dy * dy);
                     // Moves along the unit vector toward the player with speed equal to timer,
                     // which grows by 2 per frame from 0 and reaches the cap of 40 after 20
                     // frames.
                     pickup.vx = dx * pickup.timer / distance;
                     pickup.vy = pickup.timer * dy / distance;
                     pickup.x += pickup.vx;
                     pickup.y += pickup.vy;
                     pickup.timer += 2;
                     if(pickup.timer > 40) {
                        pickup.timer = 40;
                     }
                     break;
                  default:
                     break;
               }

               // Collection uses an 80-pixel box on each axis and is checked in every state,
               // including the initial drift.
               if(Math.abs(pickup.x - PlayerShip.posX) < 80.0F && Math.abs(pickup.y - PlayerShip.posY) < 80.0F) {
                  displayScore += 1.0F;
                  if(UpgradeShopScreen.upgradeLevels[0] > 0) {
                     displayScore = 0.5F + displayScore;
                  }

                  this.pendingBonus += 1.0F;
                  if(UpgradeShopScreen.upgradeLevels[0] > 0) {
                     this.pendingBonus = 0.5F + this.pendingBonus;
                  }

                  pickup.alive = false;
                  GameManager.playRandomSound(3);
               }
               break;
            default:
               break;
         }

         if(!pickupManager1.pickups[i].alive) {
            pickupManager1.pickups[i] = pickupManager1.pickups[pickupManager1.count - 1];
            pickupManager1.pickups[pickupManager1.count - 1] = null;
            --pickupManager1.count;
            --i;
         }
      }

      EnemyManager enemyManager1 = this.enemyManager;

      // Enemy frames step through 0, 1 and 2, one step every 80 updates.
      for(int i = 0; i < enemyManager1.count; ++i) {
         Enemy enemy = enemyManager1.enemies[i];
         ++enemy.frameTimer;
         if(enemy.frameTimer >= 80) {
            ++enemy.frame;
            enemy.frameTimer = 0;
            if(enemy.frame > 2) {
               enemy.frame = 0;
            }
         }

         switch(enemy.mode) {
            case 0:
               // Mode 0 bounces inside 0 to 480 by 0 to 800 while life lasts; after that the enemy
               // drifts on and is removed once it is more than 100 pixels outside that area.
               --enemy.life;
               enemy.x += enemy.vx;
               enemy.y += enemy.vy;
               if(enemy.life > 0) {
                  if(enemy.x < 0.0F) {
                     enemy.vx = Math.abs(enemy.vx);
                  } else if(enemy.x > 480.0F) {
                     enemy.vx = -Math.abs(enemy.vx);
                  }

                  if(enemy.y < 0.0F) {
                     enemy.vy = Math.abs(enemy.vy);
                  } else if(enemy.y > 800.0F) {
                     enemy.vy = -Math.abs(enemy.vy);
                  }
               }

               if(enemy.x < -100.0F || enemy.x > 600.0F || enemy.y < -100.0F || enemy.y > 900.0F) {
                  enemy.alive = false;
               }
               break;
            case 10:
               // With angle = atan2(dx, enemy.y - posY), sin(angle) is dx / d and -cos(angle) is
               // (posY - enemy.y) / d, so velocity points straight at the player with length
               // speed.
               enemy.angle = (float)Math.atan2(PlayerShip.posX - enemy.x, enemy.y - PlayerShip.posY);
               enemy.vx = (float)(enemy.speed * Math.sin(enemy.angle));
               enemy.vy = (float)(-enemy.speed * Math.cos(enemy.angle));
               enemy.x += enemy.vx;
               enemy.y += enemy.vy;
               break;
            default:
               break;
         }

         // A squared distance below 400 means within 20 pixels: collecting a frame equal to
         // bonusState raises sideGunLevel up to 2, any other frame replaces bonusState.
         if((enemy.x - PlayerShip.posX) * (enemy.x - PlayerShip.posX) + (enemy.y - PlayerShip.posY) * (enemy.y - PlayerShip.posY) < 400.0F) {
            if(enemy.frame == PlayerShip.bonusState) {
               if(++PlayerShip.sideGunLevel > 2) {
                  PlayerShip.sideGunLevel = 2;
               }
            } else {
               PlayerShip.bonusState = enemy.frame;
            }

            enemy.alive = false;
            GameManager.playRandomSound(2);
         } else if((enemy.x - PlayerShip.posX) * (enemy.x - PlayerShip.posX) + (enemy.y - PlayerShip.posY) * (enemy.y - PlayerShip.posY) < 6400.0F) {
            enemy.mode = 10;
            enemy.speed = 25.0F;
         }

         if(!enemyManager1.enemies[i].alive) {
            enemyManager1.enemies[i] = enemyManager1.enemies[enemyManager1.count - 1];
            enemyManager1.enemies[enemyManager1.count - 1] = null;
            --enemyManager1.count;
            --i;
         }
      }

      // The player steps after all entities, then the boss updates only while one is active.
      this.player.step(this.fleetManager);
      if(BossManager.active) {
         this.bossManager.update();
      }

      if(bossMaxHealth > 0) {
         // The switch to boss music happens only while game music is playing, so it runs once per
         // boss rather than every frame.
         if(GameManager.soundEnabled && GameManager.gameMusic.isPlaying()) {
            GameManager.gameMusic.pause();
            GameManager.bossMusic.seekTo(0);
            GameManager.bossMusic.start();
         }

         GameManager.musicState = 3;
         // The bar slides 37 pixels per frame, fully in after 10 frames with a boss and back out
         // after 10 without one.
         if(bossCount < 10) {
            ++bossCount;
         }
      } else {
         if(GameManager.soundEnabled && GameManager.bossMusic.isPlaying()) {
            GameManager.bossMusic.pause();
            GameManager.gameMusic.start();
         }

         GameManager.musicState = 2;
         if(bossCount > 0) {
            --bossCount;
         }
      }

   }
}
