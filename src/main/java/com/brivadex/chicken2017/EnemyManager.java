/*
 * Loads the twelve item images into textures and spawns items into the packed pool, dropping any
 * spawn past 50. Every item shares one Sprite whose frames array is textures itself.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

/**
 * Pool of power-up items, dropped by kills with an id of 1000 or more and by the player's death.
 * Live items are packed in enemies[0..count); GalaxyGame updates, draws and swap-removes them.
 */
public final class EnemyManager {
    public Image[] textures = new Image[12];
    public Enemy[] enemies = new Enemy[50];
    public int count;
    Enemy.Sprite sprite = new Enemy.Sprite();

    public EnemyManager() {
        // The array is aliased, not copied, so images that loadTextures loads later are seen by
        // every item.
        this.sprite.frames = this.textures;
    }

    /**
     * fleet/dj{t}{1..3}.png for ship types t = 1 to 4, the same images the fleet screen shows.
     */
    public final void loadTextures() {
        for (int i = 0; i < 4; ++i) {
            this.textures[i * 3 + 0] = ImageUtil.loadImage("fleet/dj" + (i + 1) + "1.png");
            this.textures[i * 3 + 1] = ImageUtil.loadImage("fleet/dj" + (i + 1) + "2.png");
            this.textures[i * 3 + 2] = ImageUtil.loadImage("fleet/dj" + (i + 1) + "3.png");
        }
    }

    /**
     * The item starts in a random direction at 3 px per tick and bounces on the screen edges for
     * 400 to 599 ticks before it drifts off.
     */
    public final void spawnAt(float x, float y) {
        // A full pool drops the spawn without any signal.
        if (this.count >= this.enemies.length) {
            return;
        }

        Enemy enemy = new Enemy();
        enemy.sprite = this.sprite;
        enemy.frame = GameManager.random.nextInt(3);
        enemy.frameTimer = 0;
        enemy.mode = 0;
        enemy.life = 400 + GameManager.random.nextInt(200);
        enemy.x = x;
        enemy.y = y;
        enemy.angle = (float)(2.0D * Math.PI * GameManager.random.nextFloat());
        enemy.speed = 3.0F;
        // Angle 0 moves straight up, since vy is -speed * cos; angle pi/2 gives vx 3 and vy about
        // 0, moving right.
        enemy.vx = (float)(enemy.speed * Math.sin(enemy.angle));
        enemy.vy = (float)(-enemy.speed * Math.cos(enemy.angle));
        enemy.alive = true;
        this.enemies[this.count] = enemy;
        ++this.count;
    }
}
