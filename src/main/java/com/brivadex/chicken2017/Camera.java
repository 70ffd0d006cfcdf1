/*
 * Keeps one stage background and scrolls it down one pixel per tick, wrapping by the image height,
 * and counts transitionTimer down from the 40 that reset sets. setStep swaps the image, tick moves
 * it, and beginFrame draws it under the shadow layer.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Image;
import com.brivadex.boss.ImageUtil;

/**
 * The scrolling background of the current stage. Shadows are drawn between beginFrame and
 * endFrame, shifted by offsetX and offsetY. While transitionTimer is above 0 the stage script
 * (StageLoader) waits.
 */
public final class Camera {
    public static float offsetX = 12.0F;
    public static float offsetY = 24.0F;
    public static int transitionTimer;

    Image background;
    float scrollY;

    /**
     * Loads the background of stage step (1..8), replacing the one loaded before.
     */
    public final void setStep(int step) {
        this.release();
        this.background = ImageUtil.loadImage("galaxy/bg_" + step + ".png");
    }

    public final void release() {
        ImageUtil.unloadImage(this.background);
        this.background = null;
    }

    /**
     * Restarts the scroll and holds the stage script while the ship flies in.
     */
    public final void reset() {
        this.scrollY = 0.0F;
        transitionTimer = 40;
    }

    public final void tick() {
        this.scrollY += 1.0F;
        // With a height of 800, scrollY runs 0 to 799 and then wraps back to 0.
        if (this.background != null && this.scrollY >= this.background.size.height) {
            this.scrollY -= this.background.size.height;
        }

        if (transitionTimer > 0) {
            --transitionTimer;
        }
    }

    /**
     * Draws the background tiled downward from scrollY, so it moves down as scrollY grows.
     */
    public final void beginFrame() {
        if (this.background != null) {
            // Starting one image height above scrollY covers the gap at the top: with height 800
            // and scrollY 300, tiles go at -500 and 300, filling the 800-pixel area.
            for (float y = this.scrollY - this.background.size.height; y < 800.0F; y += this.background.size.height) {
                Draw.drawImage(this.background, 0.0F, y, -1);
            }
        }
    }

    /**
     * Closes the shadow layer; nothing is drawn over it.
     */
    public final void endFrame() {
    }
}
