/*
 * Manages up to 1000 particles packed in particles[0..count): spawn appends one using the first
 * texture set, update fades and shrinks each and removes dead ones in place, and draw renders the
 * live range. loadTextures must run before spawn, since Particle reads the texture array it is
 * given.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.GameManager;

public final class ParticleSystem {
    int count;
    Image[][] textureSets = new Image[2][];
    Particle[] particles = new Particle[1000];

    public final void loadTextures() {
        textureSets[0] = new Image[6];
        textureSets[0][0] = ImageUtil.loadImage("hajk.png");
        textureSets[0][1] = ImageUtil.loadImage("tsht.png");
        textureSets[0][2] = ImageUtil.loadImage("hddb.png");
        textureSets[0][3] = ImageUtil.loadImage("lqls.png");
        textureSets[0][4] = ImageUtil.loadImage("6ofy.png");
        textureSets[0][5] = ImageUtil.loadImage("huzm.png");
    }

    public final void spawn(float x, float y) {
        // When the array is full the new particle is silently dropped.
        if (count < particles.length) {
            this.particles[count] = new Particle(this.textureSets[0], x, y);
            this.count++;
        }
    }

    public final void draw() {
        for (int i = 0; i < count; i++) {
            Particle particle = particles[i];
            // Alpha goes in the low byte of the colour value, with the other three bytes set to
            // 0xff.
            Renderer.getInstance().drawTexture(particle.textures[particle.frameIndex],
                    particle.x, particle.y, particle.halfWidth, particle.halfHeight,
                    particle.scale, particle.scale, 0,
                    particle.alpha | 0xffffff00);
        }
    }

    public final void clear() {
        for (int i = 0; i < particles.length; i++) {
            particles[i] = null;
        }
        count = 0;
    }

    public final void update() {
        for (int i = 0; i < count; i++) {
            Particle particle = particles[i];
            // Alpha from 255 reaches -5 on the 26th update, so no particle outlives that; scale
            // can end it sooner, losing 0.01 to 0.05 per frame.
            particle.alpha -= 10;
            particle.scale -= 0.01f + 0.04f * GameManager.random.nextFloat();
            if (particle.scale <= 0) {
                particle.scale = 0;
            }
            if (particle.alpha <= 0 || particle.scale <= 0) {
                particle.alive = false;
            }
            // Remove dead particles by moving the last one into the freed slot
            if (!particles[i].alive) {
                particles[i] = particles[count - 1];
                particles[count - 1] = null;
                count--;
                // Decrementing i revisits the slot so the moved-in particle is also updated this
                // pass.
                i--;
            }
        }
    }
}
