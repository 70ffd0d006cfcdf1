/*
 * Controls the player's ship: a phase number drives step(), which flies the ship in from below,
 * moves it by relative drag input inside a 480 by 800 field while firing through a BulletPattern,
 * and runs the sequences after the last life and at the exit. Position, phase, ship type and
 * upgrade levels are static, so every instance and any other class share the same values. hitTest
 * decides whether a point strikes the ship, spending a shield level or a life. reset puts the ship
 * back below the field. draw picks the body image from the tilt frame that step keeps.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.BulletPattern;
import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

public final class PlayerShip {
    /**
     * targetX/targetY hold the latest drag point and lastX/lastY the point the ship has caught up
     * to, so the ship moves by the gap between them rather than to the finger itself.
     */
    float targetX;
    float targetY;
    public boolean dragActive;
    float lastX;
    float lastY;
    GalaxyGame game;
    /**
     * Largest distance covered in one step, both while flying in and while following a drag.
     */
    float moveSpeed = 50.0f;
    final int maxLevel = 3;
    /**
     * Counts down by 1 per step; while above 0 the shield is drawn and hitTest uses the wider
     * radius-75 check.
     */
    int shieldTimer;
    /**
     * Tilt frame from 2 to 12 with 6 level; draw uses frame / 3 to pick one of five body images.
     */
    int frame;
    int idleTimer;
    /**
     * -1 flying in, 0 under player control, 10 after the last life, 20 waiting to exit, 21
     * climbing away.
     */
    public static int phase;
    public static float posX;
    public static float posY;
    /**
     * While true, step fires at side-gun level 3 and keeps the shield up; it is cleared by reset
     * and when the gauge runs out.
     */
    boolean superMode;
    public static int wingLevel;
    BulletPattern bulletPattern;
    public static int shipType = 1;
    Image[][] bodySprites = new Image[4][5];
    Image[] effectSprites = new Image[10];
    Image[] shieldSprites = new Image[4];
    Image[] sideWingSprites = new Image[4];
    Image[] weaponSprites = new Image[4];
    /**
     * Reused per phase: the drag step in phase 0, a step counter in phases 10 and 20, and the
     * climb speed in phase 21.
     */
    float stepX;
    float stepY;
    /**
     * Set by reset to 0, or 2 with an upgrade; draw adds side-wing pairs above 0 and above 1, and
     * super mode fires at 3 without changing it.
     */
    public static int sideGunLevel = 0;
    public static int bonusState = 0;
    Image orbitSprite;
    /**
     * Advanced by draw itself, so the orbit turns once per drawn frame rather than per step.
     */
    float orbitAngle = 0.0f;

    /**
     * The shared effect and shield images load only on the first call, guarded by
     * effectSprites[0]; each type then fills row type-1 of bodySprites and its weapon image, type
     * 3 loads the orbit image instead of a side wing, and a type outside 1 to 4 loads nothing
     * more.
     */
    private void loadSprites(int type) {
        if (this.effectSprites[0] == null) {
            this.effectSprites[0] = ImageUtil.loadImage("fleet/qcuooxlk9qiccc.png");
            this.effectSprites[1] = ImageUtil.loadImage("fleet/nindagkskkokbs.png");
            this.effectSprites[2] = ImageUtil.loadImage("fleet/ma0y4fmpzaqa271.png");
            this.effectSprites[3] = ImageUtil.loadImage("fleet/bdaaathoufx18hy.png");
            this.effectSprites[4] = ImageUtil.loadImage("fleet/phh.png");
            this.shieldSprites[0] = ImageUtil.loadImage("fleet/ulg.png");
            this.shieldSprites[1] = ImageUtil.loadImage("fleet/1oy.png");
            this.shieldSprites[2] = ImageUtil.loadImage("fleet/zsv.png");
            this.shieldSprites[3] = ImageUtil.loadImage("fleet/mxn.png");
        }

        switch(type) {
            case 1:
                this.bodySprites[0][0] = ImageUtil.loadImage("fleet/n9sbcolz6.png");
                this.bodySprites[0][1] = ImageUtil.loadImage("fleet/bfhohyoce.png");
                this.bodySprites[0][2] = ImageUtil.loadImage("fleet/kzvmycp7z.png");
                this.bodySprites[0][3] = ImageUtil.loadImage("fleet/kmsrog35g.png");
                this.bodySprites[0][4] = ImageUtil.loadImage("fleet/ajcbqhrtp.png");
                this.sideWingSprites[0] = ImageUtil.loadImage("fleet/xokq.png");
                this.weaponSprites[0] = ImageUtil.loadImage("fleet/uz6mgryjk.png");
                return;
            case 2:
                this.bodySprites[1][0] = ImageUtil.loadImage("fleet/pyjhw6pbs.png");
                this.bodySprites[1][1] = ImageUtil.loadImage("fleet/jcdsrzdme.png");
                this.bodySprites[1][2] = ImageUtil.loadImage("fleet/fjik9pmdm.png");
                this.bodySprites[1][3] = ImageUtil.loadImage("fleet/dgjgapmjr.png");
                this.bodySprites[1][4] = ImageUtil.loadImage("fleet/ejgycv3ji.png");
                this.sideWingSprites[1] = ImageUtil.loadImage("fleet/rxkv.png");
                this.weaponSprites[1] = ImageUtil.loadImage("fleet/arqrskgxv.png");
                return;
            case 3:
                this.bodySprites[2][0] = ImageUtil.loadImage("fleet/atmxfdek9.png");
                this.bodySprites[2][1] = ImageUtil.loadImage("fleet/a5dqnevjs.png");
                this.bodySprites[2][2] = ImageUtil.loadImage("fleet/mqpafw4qd.png");
                this.bodySprites[2][3] = ImageUtil.loadImage("fleet/0opas1phw.png");
                this.bodySprites[2][4] = ImageUtil.loadImage("fleet/gbznkxagh.png");
                this.weaponSprites[2] = ImageUtil.loadImage("fleet/htbnx1coy.png");
                this.orbitSprite = ImageUtil.loadImage("fleet/jxzmianx.png");
                return;
            case 4:
                this.bodySprites[3][0] = ImageUtil.loadImage("fleet/ckcpvbdwr.png");
                this.bodySprites[3][1] = ImageUtil.loadImage("fleet/kabsqcpxt.png");
                this.bodySprites[3][2] = ImageUtil.loadImage("fleet/aj9r7yoos.png");
                this.bodySprites[3][3] = ImageUtil.loadImage("fleet/bsppqpe8y.png");
                this.bodySprites[3][4] = ImageUtil.loadImage("fleet/rci5nqztk.png");
                this.sideWingSprites[3] = ImageUtil.loadImage("fleet/1yaq.png");
                this.weaponSprites[3] = ImageUtil.loadImage("fleet/xmxyaajtb.png");
                return;
        }
    }

    /**
     * -1 tilts one frame toward 2, 1 one frame toward 12, and 0 eases one frame back toward 6;
     * from frame 12, five calls with 0 reach 7 and a sixth reaches 6, where it stays.
     */
    private void adjustFrame(int direction) {
        switch(direction) {
            case -1:
                if (this.frame > 2) {
                    --this.frame;
                }

                return;
            case 0:
                if (this.frame < 6) {
                    ++this.frame;
                    return;
                }

                if (this.frame > 6) {
                    --this.frame;
                    return;
                }

                return;
            case 1:
                if (this.frame < 12) {
                    ++this.frame;
                }
        }
    }

    /**
     * Does no per-frame work: it restarts the ship exactly as reset does.
     */
    public final void update() {
        this.reset();
    }

    public final void draw(float x, float y, int alpha) {
        int rawAlpha = alpha;
        // Or-ing with -256 keeps the low byte of alpha and sets every higher bit, so 255 becomes
        // -1; the flash below uses half the raw value, 127 for 255.
        alpha |= -256;
        switch(shipType) {
            case 1:
                Draw.drawImage(this.effectSprites[2], x - 30.0f, y + 12.0f * GameManager.random.nextFloat(), alpha);
                if (this.bulletPattern.shooting) {
                    // Math.abs of nextInt() % 2 is 0 or 1, so one of the first two effect images
                    // is picked at random on each frame while shooting.
                    Draw.drawImage(this.effectSprites[Math.abs(GameManager.random.nextInt() % 2)], x - 108.0f, y - 125.0f, -256 | rawAlpha / 2);
                }

                if (wingLevel > 0) {
                    // The wing pair spreads 6 sideways and 4 up per wingLevel; at level 2 the left
                    // wing is drawn at x - 32, y - 28.
                    Draw.drawImage(this.sideWingSprites[0], x - wingLevel * 6 - 20.0f, y - wingLevel * 4 - 20.0f, alpha);
                    Draw.drawImage(this.sideWingSprites[0], wingLevel * 6 + x - 20.0f, y - wingLevel * 4 - 20.0f, alpha);
                }

                // frame / 3 maps frame 2 to the first image, 3 to 5 to the second, 6 to 8 (level)
                // to the third, 9 to 11 to the fourth and 12 to the last; the other types use the
                // same mapping.
                if (this.frame / 3 <= 0) {
                    Draw.drawImage(this.bodySprites[0][0], x - 60.0f, y - 42.0f, alpha);
                } else if (this.frame / 3 < 2) {
                    Draw.drawImage(this.bodySprites[0][1], x - 60.0f, y - 42.0f, alpha);
                } else if (this.frame / 3 < 3) {
                    Draw.drawImage(this.bodySprites[0][2], x - 60.0f, y - 42.0f, alpha);
                } else if (this.frame / 3 < 4) {
                    Draw.drawImage(this.bodySprites[0][3], x - 60.0f, y - 42.0f, alpha);
                } else {
                    Draw.drawImage(this.bodySprites[0][4], x - 60.0f, y - 42.0f, alpha);
                }
                break;
            case 2:
                Draw.drawImage(this.effectSprites[3], x - 30.0f, y + 14.0f - 10.0f * GameManager.random.nextFloat(), alpha);
                if (wingLevel > 0) {
                    // Side wings appear only with wingLevel above 0; sideGunLevel 1 adds a second
                    // pair and 2 or more a third, each pair mirrored by the sign of its angle.
                    Draw.drawRotated(this.sideWingSprites[1], x - wingLevel * 9, y - wingLevel * 2, 20.0f, 20.0f, 0.0f, alpha);
                    Draw.drawRotated(this.sideWingSprites[1], x + wingLevel * 9, y - wingLevel * 2, -20.0f, 20.0f, 0.0f, alpha);
                    if (sideGunLevel > 0) {
                        Draw.drawRotated(this.sideWingSprites[1], x - wingLevel * 7, y + wingLevel * 3, 15.0f, 20.0f, 0.0f, alpha);
                        Draw.drawRotated(this.sideWingSprites[1], x + wingLevel * 7, y + wingLevel * 3, -15.0f, 20.0f, 0.0f, alpha);
                    }

                    if (sideGunLevel > 1) {
                        Draw.drawRotated(this.sideWingSprites[1], x - wingLevel * 14, y + wingLevel * 1, 25.0f, 20.0f, 0.0f, alpha);
                        Draw.drawRotated(this.sideWingSprites[1], x + wingLevel * 14, y + wingLevel * 1, -25.0f, 20.0f, 0.0f, alpha);
                    }
                }

                if (this.bulletPattern.shooting) {
                    Draw.drawImage(this.effectSprites[Math.abs(GameManager.random.nextInt() % 2)], x - 108.0f, y - 125.0f, -256 | rawAlpha / 2);
                }

                if (this.frame / 3 <= 0) {
                    Draw.drawImage(this.bodySprites[1][0], x - 50.0f, y - 50.0f, alpha);
                } else if (this.frame / 3 < 2) {
                    Draw.drawImage(this.bodySprites[1][1], x - 50.0f, y - 50.0f, alpha);
                } else if (this.frame / 3 < 3) {
                    Draw.drawImage(this.bodySprites[1][2], x - 50.0f, y - 50.0f, alpha);
                } else if (this.frame / 3 < 4) {
                    Draw.drawImage(this.bodySprites[1][3], x - 50.0f, y - 50.0f, alpha);
                } else {
                    Draw.drawImage(this.bodySprites[1][4], x - 50.0f, y - 50.0f, alpha);
                }
                break;
            case 3:
                if (this.bulletPattern.shooting) {
                    Draw.drawImage(this.effectSprites[Math.abs(GameManager.random.nextInt() % 2)], x - 108.0f, y - 140.0f, -256 | rawAlpha / 2);
                }

                // Drawn only while bonusState is 0, with a fresh random scale from 0.9 up to below
                // 1.1 on each frame.
                if (bonusState == 0) {
                    float scale = 0.9f + 0.2f * GameManager.random.nextFloat();
                    Draw.drawImageScaled(this.effectSprites[4], x, y - 35.0f, 61.0f, 58.0f, scale, scale, -1);
                }

                if (this.frame / 3 <= 0) {
                    Draw.drawImage(this.bodySprites[2][0], x - 60.0f, y - 65.0f, alpha);
                } else if (this.frame / 3 < 2) {
                    Draw.drawImage(this.bodySprites[2][1], x - 60.0f, y - 65.0f, alpha);
                } else if (this.frame / 3 < 3) {
                    Draw.drawImage(this.bodySprites[2][2], x - 60.0f, y - 65.0f, alpha);
                } else if (this.frame / 3 < 4) {
                    Draw.drawImage(this.bodySprites[2][3], x - 60.0f, y - 65.0f, alpha);
                } else {
                    Draw.drawImage(this.bodySprites[2][4], x - 60.0f, y - 65.0f, alpha);
                }

                Draw.drawRotated(this.orbitSprite, x, y - 10.0f, this.orbitAngle, 46.0f, 46.0f, alpha);
                // The wrap applies only above 360, so the angle runs up to 360 and the next value,
                // 400, becomes 40.
                this.orbitAngle += 40.0f;
                if (this.orbitAngle > 360.0f) {
                    this.orbitAngle -= 360.0f;
                }
                break;
            case 4:
                Draw.drawImage(this.effectSprites[3], x - 30.0f, y + 10.0f - 10.0f * GameManager.random.nextFloat(), alpha);
                if (this.bulletPattern.shooting) {
                    Draw.drawImage(this.effectSprites[Math.abs(GameManager.random.nextInt() % 2)], x - 108.0f, y - 125.0f, -256 | rawAlpha / 2);
                }

                if (wingLevel > 0) {
                    Draw.drawImage(this.sideWingSprites[3], x - wingLevel * 10 - 20.0f, y - 20.0f, alpha);
                    Draw.drawImage(this.sideWingSprites[3], wingLevel * 10 + x - 20.0f, y - 20.0f, alpha);
                }

                if (this.frame / 3 <= 0) {
                    Draw.drawImage(this.bodySprites[3][0], x - 65.0f, y - 50.0f, alpha);
                } else if (this.frame / 3 < 2) {
                    Draw.drawImage(this.bodySprites[3][1], x - 65.0f, y - 50.0f, alpha);
                } else if (this.frame / 3 < 3) {
                    Draw.drawImage(this.bodySprites[3][2], x - 65.0f, y - 50.0f, alpha);
                } else if (this.frame / 3 < 4) {
                    Draw.drawImage(this.bodySprites[3][3], x - 65.0f, y - 50.0f, alpha);
                } else {
                    Draw.drawImage(this.bodySprites[3][4], x - 65.0f, y - 50.0f, alpha);
                }
                break;
        }

        if (this.shieldTimer > 0) {
            Draw.drawImage(this.shieldSprites[0], x - 69.0f, y - 69.0f, alpha);
            // The base shield image stays while a second layer cycles through images 1 to 3 as
            // shieldTimer counts down.
            Draw.drawImage(this.shieldSprites[this.shieldTimer % 3 + 1], x - 69.0f, y - 69.0f, alpha);
        }

    }

    public final void step(EntityManager entityManager) {
        switch(phase) {
            case -1:
                // From reset's y of 1500 this takes 18 steps of 50 to reach 600, where control
                // passes to the player.
                posY -= this.moveSpeed;
                if (posY <= 600.0f) {
                    posY = 600.0f;
                    phase = 0;
                }

                break;
            case 0:
                if (this.dragActive) {
                    // Only the drag delta moves the ship, and lastX/lastY advance by the same
                    // amount, so starting a drag anywhere does not make the ship jump.
                    float dx = this.targetX - this.lastX;
                    float dy = this.targetY - this.lastY;
                    float dist = (float)Math.sqrt(dx * dx + dy * dy);
                    // A gap shorter than moveSpeed is closed at once; a horizontal change under 2
                    // counts as level flight for the tilt.
                    if (dist < this.moveSpeed) {
                        if (Math.abs(dx) < 2.0f) {
                            this.adjustFrame(0);
                        } else if (dx < 0.0f) {
                            this.adjustFrame(-1);
                        } else {
                            this.adjustFrame(1);
                        }

                        posX += dx;
                        posY += dy;
                        this.lastX = this.targetX;
                        this.lastY = this.targetY;
                    } else {
                        // move at most moveSpeed towards the drag target
                        this.stepX = dx * this.moveSpeed / dist;
                        this.stepY = this.moveSpeed * dy / dist;
                        // For dx 300 and dy 400, dist is 500 and the ship moves 30 right and 40
                        // down this step.
                        posX += this.stepX;
                        posY += this.stepY;
                        this.lastX += this.stepX;
                        this.lastY += this.stepY;
                        if (this.stepX < 0.0f) {
                            this.adjustFrame(-1);
                        } else {
                            this.adjustFrame(1);
                        }
                    }
                } else {
                    this.adjustFrame(0);
                }

                // Clamping changes only posX/posY, not lastX/lastY, so when the finger turns back
                // from past an edge the ship moves inward at once.
                if (posX < 0.0f) {
                    posX = 0.0f;
                } else if (posX > 480.0f) {
                    posX = 480.0f;
                }

                if (posY < 0.0f) {
                    posY = 0.0f;
                } else if (posY > 800.0f) {
                    posY = 800.0f;
                }

                // In super mode the ship fires at side-gun level 3 and drains the gauge by 8 per
                // step, so a full 800 lasts 100 steps. shieldTimer is set to 10 each step, so the
                // shield stays up throughout.
                if (!this.superMode) {
                    // Outside super mode the current sideGunLevel and bonusState set the pattern.
                    this.bulletPattern.fireBullets(entityManager, posX, posY, shipType, bonusState, sideGunLevel);
                    break;
                } else {
                    this.bulletPattern.fireBullets(entityManager, posX, posY, shipType, bonusState, 3);
                    this.game.gauge -= 8;
                    this.shieldTimer = 10;
                    // When the gauge runs out, super mode ends and the shield drops at once; the
                    // gauge refills to 800 only while LevelProgress.gaugeRefills is above 0.
                    if (this.game.gauge <= 0) {
                        if (LevelProgress.gaugeRefills > 0) {
                            this.game.gauge = 800;
                        } else {
                            this.game.gauge = 0;
                        }

                        this.shieldTimer = 0;
                        this.superMode = false;
                    }

                    break;
                }
            case 10:
                // hitTest enters this phase when lives run out. The continue offer appears once 20
                // steps have passed.
                this.stepX += 1.0f;
                if (this.stepX >= 20.0f) {
                    // Called again on every later step, since nothing here leaves phase 10.
                    this.game.host.continueOffer.reset();
                }

                break;
            case 20:
                // beginExit enters this phase. After 80 steps the ship starts to climb, and the
                // info panel is shown only when level is 7.
                this.stepX += 1.0f;
                if (this.stepX >= 80.0f) {
                    phase = 21;
                    // stepY restarts from 0 as the climb speed for phase 21.
                    this.stepY = 0.0f;
                    if (GalaxyGame.level == 7) {
                        this.game.host.infoPanel.setStage(GalaxyGame.difficulty + 40, GameManager.SCREEN_GAME);
                    }
                }
                break;
            case 21:
                // The climb speeds up by 3 per step: from y 600 the ship moves 0, 3, 6 and so on,
                // passing -100 on the 23rd step at y -159.
                posY -= this.stepY;
                this.stepY += 3.0f;
                if (posY < -100.0f) {
                    // Repeated on every further step below -100, since phase stays 21.
                    this.game.endTimeSec = System.currentTimeMillis() / 1000L;
                    this.game.host.goldScreen.show(true);
                }
                break;
        }

        // Runs in every phase; in super mode the 10 just set drops to 9 before the next step.
        if (this.shieldTimer > 0) {
            --this.shieldTimer;
        }

    }

    /**
     * Only phases below 20 can be hit; a raised shield absorbs any point within 75 of the ship
     * (5625 is 75 squared) and reports a hit with no loss, otherwise the point must fall within 15
     * on both axes.
     */
    public final boolean hitTest(float x, float y) {
        boolean hit = false;
        if (phase < 20) {
            float distX = posX - x;
            float distY = posY - y;
            if (this.shieldTimer > 0 && distX * distX + distY * distY < 5625.0f) {
                hit = true;
            } else if (Math.abs(posX - x) < 15.0f && Math.abs(posY - y) < 15.0f) {
                // A level in upgradeLevels[4] is spent before a life: one is used up and the
                // shield comes on for 120 steps.
                if (UpgradeShopScreen.upgradeLevels[4] > 0) {
                    --UpgradeShopScreen.upgradeLevels[4];
                    this.shieldTimer = 120;
                    this.game.itemUsed = true;
                    GameManager.playRandomSound(4);
                } else {
                    // Losing a life clears the fleet, stops firing, levels the tilt and spawns an
                    // effect, two enemyManager entries and 20 pickups at the ship's position.
                    this.game.lifeLost = true;
                    this.game.fleetManager.clear();
                    this.game.effectManager.spawnEffect(1, posX, posY, 0, 10);
                    --GalaxyGame.lives;
                    this.bulletPattern.shooting = false;
                    this.frame = 6;
                    this.game.enemyManager.spawnAt(posX, posY);
                    this.game.enemyManager.spawnAt(posX, posY);

                    for(int i = 0; i < 20; ++i) {
                        this.game.pickupManager.spawnPickup(posX, posY);
                    }

                    // With lives left the ship restarts. Under limitedLives it is parked at y 1000
                    // and phase 10 leads to the continue offer. Otherwise lives go back to 1, so
                    // play continues.
                    if (GalaxyGame.lives > 0) {
                        this.reset();
                    } else if (LevelProgress.limitedLives) {
                        this.game.endTimeSec = System.currentTimeMillis() / 1000L;
                        posX = 240.0f;
                        posY = 1000.0f;
                        this.stepX = 0.0f;
                        phase = 10;
                    } else {
                        GalaxyGame.lives = 1;
                        this.reset();
                    }
                }

                hit = true;
            }
        }

        return hit;
    }

    /**
     * Loads every type's images, so a later change of shipType needs no further loading.
     */
    public final void loadAllSprites() {
        this.loadSprites(1);
        this.loadSprites(2);
        this.loadSprites(3);
        this.loadSprites(4);
    }

    /**
     * Target and last start equal, so the first step sees a zero gap and the ship does not jump to
     * the touch point.
     */
    public final void startDrag(float x, float y) {
        this.dragActive = true;
        this.targetX = x;
        this.lastX = x;
        this.targetY = y;
        this.lastY = y;
    }

    public final void render() {
        this.draw(posX, posY, 255);
    }

    public final void moveDrag(float x, float y) {
        if (this.dragActive) {
            this.targetX = x;
            this.targetY = y;
        }

    }

    public final void drawWeapon() {
        // Centres the current type's weapon image on the ship, shifted by the camera offset;
        // shipType must be 1 to 4, and -120 goes to Draw as it is, without the alpha or-ing done
        // in draw.
        Draw.drawImage(this.weaponSprites[shipType - 1], posX - this.weaponSprites[shipType - 1].size.width / 2.0f + Camera.offsetX, posY - this.weaponSprites[shipType - 1].size.height / 2.0f + Camera.offsetY, -120);
    }

    /**
     * Places the ship at x 240, y 1500, below the 800-high field, so phase -1 flies it in while
     * the 100-step shield covers the entry; side guns start at 2 if upgradeLevels[2] is above 0 or
     * ShopPanel.upgradeActive is set, and that flag is cleared here so it applies to one reset
     * only.
     */
    public final void reset() {
        phase = -1;
        this.shieldTimer = 100;
        this.idleTimer = 0;
        this.frame = 6;
        sideGunLevel = 0;
        if (UpgradeShopScreen.upgradeLevels[2] > 0) {
            sideGunLevel = 2;
        }

        if (ShopPanel.upgradeActive) {
            sideGunLevel = 2;
            ShopPanel.upgradeActive = false;
        }

        bonusState = 0;
        wingLevel = 0;
        posX = 240.0f;
        posY = 1500.0f;
        this.superMode = false;
        this.dragActive = false;
    }

    public final void endDrag() {
        this.dragActive = false;
    }

    public final void beginExit() {
        // An exit can start only while level is below 8. Firing stops for the exit.
        if (GalaxyGame.level < 8) {
            this.stepX = 0.0f;
            phase = 20;
            this.bulletPattern.shooting = false;
        }

    }

    /**
     * Sprites are not loaded here; loadAllSprites has to run before draw or drawWeapon reads them.
     */
    public PlayerShip(GalaxyGame game) {
        this.game = game;
        this.bulletPattern = new BulletPattern();
    }
}
