/*
 * A sprite that travels from a start point to an end point in 10-unit steps, snaps onto the end,
 * waits 2 updates, then rises with growing speed, shedding particles until it is above y -70.
 * Drawing and frame choice follow the same phase pattern as the missile. explode only spawns an
 * effect and leaves alive unchanged.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class TrailSprite extends Entity {
    final int stepLength;
    float targetX, targetY, stepDx, stepDy;
    Image[] frames;
    int stepsLeft, phase;

    public TrailSprite(Image[] images, float startX, float startY, float endX, float endY, float damage) {
        stepLength = 10;
        frames = images;
        x = startX;
        y = startY;
        targetX = endX;
        targetY = endY;
        float dx = targetX - x;
        float dy = targetY - y;
        float dist = (float) Math.sqrt((dx * dx) + (dy * dy));
        // The step count is truncated; distance 95 gives 9 steps, and the snap at the end of phase
        // 0 covers the rest. With distance 0 the step is NaN, but the first update snaps to the
        // target.
        stepsLeft = (int) (dist / stepLength);
        phase = 0;
        stepDx = (stepLength * dx) / dist;
        stepDy = (stepLength * dy) / dist;
        this.damage = damage;
        alive = true;
    }

    @Override
    public final void draw() {
        Image frame;
        if (phase < 2) {
            frame = frames[2];
        } else {
            frame = frames[Math.abs(GameManager.random.nextInt() % 2)];
        }
        // The image is offset by 10 left and 40 up from the position.
        Draw.drawImage(frame, x - 10.0f, y - 40.0f, -1);
    }

    @Override
    public final void explode(GalaxyGame galaxyGame) {
        galaxyGame.effectManager.spawnEffect(10, (GameManager.random.nextInt() % 20) + x, (GameManager.random.nextInt() % 20) + y, -Math.abs(GameManager.random.nextInt() % 3), 3);
    }

    @Override
    public final void update(GalaxyGame galaxyGame) {
        switch (phase) {
            case 0:
                stepsLeft--;
                x += stepDx;
                y += stepDy;
                if (stepsLeft <= 0) {
                    x = targetX;
                    y = targetY;
                    stepsLeft = 2;
                    phase = 1;
                    return;
                }
                return;
            case 1:
                stepsLeft--;
                if (stepsLeft <= 0) {
                    // stepDy is reused from here on as the upward speed, starting at 0.
                    stepDy = 0.0f;
                    phase = 2;
                    return;
                }
                return;
            case 2:
                // The first rising update does not move, then it moves by 3, 6 and so on, up to 30
                // per update.
                y -= stepDy;
                stepDy = 3.0f + stepDy;
                if (stepDy >= 30.0f) {
                    stepDy = 30.0f;
                }
                if (x > -10.0f && x < 810.0f) {
                    ParticleSystem particleSystem = GalaxyGame.instance.particles;
                    for (int i = 0; i < 4; i++) {
                        // Four particles are spread over the span the sprite just rose through,
                        // only while x is between -10 and 810.
                        particleSystem.spawn(x, y + (GameManager.random.nextFloat() * stepDy));
                    }
                }
                if (y <= -70.0f) {
                    alive = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
