/*
 * Beam segment fired from the player ship: it sits distance units out along a fixed angle from a
 * point 35 units toward negative y from the ship, steps 58 units further each tick, and is
 * recomputed from the ship's current position so it follows the ship. The static maxDistance is
 * shared by all projectiles: explode lowers it to the hit distance and sets hit, and update ends
 * any projectile that passes it.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.PlayerShip;

public final class Projectile extends Entity
{
	public static float maxDistance = 800.0f;
	public static boolean hit = false;
	final int width = 58 , offset = 35; 
	int type;
	float angleRadians;
	float distance, scale;
	float halfWidth, halfHeight;
	Image[] images;
	
	public Projectile(Image[] images, float dist, float ang, float t)
	{
		this.images = images;
		this.distance = dist;
		this.rotation = ang;
		// Type 1 to 3 sets size and damage. Other types leave scale at 0.
		this.type = (int) t;
		switch (this.type) {
			case 1:
				this.scale = 0.3f;
				this.damage = 0.5f;
				break;
			case 2:
				this.scale = 0.6f;
				this.damage = 1.0f;
				break;
			case 3:
				this.scale = 0.9f;
				this.damage = 1.5f;
				break;
		}
		this.angleRadians = (3.1415f * this.rotation) / 180.0f;
		// velocity is half a 58-unit step and only lets draw place a second sprite midway to the
		// next position; at angle 0 it is (0, -29).
		this.velocityX = (float) (((width * Math.sin(this.angleRadians))) / 2.0d);
		this.velocityY = (float) ((-width * Math.cos(this.angleRadians)) / 2.0d);
		this.x = (float) (PlayerShip.posX + (this.distance * Math.sin(this.angleRadians)));
		this.y = (float) ((PlayerShip.posY - offset) - (this.distance * Math.cos(this.angleRadians)));
		this.halfWidth = this.images[1].size.width / 2.0f;
		this.halfHeight = this.images[1].size.height / 2.0f;
		this.alive = true;
	}

	@Override
	public final void draw()
	{
		Draw.drawSpriteScaled(this.images[1], this.x, this.y, 
								this.rotation, 
								this.halfWidth,
								this.halfHeight, this.scale, 1.0f, -1);
		Draw.drawSpriteScaled(this.images[1], this.x + this.velocityX, this.y + this.velocityY,
								this.rotation, 
								this.halfWidth,
								this.halfHeight, this.scale, 1.0f, -1);
	}

	@Override
	public final void explode(GalaxyGame gamePointer)
	{
		hit = true;
		if (this.distance < maxDistance) {
			maxDistance = this.distance;
		}
		gamePointer.effectManager.spawnEffect(30, this.x,this.y, this.type, 2);
		this.alive = false;
	}

	@Override
	public final void update(GalaxyGame gamePointer)
	{
		this.distance += width;
		this.x = (float) (PlayerShip.posX + (this.distance * Math.sin(this.angleRadians)));
		this.y = (float) ((PlayerShip.posY - offset) - (this.distance * Math.cos(this.angleRadians)));
		if (this.y < -20.0f) {
			this.alive = false;
		}
		// With the cap at 800, a projectile starting at distance 0 reaches 754 after 13 ticks and
		// ends at 812 on the 14th.
		if (this.distance > maxDistance) {
			this.alive = false;
		}
	}
}
