/*
 * Plain data for one particle: position, a random frame from its texture set, fade alpha, scale
 * and half sizes read from that frame.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.GameManager;

public final class Particle {
    Image[] textures;
    int frameIndex;
    float x;
    float y;
    int alpha;
    int halfWidth;
    int halfHeight;
    float scale;
    boolean alive;

    public Particle(Image[] textures, float x, float y) {
        this.textures = textures;
        // nextInt's remainder can be negative; abs keeps the index in 0..length-1.
        frameIndex = Math.abs(GameManager.random.nextInt() % this.textures.length);
        this.x = x;
        this.y = y;
        alpha = 255;
        halfWidth = (int) (this.textures[frameIndex].size.width / 2);
        halfHeight = (int) (this.textures[frameIndex].size.height / 2);
        scale = 1;
        alive = true;
    }
}
