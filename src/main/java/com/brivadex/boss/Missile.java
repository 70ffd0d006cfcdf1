/*
 * A homing missile. It flies straight along its launch angle for 3 updates, holds for 5, then asks
 * the wave manager for a random NPC and steers toward it while accelerating and shedding
 * particles, until it leaves the playfield. Before homing, draw shows frame 2; after that, it
 * flickers between frames 0 and 1. explode spawns an effect near the missile and marks it dead.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class Missile extends Entity {
    final int maxSpeed = 45;
    final int turnRate = 15;
    Image[] frames;
    int phase, timer, width, height;
    float dx, dy, speed;
    Npc target;

    public Missile(Image[] images, float startX, float startY, float angleDegrees, float damage) {
        frames = images;
        x = startX;
        y = startY;
        rotation = angleDegrees;
        phase = 0;
        timer = 0;
        this.damage = damage;
        width = 10;
        height = 40;
        // Rotation 0 points up (negative y) and 90 points right, and launch speed is half of
        // maxSpeed; angle 0 gives dx 0, dy -22.5.
        float angleRadians = (float) ((Math.PI * rotation) / 180.0);
        dx = (float) ((maxSpeed * Math.sin(angleRadians)) * 0.5d);
        dy = (float) ((-maxSpeed) * Math.cos(angleRadians) * 0.5d);
        alive = true;
    }

    @Override
    public final void draw() {
        Image frame;
        if (phase < 2) {
            frame = frames[2];
        } else {
            // The remainder of nextInt by 2 is -1, 0 or 1, so abs picks frame 0 or 1.
            frame = frames[Math.abs(GameManager.random.nextInt() % 2)];
        }
        Draw.drawRotated(frame, x, y, rotation, width, height, -1);
    }

    @Override
    public final void explode(GalaxyGame galaxyGame) {
        // Java's remainder keeps the sign, so each offset lies between -19 and 19.
        galaxyGame.effectManager.spawnEffect(11, (GameManager.random.nextInt() % 20) + x, (GameManager.random.nextInt() % 20) + y, 0, 10);
        alive = false;
    }

    @Override
    public final void update(GalaxyGame galaxyGame) {
        float desiredRotation = 0.0f;
        switch (phase) {
            case 0:
                timer++;
                x += dx;
                y += dy;
                if (timer >= 3) {
                    timer = 0;
                    phase = 1;
                    return;
                }
                return;
            case 1:
                timer++;
                if (timer >= 5) {
                    if (galaxyGame != null) {
                        target = galaxyGame.waveManager.randomNpc();
                    }
                    // Homing starts from rest, and speed then grows by 2 per update.
                    speed = 0.0f;
                    timer = 0;
                    phase = 2;
                    return;
                }
                return;
            case 2:
                if (target != null) {
                    if (target.alive) {
                        // atan2 of the x gap and the inverted y gap measures clockwise from up,
                        // matching rotation. While there is no live target, desiredRotation stays
                        // 0, so the missile turns toward straight up.
                        desiredRotation = (((float) Math.atan2(target.x - x, y - target.y)) * 180.0f) / 3.1415f;
                    } else if (galaxyGame != null) {
                        target = galaxyGame.waveManager.randomNpc();
                    }
                } else if (galaxyGame != null) {
                    target = galaxyGame.waveManager.randomNpc();
                }
                // Within 15 degrees it snaps to the target angle. Otherwise it turns the shorter
                // way by speed*15/45, which is 15 degrees at full speed and nothing at speed 0.
                // Example: rotation 170 and desired -170 differ by 340, so it turns positive and
                // wraps past 180.
                if (Math.abs(rotation - desiredRotation) < 15.0f) {
                    rotation = desiredRotation;
                } else if (rotation < desiredRotation) {
                    if (desiredRotation - rotation < 180.0f) {
                        rotation += (speed * 15.0f) / 45.0f;
                    } else {
                        rotation -= (speed * 15.0f) / 45.0f;
                    }
                } else if (rotation - desiredRotation < 180.0f) {
                    rotation -= (speed * 15.0f) / 45.0f;
                } else {
                    rotation += (speed * 15.0f) / 45.0f;
                }
                // One wrap keeps rotation within -180..180, because a single turn step never
                // exceeds 15 degrees.
                if (rotation < -180.0f) {
                    rotation += 360.0f;
                } else if (rotation > 180.0f) {
                    rotation -= 360.0f;
                }
                float moveRadians = (float) ((Math.PI * rotation) / 180.0);
                dx = (float) (0.5d * (speed * Math.sin(moveRadians)));
                dy = (float) (0.5d * ((-speed) * Math.cos(moveRadians)));
                x += dx;
                y += dy;
                // Speed is raised after moving, so after n homing updates it is 2n, capped at 45
                // from the 23rd update on.
                speed = 2.0f + speed;
                if (speed > 45.0f) {
                    speed = 45.0f;
                }
                // Two particles per update fall at random points along the last step, but only
                // while x is between -10 and 810.
                if (x > -10.0f && x < 810.0f) {
                    ParticleSystem particleSystem = GalaxyGame.instance.particles;
                    for (int i = 0; i < 2; i++) {
                        float random = GameManager.random.nextFloat();
                        particleSystem.spawn(x - (dx * random), y - (dy * random));
                    }
                }
                // The missile dies once it is above y -30 or outside x -100..580; no lower bound
                // is checked.
                if (y <= -30.0f || x < -100.0f || x > 580.0f) {
                    alive = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
