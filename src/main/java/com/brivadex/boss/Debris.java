/*
 * Moves a sprite in a straight line at its set velocity each update and marks it dead once it
 * leaves x -40 to 520 or y -40 to 840. explode spawns one effect nearby and also marks it dead,
 * and update never changes rotation.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class Debris extends Entity
{
	Image sprite;
	float halfHeight, halfWidth;
	public Debris(Image spr, float initX, float initY, float speedX, float speedY, float spin, float damage)
	{
		sprite = spr;
		x = initX;
		y = initY;
		velocityX = speedX;
		velocityY = speedY;
		rotation = spin;
		this.damage = damage;
		halfWidth = sprite.size.width/2.0f;
		halfHeight = sprite.size.height/2.0f;
		
		alive = true;
	}
	@Override
	public final void draw()
	{ 
		Draw.drawRotated(sprite, x, y, rotation, halfWidth, halfHeight, 0xffffffff);
	}
	@Override
	public final void explode(GalaxyGame parent)
	{
		parent.effectManager.spawnEffect(10, x + GameManager.random.nextInt() % 20, y + GameManager.random.nextInt() % 20, -Math.abs(GameManager.random.nextInt() % 3), 3);
		alive = false;
	}
	@Override
	public final void update(GalaxyGame parent)
	{
		x += velocityX;
		y += velocityY;
		if (x < -40 || x > 520 || y < -40 || y > 840)
		{
			alive = false;
		}
	}
}
