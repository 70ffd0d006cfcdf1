/*
 * Runs a two-phase boss fight against a GalaxyGame. The constructor sets health from level and
 * difficulty and publishes it to GalaxyGame.bossMaxHealth and bossHealth. Each update advances the
 * state and applies the bob and, in the first phase, the wander. It then copies health back to
 * bossHealth. hitTest is where damage lands and where the revive (states 10 and 11) or the death
 * (state 20) begins. draw reads rageCount, which grows only during the refill, to fade the
 * first-phase parts out and bring the second-phase parts in.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

/**
 * Boss driven by a state machine in update. The first defeat does not kill it. It moves to the
 * centre, refills to a larger health and attacks with a wider set of patterns. Only the second
 * defeat starts the death state.
 */
public final class RevivingBoss extends Npc {
    final int maxHits = 8;
    /**
     * draw uses shared[0], shared[1] and shared[2], so the array needs at least three images.
     */
    Image[] shared;
    /**
     * timer counts down in the waiting states 1, 7, 10 and 12 and counts up in the attack states;
     * sweeps counts fan reversals in states 4 and 15.
     */
    int state, timer, sweeps, rageCount, sweepAngle, moveTimer, phaseTimer, moveMode;
    /**
     * These serve both the wander in the first phase and the move to the centre in state 10.
     */
    float moveTargetX, moveTargetY, moveStepX, moveStepY;
    float handRightBob, handLeftBob;
    /**
     * Together these form the vertical bob applied at the end of update.
     */
    float bobVelocity, momentum;

    /**
     * The level scales health. bobVelocity starts in [-2, 2) and is the initial
     * vertical bob speed.
     */
    public RevivingBoss(Image[] images, int level) {
        bobVelocity = 4.0f * GameManager.random.nextFloat() - 2.0f;
        shared = images;
        // Starts at x 240 with a negative y, so state 0's descent brings it down to its resting
        // depth.
        x = 240;
        y = -200;
        this.level = level;
        state = 0;
        timer = 0;
        rageCount = 0;
        // Until the first attack, sweepAngle holds the depth at which the entry descent stops. The
        // attack states reuse the field later.
        sweepAngle = Draw.randomInt(200, 250);
        // This is the first wander wait; wandering runs only in states 2 to 9.
        moveTimer = Draw.randomInt(0, 500);
        // For example, level 2 with GalaxyGame.difficulty 1 gives 2*500 + 1000 + 1000 = 3000.
        health = level * 500 + 1000 + 1000 * GalaxyGame.difficulty;
        // The maximum is raised again only at the first defeat and zeroed at the second.
        GalaxyGame.bossMaxHealth = (int) health;
        GalaxyGame.bossHealth = (int) health;
        alive = true;
    }

    @Override
    public final void draw() {
        // These parts sink 8 px and shrink 5% per rage step. At 20 their scale would reach zero,
        // so they stop being drawn.
        if (rageCount < 20) {
            // sharedImage is the static Npc image, so it must be set before the first draw. Each
            // of these parts jitters down by up to 10 px each frame.
            Draw.drawImage(sharedImage, x - 42.0f, y - 195.0f + GameManager.random.nextFloat() * 10.0f + (8 * rageCount), -1);
            Draw.drawImageScaled(sharedImage, x + 110.0f, y - 30.0f + GameManager.random.nextFloat() * 10.0f, 42.0f, 135.0f, 1.0f - (0.05f * rageCount), 1.0f - (0.05f * rageCount), -1);
            Draw.drawImageScaled(sharedImage, x - 110.0f, y - 30.0f + GameManager.random.nextFloat() * 10.0f, 42.0f, 135.0f, 1.0f - (0.05f * rageCount), 1.0f - (0.05f * rageCount), -1);
        }
        if (rageCount > 0) {
            // These start 600 px above their resting place and drop 6 px per rage step, arriving
            // when rageCount reaches 100.
            Draw.drawImage(shared[1], x, y - 210.0f - 600.0f + (rageCount * 6), -1);
            Draw.drawImageMirrored(shared[1], x - 237.0f, y - 210.0f - 600.0f + (rageCount * 6), -1);
        }
        // The remaining parts are drawn in every state, including while dying; the hands move by
        // handRightBob and handLeftBob in opposite directions.
        Draw.drawImage(shared[0], x, y - 158.0f, -1);
        Draw.drawImageMirrored(shared[0], x - 228.0f, y - 158.0f, -1);
        Draw.drawImage(shared[2], x + 80.0f, (y - 43.0f) + handRightBob, -1);
        Draw.drawImageMirrored(shared[2], (x - 80.0f) - 66.0f, (y - 43.0f) - handLeftBob, -1);
    }

