/*
 * Loads the six coin images and creates coins in a fixed 500-slot array. spawnPickup copies the
 * textures[0] reference into each new coin, so loadTextures must run first or coins get null
 * images. Each coin starts in the burst phase with a random frame, direction, speed and burst
 * length.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

/**
 * Pool of coins. Live coins are packed in pickups[0..count); GalaxyGame updates, draws and
 * swap-removes them. Spawns past the pool size are dropped.
 */
public final class PickupManager {
    public Image[][] textures = new Image[1][];
    public Pickup[] pickups = new Pickup[500];
    /**
     * Number of live coins, which is also the slot the next spawn writes to; it stays between 0
     * and 500.
     */
    public int count;

    public final void loadTextures() {
        this.textures[0] = new Image[6];
        for (int i = 0; i < this.textures[0].length; ++i) {
            this.textures[0][i] = ImageUtil.loadImage("galaxy/jb" + (i + 1) + ".png");
        }
    }

    /**
     * A coin bursts out of (x, y) in a random direction at 2 to 8 px per tick for 5 to 14 ticks,
     * then falls or, with the magnet upgrade, flies to the player.
     */
    public final void spawnPickup(float x, float y) {
        if (this.count >= this.pickups.length) {
            return;
        }

        Pickup pickup = new Pickup();
        pickup.kind = 1;
        pickup.images = this.textures[0];
        pickup.frameCount = 12;
        // A random start frame in 0..11 keeps coins spawned together from animating in step.
        pickup.frame = GameManager.random.nextInt(pickup.frameCount);
        pickup.x = x;
        pickup.y = y;
        float angle = (float)(2.0D * Math.PI * GameManager.random.nextFloat());
        float speed = 2.0F + 6.0F * GameManager.random.nextFloat();
        // Angle 0 gives vx 0 and vy -speed, straight toward smaller y; angle pi/2 gives vx +speed
        // and vy 0.
        pickup.vx = (float)(speed * Math.sin(angle));
        pickup.vy = (float)(-speed * Math.cos(angle));
        pickup.timer = 5 + GameManager.random.nextInt(10);
        pickup.state = 0;
        pickup.alive = true;
        this.pickups[this.count] = pickup;
        ++this.count;
    }
}
