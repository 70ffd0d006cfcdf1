/*
 * Drifts a two-image sprite at constant velocity. The second image is drawn over the first with a
 * value that swings between 0 and 255 as part of its colour. The sprite is marked dead once its
 * centre passes the 480 by 800 area by more than half its size, or when explode spawns an effect.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class FadingSprite extends Entity
{
	Image[] sprites;
	int halfHeight, halfWidth, alpha, alphaStep;
	public FadingSprite(Image[] images, float initX, float initY, float speedX, float speedY)
	{
		sprites = images;
		x = initX;
		y = initY;
		velocityX = speedX;
		velocityY = speedY;
		damage = 0;
		// A random start and a step of 25 to 224 keep sprites pulsing out of sync.
		alpha = (int)(GameManager.random.nextFloat()*255);
		alphaStep = (int)(25+GameManager.random.nextFloat()*200);
		halfWidth = (int)(sprites[0].size.width/2.0f);
		halfHeight = (int)(sprites[0].size.height/2.0f);
		alive = true;
	}
	@Override
	public final void draw()
	{
		Draw.drawImage(sprites[0], x - halfWidth, y - halfHeight, 0xffffffff);
		Draw.drawImage(sprites[1], x - halfWidth, y - halfHeight, alpha | 0xffffff00);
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
		alpha += alphaStep;
		// Example: 240 with step 30 gives 270, which is clamped to 255, and the step becomes -30.
		if (alpha >= 255) { alpha = 255; alphaStep = -Math.abs(alphaStep); }
		else if (alpha <= 0) { alpha = 0; alphaStep = Math.abs(alphaStep); }
		
		x += velocityX;
		y += velocityY;
		if (x < -halfWidth || x > 480 + halfWidth || y < 0 - halfHeight || y > 800 + halfHeight)
		{
			alive = false;
		}
	}
}
