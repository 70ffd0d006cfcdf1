/*
 * Runs a boss enemy as a per-frame state machine in update: state 0 descends into view, 1 idles, 2
 * fires volleys, 3 glides to a random point, 4 sweeps sideways while firing, and 20 plays the
 * death explosions until alive is cleared. pickNextAction chooses the next action when idle,
 * volley or glide ends, and updateSway adds a springy vertical bob in states 1 to 4. hitTest
 * lowers health and switches to state 20, while update copies health into GalaxyGame.bossHealth
 * each frame. Once health falls below two thirds of the maximum, the hands slide outward and fire
 * bullet fans on their own random timers, which draw shows through handCounter and the recoil
 * offsets.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class Boss extends Npc {
    /**
     * Frames since death; the boss is marked dead once this passes 70.
     */
    int exitTimer;
    float targetX;
    float targetY;
    /**
     * Running sum of the sway velocity, i.e. how far the bob has carried y; updateSway pulls
     * swingSpeed back against it.
     */
    float verticalDrift;
    /**
     * Per-frame step for gliding (state 3) and for sweeping (state 4, x only).
     */
    float moveX;
    float moveY;
    final int stepSize = 15;
    float swingSpeed;
    Image[] textures;
    /**
     * 0 entry, 1 idle, 2 volley, 3 glide, 4 sweep, 20 dying.
     */
    int state;
    /**
     * Countdown in states 1 and 3, but a frame counter in states 2 and 4, so its meaning depends
     * on state.
     */
    int stateTimer;
    /**
     * Climbs from 0 to 10 once health is below two thirds; draw spreads the hands 10 px per step,
     * and the hands only fire at 10.
     */
    int handCounter;
    /**
     * Recoil offsets for the hand sprites: set to -10 when that hand fires and eased back to 0 by
     * 2 per frame.
     */
    int rightOffset;
    int leftOffset;
    /**
     * Frames until each hand's next fan, re-rolled from 50 to 200 after every shot.
     */
    int leftSpawnTimer;
    int rightSpawnTimer;

    public Boss(Image[] textures, int level) {
        // Initial bob velocity, uniform in [-2, 2) because nextFloat lies in [0, 1).
        this.swingSpeed = 4 * GameManager.random.nextFloat() - 2;
        this.textures = textures;
        x = 240;
        y = -200;
        this.level = level;
        state = 0;
        stateTimer = 0;
        handCounter = 0;
        rightOffset = 0;
        leftOffset = 0;
        leftSpawnTimer = Draw.randomInt(50, 200);
        rightSpawnTimer = Draw.randomInt(50, 200);
        // Health grows with level and difficulty, e.g. level 2 at difficulty 1 gives 1600 +
        // 1000 + 1000 = 3600. Both HUD values start equal.
        health = this.level * 800 + 1000 + GalaxyGame.difficulty * 1000;
        GalaxyGame.bossHealth = (int) health;
        GalaxyGame.bossMaxHealth = (int) health;
        alive = true;
    }

    /**
     * Picks the next action from a roll: below 10 idles for 20 to 80 frames, below 30 starts a
     * volley, below 60 starts a sweep, otherwise glides to a random point in x 180-300, y 150-350.
     * A glide from (240, 250) to (240, 340) has dist 90, so moveY is 15, moveX 0 and stateTimer 6.
     */
    private void pickNextAction() {
        do {
            int roll = Draw.randomInt(0, 100);
            if (roll < 10) {
                stateTimer = Draw.randomInt(20, 80);
                state = 1;
                return;
            }
            if (roll < 30) {
                stateTimer = 0;
                state = 2;
                return;
            }
            if (roll < 60) {
                if (GameManager.random.nextFloat() < 0.5) {
                    // 15 / 3 is integer division, so a sweep moves 5 px per frame in a random
                    // direction.
                    moveX = stepSize / 3;
                } else {
                    moveX = -stepSize / 3;
                }
                // targetX keeps the sweep's start x, and targetY is reused as a counter of returns
                // to it.
                targetX = x;
                targetY = 0;
                stateTimer = 0;
                state = 4;
                return;
            }
            targetX = Draw.randomInt(180, 300);
            targetY = Draw.randomInt(150, 350);
            float dx = targetX - x;
            float dy = targetY - y;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // Target equals the current position: roll again
            if (dist == 0) continue;
            moveX = (stepSize * dx) / dist;
            moveY = (stepSize * dy) / dist;
            // The frame count is truncated; state 3 snaps onto the exact target when the countdown
            // runs out, covering the remainder.
            stateTimer = (int) (dist / stepSize);
            state = 3;
            break;
        } while (true);
    }

    /**
     * Spring-like bob: the drift feeds back into swingSpeed with a random divisor of 25 to 50,
     * plus up to 0.1 of jitter either way, so y oscillates instead of running off.
     */
    private void updateSway() {
        y += swingSpeed;
        verticalDrift += swingSpeed;
        swingSpeed -= verticalDrift / Draw.randomInt(25, 50);
        swingSpeed += 0.2f * GameManager.random.nextFloat() - 0.1f;
    }

    @Override
    public final void draw() {
        Draw.drawImage(sharedImage, x - 42, y - 270 + 15
                * GameManager.random.nextFloat(), -1);
        Draw.drawImage(sharedImage, x - 81 - 42, y - 230 + GameManager.random
                .nextFloat() * 10, -1);
        Draw.drawImage(sharedImage, x + 81 - 42, y - 230 + GameManager.random
                .nextFloat() * 10, -1);
        Draw.drawImage(textures[0], x, y - 144, -1);
        Draw.drawImageMirrored(textures[0], x - 196, y - 144, -1);
        Draw.drawImage(textures[1], 45 + x + handCounter * 10, y - 155
                + leftOffset, -1);
        Draw.drawImageMirrored(textures[1], x - 136 - handCounter * 10, y - 155
                + rightOffset, -1);
    }

    @Override
    public final void onDeath(GalaxyGame game) {

    }

    @Override
    public final boolean hitTest(float px, float py, float damage, GalaxyGame game) {
        boolean hit = false;
        if ((Math.abs(x - px) < 40 && Math.abs(y - py) < 80)
                || (Math.abs(x - px) >= 40 && Math.abs(x - px) < 75 && Math
                .abs(y - py) < 140)
                || (Math.abs(x - px) < 190 && py < 20 + y && py > y - 140)) {
            health -= damage;
            if (health <= 0 && state < 20) {
                GalaxyGame.score += 500;
                exitTimer = 0;
                state = 20;
                stateTimer = 0;
                game.player.beginExit();
                GalaxyGame.bossMaxHealth = 0;
                GameManager.shakeTimer = 20;
            }
            hit = true;
        }
        return hit;
    }

    @Override
    public final void drawShadow() {
        // Shadow from textures[2], drawn twice with one copy mirrored, shifted by the camera
        // offset.
        Draw.drawImage(textures[2], x + Camera.offsetX,
                y - 43 + Camera.offsetY, -120);
        Draw.drawImageMirrored(textures[2], x - 70 + Camera.offsetX,
                y - 43 + Camera.offsetY, -120);
    }

    @Override
    public final void update(GalaxyGame game) {
        BulletSpawner spawner = game.projectileManager;
        switch (state) {
            case 0:
                // Descends from y -200 at 15 per frame: y is exactly 250 after 30 frames, so the
                // clamp happens on the 31st.
                y += stepSize;
                if (y > 250) {
                    y = 250;
                    state = 1;
                    stateTimer = 20;
                }
                break;

            case 1:
                stateTimer--;
                if (stateTimer <= 0) {
                    pickNextAction();
                }
                updateSway();
                break;

            case 2:
                stateTimer++;
                // Frames 1-19 fire six aimed shots per frame from two points about 85 px either
                // side of centre, with fourth argument 150, 180 and 210.
                if (stateTimer < 20) {
                    spawner.spawnAimed(2, x - 85, 30 + y, 180, 15);
                    spawner.spawnAimed(2, x - 95, 30 + y, 210, 15);
                    spawner.spawnAimed(2, x - 75, 30 + y, 150, 15);
                    spawner.spawnAimed(2, 85 + x, 30 + y, 180, 15);
                    spawner.spawnAimed(2, 95 + x, 30 + y, 150, 15);
                    spawner.spawnAimed(2, 75 + x, 30 + y, 210, 15);
                } else if (stateTimer > 60 && stateTimer < 80
                        && (stateTimer % 10 == 3 || stateTimer % 10 == 4 || stateTimer % 10 == 5)) {
                    int phase = stateTimer % 10;
                    for (int shot = 0; shot < 9; shot++) {
                        spawner.spawnAimed(1, x, y, shot * 20 - 80 + 180, phase + 6);
                        spawner.spawnAimed(1, x, y, shot * 20 - 80 - 3 + 180, phase + 6);
                        spawner.spawnAimed(1, x, y, shot * 20 - 80 + 3 + 180, phase + 6);
                    }
                } else if (stateTimer >= 120) {
                    pickNextAction();
                }
                updateSway();
                break;

            case 3:
                x += moveX;
                y += moveY;
                stateTimer--;
                // Runs one frame past the countdown so the truncated step count is finished by
                // snapping onto the target.
                if (stateTimer < 0) {
                    stateTimer = 0;
                    x = targetX;
                    y = targetY;
                    pickNextAction();
                }
                updateSway();
                break;

            case 4:
                x += moveX;
                stateTimer++;
                // Within each 80-frame cycle, frames 1-5, 11-15, 21-25 and 31-35 fire three shots
                // spaced 30 apart around 180, split into pairs 2, 5 and 3 either side on the
                // middle frames; frames 40-79 are quiet.
                if (stateTimer < 40) {
                    if (stateTimer % 10 == 1) {
                        for (int i = 0; i < 3; i++) {
                            spawner.spawnAimed(1, x, y, i * 30 - 30 + 180, 10);
                        }
                    } else if (stateTimer % 10 == 2) {
                        for (int i = 0; i < 3; i++) {
                            spawner.spawnAimed(1, x, y, i * 30 - 30 - 2 + 180, 10);
                            spawner.spawnAimed(1, x, y, i * 30 - 30 + 2 + 180, 10);
                        }
                    } else if (stateTimer % 10 == 3) {
                        for (int i = 0; i < 3; i++) {
                            spawner.spawnAimed(1, x, y, i * 30 - 30 - 5 + 180, 10);
                            spawner.spawnAimed(1, x, y, i * 30 - 30 + 5 + 180, 10);
                        }
                    } else if (stateTimer % 10 == 4) {
                        for (int i = 0; i < 3; i++) {
                            spawner.spawnAimed(1, x, y, i * 30 - 30 - 3 + 180, 10);
                            spawner.spawnAimed(1, x, y, i * 30 - 30 + 3 + 180, 10);
                        }
                    } else if (stateTimer % 10 == 5) {
                        for (int i = 0; i < 3; i++) {
                            spawner.spawnAimed(1, x, y, i * 30 - 30 + 180, 10);
                        }
                    }
                } else if (stateTimer >= 80) {
                    // Resetting to 0 makes the firing pattern repeat every 80 frames.
                    stateTimer = 0;
                }
                // x moves in 5 px steps from targetX, so each frame it comes back within one step
                // of the start adds one to targetY; the fourth ends the sweep with 50 idle frames.
                if (Math.abs(x - targetX) < Math.abs(moveX)) {
                    targetY += 1;
                    if (targetY > 3) {
                        state = 1;
                        stateTimer = 50;
                    }
                }
                // Bounces off x 150 and 330 by forcing the sign of moveX.
                if (x < 150) {
                    moveX = Math.abs(moveX);
                } else if (x > 330) {
                    moveX = -Math.abs(moveX);
                }
                updateSway();
                break;

            case 20:
                // Each frame has three rounds of two quarter-chance explosions (both nextFloat
                // checks must pass), one over a wide band around the body and one in a 100 px
                // square; after 71 frames the boss is marked dead.
                exitTimer++;
                for (int i = 0; i < 3; i++) {
                    if (GameManager.random.nextFloat() < 0.5
                            && GameManager.random.nextFloat() < 0.5) {
                        game.effectManager.spawnEffect(
                                Draw.randomInt(1, 3), x + Draw.randomInt(-180, 180), y + Draw.randomInt(-110, 20), 0,
                                Draw.randomInt(6, 15));
                    }
                    if (GameManager.random.nextFloat() < 0.5
                            && GameManager.random.nextFloat() < 0.5) {
                        game.effectManager.spawnEffect(
                                Draw.randomInt(1, 3), x + Draw.randomInt(-100, 100),y + Draw.randomInt(-100, 100), 0,
                                Draw.randomInt(6, 15));
                    }
                }
                if (exitTimer > 70) {
                    alive = false;
                }
                // Returning here skips the hand attacks and the bossHealth sync while dying.
                return;
        }

        // Hands fire only after handCounter reaches 10; until then it grows by one per frame while
        // health is below two thirds of the maximum, e.g. 2400 for a maximum of 3600.
        if (handCounter >= 10) {
            // Recoil eases back by 2 per frame, so a -10 kick settles in 5 frames.
            if (leftOffset < 0) {
                leftOffset += 2;
                if (leftOffset >= 0) {
                    leftOffset = 0;
                }
            }
            if (rightOffset < 0) {
                rightOffset += 2;
                if (rightOffset >= 0) {
                    rightOffset = 0;
                }
            }
            leftSpawnTimer--;
            if (leftSpawnTimer <= 0) {
                // Nine bullets centred 145 px right of the boss, spreading up to 35 px sideways
                // with a fifth argument between 11 and 15; this side recoils through leftOffset.
                spawner.spawnBullet(2, 145 + x, 45 + y, 0, 15, 0);
                spawner.spawnBullet(2, x + 145 - 15, 47 + y, 0, 14, 0);
                spawner.spawnBullet(2, 15 + (x + 145), 47 + y, 0, 14, 0);
                spawner.spawnBullet(2, x + 145 - 25, 49 + y, 0, 13.5f, 0);
                spawner.spawnBullet(2, 25 + (x + 145), 49 + y, 0, 13.5f, 0);
                spawner.spawnBullet(2, x + 145 - 35, 50 + y, 0, 12, 0);
                spawner.spawnBullet(2, 35 + (x + 145), 50 + y, 0, 12, 0);
                spawner.spawnBullet(2, x + 145 - 30, 50 + y, 0, 11, 0);
                spawner.spawnBullet(2, 30 + (x + 145), 50 + y, 0, 11, 0);
                leftOffset = -10;
                leftSpawnTimer = Draw.randomInt(50, 200);
            }
            rightSpawnTimer--;
            if (rightSpawnTimer <= 0) {
                // Mirror of the fan above at x - 145, paired with rightOffset.
                spawner.spawnBullet(2, x - 145, 45 + y, 0, 15, 0);
                spawner.spawnBullet(2, x - 145 - 15, 47 + y, 0, 14, 0);
                spawner.spawnBullet(2, 15 + (x - 145), 47 + y, 0, 14, 0);
                spawner.spawnBullet(2, x - 145 - 25, 49 + y, 0, 13.5f, 0);
                spawner.spawnBullet(2, 25 + (x - 145), 49 + y, 0, 13.5f, 0);
                spawner.spawnBullet(2, x - 145 - 35, 50 + y, 0, 12, 0);
                spawner.spawnBullet(2, 35 + (x - 145), 50 + y, 0, 12, 0);
                spawner.spawnBullet(2, x - 145 - 30, 50 + y, 0, 11, 0);
                spawner.spawnBullet(2, 30 + (x - 145), 50 + y, 0, 11, 0);
                rightOffset = -10;
                rightSpawnTimer = Draw.randomInt(50, 200);
            }
        } else if (health < 2 * GalaxyGame.bossMaxHealth / 3) {
            handCounter++;
        }
        // Mirrors health into the shared value every frame outside state 20.
        GalaxyGame.bossHealth = (int) health;
    }
}