    /**
     * The x and y parameters are the shot's position and shadow the fields, so the boss's own
     * position is read through this.
     */
    @Override
    public final boolean hitTest(float x, float y, float damage, GalaxyGame game) {
        boolean hit = false;
        // The hit box reaches 60 px to either side of the centre and 140 px up and down.
        if (Math.abs(this.x - x) < 60.0f && Math.abs(this.y - y) < 140.0f) {
            // While moving to the centre or refilling, hits do no damage but still report a hit.
            if (state != 10 && state != 11) {
                health -= damage;
                // state < 20 keeps a dying boss from being defeated a second time.
                if (health <= 0.0f && state < 20) {
                    // rageCount only grows during the refill in state 11, so the first defeat
                    // always takes the else branch.
                    if (rageCount >= 100) {
                        GalaxyGame.score += 500;
                        phaseTimer = 0;
                        state = 20;
                        timer = 0;
                        game.player.beginExit();
                        GalaxyGame.bossMaxHealth = 0;
                        GameManager.shakeTimer = 20;
                    } else {
                        // The new maximum is larger than the starting health: level 2 with
                        // difficulty 1 gives 2000 + 500 + 1000 = 3500. health stays at or
                        // below zero until state 11 refills it.
                        GalaxyGame.bossMaxHealth = (level * 1000 + 500 + 1000 * GalaxyGame.difficulty);
                        moveTargetX = 240.0f;
                        moveTargetY = 300.0f;
                        float dx = moveTargetX - this.x;
                        float dy = moveTargetY - this.y;
                        float f = (float) Math.sqrt(dx * dx + dy * dy);
                        // This is half the normal step, 4 px per frame. timer covers the distance
                        // at that speed, e.g. 100 px gives 26 frames. State 10 then snaps to the
                        // exact target.
                        this.moveStepX = (8.0f * dx * 0.5f) / f;
                        this.moveStepY = (8.0f * dy * 0.5f) / f;
                        this.timer = (int) ((2.0f * f) / 8.0f) + 1;
                        this.state = 10;
                        GameManager.shakeTimer = 10;
                    }
                }
                hit = true;
            } else {
                hit = true;
            }
        }
        return hit;
    }

    @Override
    public final void drawShadow() {
    }

