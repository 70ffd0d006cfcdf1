/*
 * Turns a kind code into one of several effect classes, gives it a texture set from textures and
 * appends it to the packed pool. Nothing is allocated when the pool is full or the kind is
 * unknown, so the pool never holds more than 1000 live effects.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.DebrisEffect;
import com.brivadex.boss.FadeOutEffect;
import com.brivadex.boss.FadingRing;
import com.brivadex.boss.Image;
import com.brivadex.boss.PulseEffect;
import com.brivadex.boss.SpriteEffect;

/**
 * Pool of short visual effects. Live effects are packed in effects[0..count); GalaxyGame advances,
 * draws and swap-removes them. textures is filled by GalaxyGame.loadResources (slot 2 stays
 * empty). Spawns past the pool size are dropped.
 */
public final class EffectManager {
    public Image[][] textures = new Image[9][];
    public SpriteEffect[] effects = new SpriteEffect[1000];
    public int count;

    /**
     * kind picks the effect: 1 to 3 explosions, 10 spark, 11 missile hit, 20 blast ring, 30 beam
     * hit, 40 debris. For the frame effects a is the start frame (negative delays it) and b the
     * length in ticks; for 30 and 40 a is the size 1 to 3.
     */
    public final void spawnEffect(int kind, float x, float y, int a, int b) {
        // Checked before the switch, so a full pool creates no object.
        if (this.count >= this.effects.length) {
            return;
        }

        SpriteEffect effect;
        switch (kind) {
            case 1:
                effect = new SpriteEffect(this.textures[0], x, y, a, b);
                break;
            case 2:
                effect = new SpriteEffect(this.textures[5], x, y, a, b);
                break;
            case 3:
                effect = new SpriteEffect(this.textures[6], x, y, a, b);
                break;
            case 10:
                effect = new SpriteEffect(this.textures[1], x, y, a, b);
                break;
            case 11:
                // Kind 11 ignores b and always passes 100.
                effect = new FadeOutEffect(this.textures[4], x, y, a, 100);
                break;
            case 20:
                effect = new FadingRing(this.textures[3], x, y, a, b);
                break;
            case 30:
                effect = new PulseEffect(this.textures[7], x, y, a, b);
                break;
            case 40:
                // Kind 40 ignores b.
                effect = new DebrisEffect(this.textures[8], x, y, a);
                break;
            default:
                // Unknown kinds return before count changes, so no empty slot appears inside the
                // packed range.
                return;
        }

        this.effects[this.count] = effect;
        ++this.count;
    }
}
