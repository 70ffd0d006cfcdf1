/*
 * Debris particle that first rides with the player ship, drawn at PlayerShip.pos plus an offset
 * that drifts outward along rotation by opacity units per tick while it grows. When lifetime runs
 * out it keeps the last tick's movement as its velocity, flies off on its own with that velocity
 * damped each tick, fades, and dies five ticks later. explode does nothing, so only update ends
 * it.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.PlayerShip;

public final class DebrisParticle extends Entity
{
	Image[] images;
	int state, lifetime, alpha, alphaStep;
	float scale, baseX, baseY, lifeBonus, halfWidth, halfHeight;

	public DebrisParticle(Image[] images2, float debX, float debY, float driftAngle, float lifeBonus, float damage)
	{
		this.images = images2;
		this.x = PlayerShip.posX + debX;
		this.y = PlayerShip.posY + debY;
		this.baseX = debX;
		this.baseY = debY;
		// driftAngle is in degrees, stored in radians.
		this.rotation = (3.1415f * driftAngle) / 180.0f;
		this.lifeBonus = lifeBonus;
		this.damage = damage;
		// Math.abs of the remainder keeps kind in 0..images.length-1.
		this.kind = Math.abs(GameManager.random.nextInt() % this.images.length);
		this.halfWidth = this.images[this.kind].size.width / 2.0f;
		this.halfHeight = this.images[this.kind].size.height / 2.0f;
		this.state = 0;
		// lifetime is 15 to 20 plus lifeBonus ticks, drift speed 15 to 20, scale 0.1 to 0.7 and
		// alpha 115 to 214; alphaStep is a tenth of alpha, so the five fade ticks take off about
		// half.
		this.lifetime = (int) ((GameManager.random.nextFloat() * 5.0f) + 15.0f + this.lifeBonus);
		this.opacity = (GameManager.random.nextFloat() * 5.0f) + 15.0f;
		this.scale = 0.1f + (0.6f * GameManager.random.nextFloat());
		this.alpha = Math.abs(GameManager.random.nextInt() % 100) + 115;
		this.alphaStep = this.alpha / 10;
		this.alive = true;
	}

	@Override
	public final void draw()
	{
		Draw.drawImageScaled(this.images[this.kind], this.x, this.y, this.halfWidth,
				this.halfHeight, this.scale, this.scale, this.alpha | 0xffffff00);
	}

	@Override
	public final void explode(GalaxyGame gamePointer)
	{
	}

	@Override
	public final void update(GalaxyGame gamePointer)
	{
		switch (this.state) {
			case 0:
				this.baseX = (float) (this.baseX + (this.opacity * Math.sin(this.rotation)));
				this.baseY = (float) (this.baseY - (this.opacity * Math.cos(this.rotation)));
				this.lifetime--;
				this.scale += 0.04f * GameManager.random.nextFloat();
				if (this.lifetime < 10) {
					this.scale += 0.03f + (0.02f * GameManager.random.nextFloat());
				}
				if (this.lifetime <= 0) {
					// velocity is this tick's whole step, ship movement plus drift, measured
					// before x and y move to the new spot.
					this.velocityX = (PlayerShip.posX + this.baseX) - this.x;
					this.velocityY = (PlayerShip.posY + this.baseY) - this.y;
					this.state = 1;
					this.lifetime = 0;
				}
				this.x = PlayerShip.posX + this.baseX;
				this.y = PlayerShip.posY + this.baseY;
				break;
			case 1:
				this.scale = (float) (this.scale + (0.03f + (0.03d * GameManager.random.nextFloat())));
				this.x += this.velocityX;
				this.y += this.velocityY;
				this.velocityX = (float) (this.velocityX * 0.5d);
				this.velocityY = (float) (0.6d * this.velocityY);
				// velocityY is held at 0 or below, so the particle never moves toward positive y.
				if (this.velocityY > 0.0f) {
					this.velocityY = 0.0f;
				}
				this.alpha -= this.alphaStep;
				this.lifetime++;
				if (this.lifetime >= 5) {
					this.alive = false;
					return;
				}
				return;
			default:
				return;
		}
	}
}