    @Override
    public final void update(GalaxyGame game) {
        BulletSpawner projectileManager = game.projectileManager;
        int i;
        int i2;
        int i3;
        // States 2-4 attack before the first defeat; 10-11 move to the center and refill health;
        // 13-17 attack after refilling; 20 plays the death effects.
        switch (state) {
            case 0:
                // Entry descent at 8 px per frame, down to the depth drawn in the constructor.
                y = 8.0f + y;
                if (y >= this.sweepAngle) {
                    y = this.sweepAngle;
                    state = 1;
                    timer = 20;
                    break;
                }
                break;
            // State 1 waits 20 frames, then gives state 7 a zero timer, so the first attack is
            // picked on the next frame.
            case 1:
                timer--;
                if (this.timer <= 0) {
                    this.timer = 0;
                    this.state = 7;
                    break;
                }
                break;
            case 2:
                // State 7 starts this attack with timer 0, so the first frame fires at i*45 and
                // i*45+2; spoke 1 fires at 45° and 47°.
                this.timer++;
                // For 50 frames this fires 8 spokes 45° apart, each a pair 2° wide, turning 1° per
                // frame. Nothing fires from 51 to 59.
                if (this.timer <= 50) {
                    for (i = 0; i < 8; i++) {
                        projectileManager.spawnAimed(2, this.x, this.y + 30.0f, (i * 45) + this.timer - 1, 20.0f);
                        projectileManager.spawnAimed(2, this.x, this.y + 30.0f, ((i * 45) + this.timer) + 1, 20.0f);
                    }
                    break;
                } else if (this.timer >= 60) {
                    // A random 30 to 60 frame wait in state 7 follows before the next attack.
                    this.timer = Draw.randomInt(30, 60);
                    this.state = 7;
                    break;
                }
                break;
            case 3:
                this.timer++;
                // This runs a 20-frame cycle. At count 2 a new base angle is drawn, and counts
                // 3..7 fire rings of 18 spokes 20° apart at speeds 10..14. Rings stop at 80 and
                // the attack ends after 100.
                if (this.timer >= 80 || this.timer % 20 != 2) {
                    if (this.timer < 80 && this.timer % 20 >= 3 && this.timer % 20 < 8) {
                        // i2 runs 0..4 over counts 3..7, giving speeds 10..14; at timer 25 it is
                        // 2, so that ring moves at 12.
                        i2 = (this.timer % 20) - 3;
                        for (i3 = 0; i3 < 18; i3++) {
                            // Each spoke gets two shots 3° before the base angle and one shot on
                            // it.
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((i3 * 20) - 3) + this.sweepAngle, i2 + 10);
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((i3 * 20) - 3) + this.sweepAngle, i2 + 10);
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, (i3 * 20) + this.sweepAngle, i2 + 10);
                        }
                        break;
                    } else if (this.timer > 100) {
                        // Counts 80 to 100 are a quiet gap before the wait in state 7.
                        this.timer = Draw.randomInt(30, 60);
                        this.state = 7;
                        break;
                    }
                } else {
                    // Fires at timers 2, 22, 42 and 62, just before each ring burst.
                    this.sweepAngle = Draw.randomInt(0, 360);
                    break;
                }
                break;
            case 4:
                this.timer++;
                if (this.timer >= 2 && this.timer < 12) {
                    // Here sweepAngle is a step 0..4 that moves the fan centre from 240° to 120°
                    // in 30° steps. From count 2 to 11, two shots close in on the centre from 9°
                    // either side, at speeds 8..17.
                    projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((int) ((60 - (this.sweepAngle * 30)) + 180.0f + 11 - this.timer)), this.timer + 6);
                    projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((int) ((60 - (this.sweepAngle * 30)) + 180.0f - 11 + this.timer)), this.timer + 6);
                    break;
                } else if (this.timer >= 15) {
                    // Even sweeps walk the step up to 4 and odd sweeps walk it back to 0. The
                    // attack ends after the third reversal.
                    if (this.sweeps % 2 == 0) {
                        // A step is taken 15 frames after each fan starts. From step 0, fans fire
                        // at steps 0,1,2,3,4,3,2,1,0,1,2,3, twelve in all, before sweeps passes 2.
                        this.sweepAngle++;
                        if (this.sweepAngle >= 4) {
                            this.sweeps++;
                        }
                    } else {
                        this.sweepAngle--;
                        if (this.sweepAngle <= 0) {
                            this.sweeps++;
                        }
                    }
                    if (this.sweeps > 2) {
                        this.timer = Draw.randomInt(50, 80);
                        this.state = 7;
                        break;
                    } else {
                        this.timer = 0;
                        break;
                    }
                }
                break;
            case 7:
                this.timer--;
                if (this.timer <= 0) {
                    // The remainder of a negative int is negative, so abs is needed to get 0..2.
                    switch (Math.abs(GameManager.random.nextInt() % 3)) {
                        case 0:
                            this.timer = 0;
                            this.state = 2;
                            break;
                        case 1:
                            this.timer = 0;
                            this.state = 3;
                            break;
                        case 2:
                            this.timer = 0;
                            this.state = 4;
                            // sweepAngle and sweeps must be reset, because sweepAngle still holds
                            // the entry depth or the last ring angle.
                            this.sweepAngle = 0;
                            this.sweeps = 0;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 10:
                // On about half the frames, three effects appear at random points around the boss
                // while it moves.
                if (GameManager.random.nextFloat() < 0.5d) {
                    for (int i4 = 0; i4 < 3; i4++) {
                        game.effectManager.spawnEffect(Draw.randomInt(1, 3), this.x + Draw.randomInt(-120, 120), this.y + Draw.randomInt(-60, 90), 0, Draw.randomInt(6, 15));
                    }
                }
                // The bob still runs during this move, but the wander does not, since the state is
                // 10.
                this.x += this.moveStepX;
                this.y += this.moveStepY;
                // The move ends when timer drops below zero, so a timer of 26 gives 27 steps of 4
                // px. A 100 px trip therefore covers 108 px, and the snap pulls back the extra.
                this.timer--;
                // Snapping removes the drift left by the fixed steps.
                if (this.timer < 0) {
                    this.x = this.moveTargetX;
                    this.y = this.moveTargetY;
                    this.timer = 0;
                    this.state = 11;
                    break;
                }
                break;
            case 11:
                // The refill adds 10 health per frame and ends only once rageCount has reached its
                // cap of 100, so a small maximum (level 0 gives 500) waits full for the rest.
                if (this.rageCount < 100) {
                    this.rageCount++;
                }
                // health enters at zero or below, so the refill time depends on the overshoot as
                // well as the maximum; going from 0 to 3500 takes 350 frames.
                this.health += 10.0f;
                if (this.health >= GalaxyGame.bossMaxHealth) {
                    this.health = GalaxyGame.bossMaxHealth;
                    if (this.rageCount >= 100) {
                        // A 10-frame pause in state 12 comes before the first second-phase attack.
                        this.timer = 10;
                        this.state = 12;
                    }
                    break;
                }
                break;
            case 12:
                this.timer--;
                if (this.timer <= 0) {
                    // The abs keeps the pick in 0..4, one branch per second-phase attack.
                    switch (Math.abs(GameManager.random.nextInt() % 5)) {
                        case 0:
                            this.timer = 0;
                            this.state = 13;
                            break;
                        case 1:
                            this.timer = 0;
                            this.state = 14;
                            break;
                        case 2:
                            this.timer = 0;
                            this.state = 15;
                            // This is the same reset as for state 4, for the same reason.
                            this.sweepAngle = 0;
                            this.sweeps = 0;
                            break;
                        case 3:
                            this.timer = 0;
                            this.state = 16;
                            break;
                        case 4:
                            this.timer = 0;
                            this.state = 17;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 13:
                this.timer++;
                // Same cycle as state 3 but with five shots per spoke. Count 2 falls through to
                // the new base angle below.
                if (this.timer >= 80 || this.timer % 20 != 2) {
                    if (this.timer < 80 && this.timer % 20 >= 3 && this.timer % 20 < 8) {
                        i2 = (this.timer % 20) - 3;
                        for (i3 = 0; i3 < 18; i3++) {
                            // Two shots go 3° before the base angle, two go 6° before and one goes
                            // on it.
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((i3 * 20) - 3) + this.sweepAngle, i2 + 10);
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((i3 * 20) - 3) + this.sweepAngle, i2 + 10);
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((i3 * 20) - 6) + this.sweepAngle, i2 + 10);
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((i3 * 20) - 6) + this.sweepAngle, i2 + 10);
                            projectileManager.spawnAimed(1, this.x, this.y + 30.0f, (i3 * 20) + this.sweepAngle, i2 + 10);
                        }
                        break;
                    } else if (this.timer > 100) {
                        // The second phase's waits are shorter: 20 to 40 frames here and after
                        // states 14 and 16.
                        this.timer = Draw.randomInt(20, 40);
                        this.state = 12;
                        break;
                    } else {
                        break;
                    }
                }
                // Reached only when timer % 20 is 2 and timer is below 80, the same moments as
                // state 3's new angle.
                this.sweepAngle = Draw.randomInt(0, 360);
                break;
            case 14:
                this.timer++;
                // Same spokes as state 2.
                if (this.timer <= 50) {
                    for (i = 0; i < 8; i++) {
                        projectileManager.spawnAimed(2, this.x, this.y + 30.0f, (i * 45) + this.timer - 1, 20.0f);
                        projectileManager.spawnAimed(2, this.x, this.y + 30.0f, ((i * 45) + this.timer) + 1, 20.0f);
                    }
                    break;
                } else if (this.timer >= 60) {
                    this.timer = Draw.randomInt(20, 40);
                    this.state = 12;
                    break;
                } else {
                    break;
                }
            case 15:
                this.timer++;
                // Same as state 4, plus a mirrored fan whose centre moves the other way, from 120°
                // to 240°.
                if (this.timer >= 2 && this.timer < 12) {
                    // At step 0 the first pair centres on 240° and the mirrored pair on 120°; at
                    // step 4 the two swap.
                    projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((int) ((60 - (this.sweepAngle * 30)) + 180.0f + 11 - this.timer)), this.timer + 6);
                    projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((int) ((60 - (this.sweepAngle * 30)) + 180.0f - 11 + this.timer)), this.timer + 6);
                    projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((int) (((this.sweepAngle * 30) - 60) + 180.0f + 11 - this.timer)), this.timer + 6);
                    projectileManager.spawnAimed(1, this.x, this.y + 30.0f, ((int) (((this.sweepAngle * 30) - 60) + 180.0f - 11 + this.timer)), this.timer + 6);
                    break;
                } else if (this.timer >= 13) {
                    // Steps come every 13 frames here, against 15 in state 4; the step sequence
                    // still gives twelve fans.
                    if (this.sweeps % 2 == 0) {
                        this.sweepAngle++;
                        if (this.sweepAngle >= 4) {
                            this.sweeps++;
                        }
                    } else {
                        this.sweepAngle--;
                        if (this.sweepAngle <= 0) {
                            this.sweeps++;
                        }
                    }
                    if (this.sweeps > 2) {
                        this.timer = Draw.randomInt(50, 80);
                        this.state = 12;
                        break;
                    }
                    this.timer = 0;
                    break;
                } else {
                    break;
                }
            case 16:
                this.timer++;
                if (this.timer < 30) {
                    // Three muzzles fire, one below the centre and one 160 px to each side. Each
                    // fires a pair spreading from 180° by a third of a degree per frame, up to
                    // about 9.7° at count 29.
                    projectileManager.spawnAimed(2, this.x, this.y + 160.0f, (180 + 0) + (-(this.timer / 3.0f) + 0.0f), 20.0f);
                    projectileManager.spawnAimed(2, this.x, this.y + 160.0f, (180 + 0) + ((this.timer / 3.0f) + 0.0f), 20.0f);
                    projectileManager.spawnAimed(2, this.x + 160.0f, this.y - 20.0f, (180 + 0) + (-(this.timer / 3.0f) + 0.0f), 20.0f);
                    projectileManager.spawnAimed(2, this.x + 160.0f, this.y - 20.0f, (180 + 0) + ((this.timer / 3.0f) + 0.0f), 20.0f);
                    projectileManager.spawnAimed(2, this.x - 160.0f, this.y - 20.0f, (180 + 0) + (-(this.timer / 3.0f) + 0.0f), 20.0f);
                    projectileManager.spawnAimed(2, this.x - 160.0f, this.y - 20.0f, (180 + 0) + ((this.timer / 3.0f) + 0.0f), 20.0f);
                    break;
                } else if (this.timer >= 50) {
                    // Timers 30 to 49 are silent before the wait in state 12.
                    this.timer = Draw.randomInt(20, 40);
                    this.state = 12;
                    break;
                } else {
                    break;
                }
            case 17:
                this.timer++;
                // Sides alternate each frame. Even counts fire a ring of six points 30 px around
                // x+80, odd counts around x-80, with the angle turning 5° per frame in opposite
                // directions.
                if (this.timer % 2 == 0) {
                    for (i = 0; i < 6; i++) {
                        // The points sit 60° apart on the circle; at timer 2 this ring flies at
                        // 100°, and each later ring turns 10° further.
                        projectileManager.spawnAimed(1, (float) ((this.x + 80.0f) + (30.0d * Math.sin((Math.PI * i) / 3.0d))), (float) (this.y + (30.0d * Math.cos((Math.PI * i) / 3.0d))), (this.timer * 5) + 90, 10.0f);
                    }
                } else {
                    for (i = 0; i < 6; i++) {
                        // At timer 1 this ring flies at -95°, and each later ring turns 10°
                        // further the other way.
                        projectileManager.spawnAimed(1, (float) ((this.x - 80.0f) + (30.0d * Math.sin((Math.PI * i) / 3.0d))), (float) (this.y + (30.0d * Math.cos((Math.PI * i) / 3.0d))), ((-this.timer) * 5) - 90, 10.0f);
                    }
                }
                // The 70 frames give 35 rings on each side.
                if (this.timer >= 70) {
                    this.timer = Draw.randomInt(50, 70);
                    this.state = 12;
                    break;
                }
                break;
            case 20:
                // phaseTimer was zeroed in hitTest; the bob stops now because the state is 20.
                this.phaseTimer++;
                for (int i5 = 0; i5 < 3; i5++) {
                    if (GameManager.random.nextFloat() < 0.5d) {
                        game.effectManager.spawnEffect(Draw.randomInt(1, 3), this.x + Draw.randomInt(-100, 100), this.y + Draw.randomInt(-60, 60), 0, Draw.randomInt(6, 15));
                    }
                }
                // The boss is removed on the 71st frame of this state. Until then, hits still
                // report a hit but have no further effect.
                if (this.phaseTimer > 70) {
                    this.alive = false;
                    break;
                }
                break;
            default:
                break;
        }
        // The bob runs in every live state except the entry descent. bobVelocity moves y,
        // momentum accumulates it and pulls it back through a random divisor, and ±0.1 of
        // jitter is added each frame.
        if (this.state > 0 && this.state < 20) {
            // momentum sums every bob step, so it tracks the bob's total offset. Subtracting a
            // share of it pulls y back toward where the bob began.
            this.y += this.bobVelocity;
            this.momentum += this.bobVelocity;
            this.bobVelocity -= this.momentum / Draw.randomInt(25, 50);
            this.bobVelocity += (0.2f * GameManager.random.nextFloat()) - 0.1f;
        }
        // The boss only wanders during the first attack set. After the refill it stays at (240,
        // 300) apart from the bob.
        if (this.state < 10 && this.state > 1) {
            float dx;
            float dy;
            float f;
            switch (this.moveMode) {
                case 0:
                    // moveTimer is the wait before the next move in mode 0, and the remaining
                    // travel frames in mode 1.
                    this.moveTimer--;
                    if (this.moveTimer <= 0) {
                        // Targets are drawn within x 180..300 and y 150..280.
                        this.moveTargetX = Draw.randomInt(180, 300);
                        this.moveTargetY = Draw.randomInt(150, 280);
                        dx = this.moveTargetX - this.x;
                        dy = this.moveTargetY - this.y;
                        f = (float) Math.sqrt((dx * dx) + (dy * dy));
                        // This is the full 8 px step, and the cooldown covers the distance, e.g.
                        // 100 px takes 13 frames with no final snap.
                        this.moveStepX = (8.0f * dx) / f;
                        this.moveStepY = (8.0f * dy) / f;
                        this.moveTimer = (int) (f / 8.0f) + 1;
                        this.moveMode = 1;
                        break;
                    }
                    break;
                case 1:
                    // The bob keeps moving y as well, so the wander ends near its target but not
                    // exactly on it.
                    this.x += this.moveStepX;
                    this.y += this.moveStepY;
                    this.moveTimer--;
                    if (this.moveTimer <= 0) {
                        // Half the time the next move starts at once, otherwise after 50..500
                        // frames.
                        if (GameManager.random.nextFloat() < 0.5d) {
                            this.moveTimer = 0;
                        } else {
                            this.moveTimer = Draw.randomInt(50, 500);
                        }
                        this.moveMode = 0;
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        // bossHealth follows health only here, once per frame.
        GalaxyGame.bossHealth = (int) this.health;
    }
}
