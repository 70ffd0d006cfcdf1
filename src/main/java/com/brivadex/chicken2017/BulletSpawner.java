/*
 * Keeps up to 1000 bullet entities in a packed array indexed by count, and appends new ones by
 * type code. The aimed helpers turn a heading in degrees into a velocity, where 0 degrees moves up
 * (negative y) and 90 degrees moves toward positive x. clear empties every slot and resets count.
 */
package com.brivadex.chicken2017;

import com.brivadex.boss.Debris;
import com.brivadex.boss.Entity;
import com.brivadex.boss.FadingSprite;
import com.brivadex.boss.Image;

public final class BulletSpawner {
	Image[] bulletTextures = new Image[3];
	Entity[] bullets;
	Image[][] patternTextures = new Image[2][];
	GalaxyGame game;
	int count;

	public BulletSpawner(GalaxyGame game) {
		this.game = game;
		this.bullets = new Entity[1000];
	}

	public final void clear() {
		for (int i = 0; i < this.bullets.length; ++i) {
			this.bullets[i] = null;
		}
		this.count = 0;
	}

	public final void spawnAimed(int type, float x, float y, float angle,
			float speed) {
		final float rad = (float) (3.141592653589793 * angle / 180.0);
		this.spawnBullet(type, x, y, (float) (speed * Math.sin(rad)),
				(float) (-speed * Math.cos(rad)), angle);
	}

	/**
	 * Does nothing while GameFlags.bulletsDisabled is set or once all 1000 slots are used. Type 1
	 * builds a FadingSprite from patternTextures[1], and type 2 builds a Debris from
	 * bulletTextures[0].
	 */
	public final void spawnBullet(int type, float x, float y, float vx,
			float vy, float rotation) {
		if (GameFlags.bulletsDisabled) {
			return;
		}

		if (this.count < this.bullets.length) {
			switch (type) {
			case 1: {
				this.bullets[this.count] = new FadingSprite(
						this.patternTextures[1], x, y, vx, vy);
				break;
			}
			case 2: {
				this.bullets[this.count] = new Debris(this.bulletTextures[0],
						x, y, vx, vy, rotation, 0.0f);
				break;
			}
			}

			++this.count;
		}
	}

	/**
	 * Example: with the player straight above, atan2(0, positive) is 0, so vx is 0 and vy is
	 * -speed. The same pi approximation converts both ways, so it cancels out.
	 */
	public final void aimAtPlayer(int type, float x, float y, float speed,
			float bias) {
		// angle in degrees from the shooter towards the player, plus the bias
		float angle = bias + (float) Math.atan2(game.player.posX - x,
				y - game.player.posY)
				* 180.0f / 3.14150000f;
		float rad = angle * 3.14150000f / 180.0f;
		spawnBullet(type, x, y, (float) (speed * Math.sin(rad)),
				(float) (-speed * Math.cos(rad)), angle);
	}
}
