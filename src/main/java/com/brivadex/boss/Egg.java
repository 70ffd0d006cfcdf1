/*
 * Enemy egg that waits a set number of ticks, then flies straight at speed 12 along its angle and
 * removes itself once it has entered the 480 by 800 area and left it again. Shots within 40 units
 * always count as hits, but only take health while the egg is inside x 0 to 480 and y 50 to 800; a
 * kill pays out effects, pickups and score.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;

public final class Egg extends Npc
{
	float speed = 12.0f, angle;
	int state, timer;
	float velocityX, velocityY;
	Image[] images;

	public Egg(Image[] images2, float eggX, float eggY,
			float delay, float eggAngle, int eggLevel)
	{
		this.images = images2;
		this.x = eggX;
		this.y = eggY;
		this.level = eggLevel;
		this.state = 0;
		this.timer = (int) delay;
		this.angle = eggAngle;
		float angleInRadians = (3.1415f * this.angle) / 180.0f;
		// Angle 0 moves toward positive y; 90 degrees gives a velocity of about (-12, 0).
		this.velocityX = (float) ((-this.speed) * Math.sin(angleInRadians));
		this.velocityY = (float) (this.speed * Math.cos(angleInRadians));
		// Health uses level mod 1000: 1005 gives 10 + 5 * difficulty. The thousands flag the
		// spawn in Npc.onDeath.
		this.health = (this.level % 1000 * 2)
				+ (GalaxyGame.difficulty * 5);
		this.alive = true;
	}

	@Override
	public final void draw()
	{
		Draw.drawRotated(this.images[0], this.x, this.y, this.angle, 40.0f, 40.0f, -1);
	}

	@Override
	public final void onDeath(GalaxyGame gamePointer)
	{
		super.onDeath(gamePointer);
		// The alive check limits rewards to the first call while the egg lives; the pickup count
		// comes from Draw.randomInt between difficulty+1 and 2*difficulty+4.
		if (this.alive) {
			gamePointer.effectManager.spawnEffect(1, this.x, this.y, 0, 10);
			int numGiblets = Draw.randomInt((GalaxyGame.difficulty * 1) + 1, (GalaxyGame.difficulty * 2) + 4);
			for (int i = 0; i < numGiblets; i++) {
				gamePointer.pickupManager.spawnPickup(this.x, this.y);
			}
			GalaxyGame.score += (GalaxyGame.difficulty * 2) + 2;
		}
		this.alive = false;
	}

	@Override
	public final boolean hitTest(float enX, float enY, float bulletDamage, GalaxyGame gamePointer)
	{
		// 1600 is 40 squared, a 40-unit hit circle.
		if ((this.x - enX) * (this.x - enX)
				+ (this.y - enY) * (this.y - enY) < 1600.0f) {
			if (this.x > 0.0f && this.x < 480.0f && this.y > 50.0f) {
				if (this.y < 800.0f) {
					this.health -= bulletDamage;
					if (this.health <= 0.0f) {
						onDeath(gamePointer);
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final void drawShadow()
	{
		Draw.drawRotated(this.images[1], this.x + Camera.offsetX, this.y + Camera.offsetY,
				this.angle, 20.0f, 20.0f, -120);
	}

	@Override
	public final void update(GalaxyGame gamePointer)
	{
		switch (this.state) {
			case 0:
				// A delay of 3 counts 2, 1, 0, -1, so the egg first moves on the fifth tick.
				this.timer--;
				if (this.timer < 0) {
					this.state = 1;
					this.timer = 0;
					return;
				}
				return;
			case 1:
				this.x += this.velocityX;
				this.y += this.velocityY;
				// timer marks whether the egg has entered the screen yet
				if (this.timer == 0) {
					if (this.x > 0.0f && this.x < 480.0f) {
						if (this.y > 0.0f && this.y < 800.0f) {
							this.timer = 1;
							return;
						}
						return;
					}
					return;
				} else if (this.x > 0.0f && this.x < 480.0f) {
					if (this.y > 0.0f && this.y < 800.0f) {
						return;
					}
				}
				this.alive = false;
				return;
			default:
				return;
		}
	}
}
