/*
 * Moves a boss in a straight line from its start to a target over 41 updates while spinning. It
 * then loops between a random wait (state 1) and a firing burst (state 2). From arrival on, stepY
 * is the vertical velocity of a noisy spring bob. hitTest takes damage inside a 60-unit radius and
 * calls onDeath at zero health or below, and onDeath pays out only while alive is still true.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

/**
 * Flies in spinning, then bobs and fires patterns chosen by GalaxyGame.difficulty.
 */
public final class ChargeBoss extends Npc
{
	Image[] sprites;
	/**
	 * stepX and stepY hold the per-update move of the entry flight; from state 1 on, stepY is
	 * reused as the bob's vertical velocity.
	 */
	float targetX, targetY, stepX, stepY, angle, spin;
	/**
	 * A larger gravity weakens the pull back toward rest and so lengthens the bob; it is drawn per
	 * instance, so bosses bob out of step.
	 */
	float gravity = Draw.randomInt(25, 35), bounceMomentum;
	int state;
	int timer;
	public ChargeBoss(Image[] images, float initX, float initY, float finalX, float finalY, int level)
	{
		sprites = images;
		x = initX;
		y = initY;
		targetX = finalX;
		targetY = finalY;
		this.level = level;
		
		// update snaps to the target after the 41st step, so one step of overshoot is hidden: x
		// 240 to target 440 gives stepX 5, 41 steps reach 445, then x is set to 440.
		stepX = (targetX - x)/40.0f;
		stepY = (targetY - y)/40.0f; 
		angle = 0.0f;
		if(stepX > 0.0f)
		{
			spin = 18.0f;
		}
		else
		{
			spin = -18.0f;
		}
		state = 0;
		timer = 0;
		
		// Example: level 1002 at difficulty 1 gives 30 + 20 + 20 = 70.
		health = 30 + (level%1000)*10 + GalaxyGame.difficulty*20;
		alive = true;
	}
	@Override
	public final void draw()
	{
		Draw.drawRotated(sprites[0], x, y, angle, 60, 60, 0xffffffff);
	}
	@Override
	public final void onDeath(GalaxyGame parent)
	{
		super.onDeath(parent);
		
		// super.onDeath runs on every call, but the rewards below are granted once, because alive
		// is cleared at the end.
		if (alive)
		{
			for (int i = 0; i < 4; i++)
			{
				// nextInt() % 30 and % 50 may be negative, so effects scatter on both sides of the
				// boss; -Math.abs keeps the fourth argument between -3 and 0.
				parent.effectManager.spawnEffect(1, (x + GameManager.random.nextInt() % 30), y + GameManager.random.nextInt() % 50, -Math.abs(GameManager.random.nextInt() % 4), 10);
			}
			
			int random = Draw.randomInt(5 + 2*GalaxyGame.difficulty, 7 + 3*GalaxyGame.difficulty);
			int i = 0;
			while (i < random)
			{
				parent.pickupManager.spawnPickup(x, y);
				i++;
			}
			GalaxyGame.score += 10 + 5*GalaxyGame.difficulty;
		}
		
		alive = false;
	}
	@Override
	public final boolean hitTest(float x2, float y2, float damage, GalaxyGame parent)
	{
		// Comparing squared distance with 3600 tests a 60-unit radius without a square root.
		if ((x - x2)*(x - x2) + (y - y2)*(y - y2) < 3600)
		{
			health -= damage;
			if (health <= 0)
			{
				onDeath(parent);
			}
			return true;
		}
		return false;
	}
	@Override
	public final void drawShadow()
	{
		Draw.drawRotated(sprites[1], x + Camera.offsetX, y + Camera.offsetY, angle, 35, 35, 0xffffff88);
	}
	@Override
	public final void update(GalaxyGame parent)
	{
		switch (state)
		{
			case 0:
			{
				x += stepX;
				y += stepY;
				angle += spin;
				timer++;
				if (timer > 40)
				{
					x = targetX;
					y = targetY;
					angle = 0.0f;
					timer = Draw.randomInt(10, 100);
					state = 1;
					
					bounceMomentum = 0.0f;
					stepY = 4.0f*GameManager.random.nextFloat()-2.0f;
				}
				break;
			}
			case 1:
			{
				timer--;
				if (timer <= 0)
				{
					timer = 0;
					state = 2;
				}
				break;
			}
			case 2:
			{
				timer++;
				BulletSpawner projectiles = parent.projectileManager;
				if(GalaxyGame.difficulty==0)
				{
					if (timer <= 5)
					{
						// For timer 1 to 5 the pair closes in from x±25 to x±5, and the fifth
						// argument rises from 8.5 to 14.5.
						projectiles.spawnBullet(2, x - 30 + timer*5, y + 55, 0, 7 + timer*1.5f, 0);
						projectiles.spawnBullet(2, x + 30 - timer*5, y + 55, 0, 7 + timer*1.5f, 0);
					}
					else if (timer >= 20)
					{
						// Each branch goes back to state 1 with a randomInt(40, 100) wait once its
						// window ends.
						timer = Draw.randomInt(40, 100);
						state = 1;
					}
					
				}
				else if(GalaxyGame.difficulty==1)
				{
					if (timer <= 5)
					{
						projectiles.spawnBullet(2, x - 30 + timer*5, y + 55, 0, 7 + timer*1.5f, 0);
						projectiles.spawnBullet(2, x + 30 - timer*5, y + 55, 0, 7 + timer*1.5f, 0);
					}
					else if (timer > 50 && timer < 70 && timer % 10 == 5)
					{
						// Fires only at timer 55 and 65: two volleys of four at 180±10 and 180±30.
						projectiles.spawnAimed(2, x - 10, y + 55, 180+10, 12);
						projectiles.spawnAimed(2, x + 10, y + 55, 180-10, 12);
						projectiles.spawnAimed(2, x - 30, y + 55, 180+30, 12);
						projectiles.spawnAimed(2, x + 30, y + 55, 180-30, 12);
					}
					else if (timer >= 90)
					{
						timer = Draw.randomInt(40, 100);
						state = 1;
					}
				}
				else if(GalaxyGame.difficulty==2)
				{
					// Difficulty 2 moves the fans earlier (timer 25 and 35), adds aimed pairs at
					// 82, 87, 92 and 97, and ends at 120.
					if (timer <= 5)
					{
						projectiles.spawnBullet(2, x - 30 + timer*5, y + 55, 0, 7 + timer*1.5f, 0);
						projectiles.spawnBullet(2, x + 30 - timer*5, y + 55, 0, 7 + timer*1.5f, 0);
					}
					else if (timer > 20 && timer < 40 && timer % 10 == 5)
					{
						projectiles.spawnAimed(2, x - 10, y + 55, 180+10, 12);
						projectiles.spawnAimed(2, x + 10, y + 55, 180-10, 12);
						projectiles.spawnAimed(2, x - 30, y + 55, 180+30, 12);
						projectiles.spawnAimed(2, x + 30, y + 55, 180-30, 12);
					}
					else if (timer > 80 && timer < 100 && timer%5 == 2)
					{
						projectiles.aimAtPlayer(2, x - 30, y + 55, 12, 0);
						projectiles.aimAtPlayer(2, x + 30, y + 55, 12, 0);
					}
					else if (timer >= 120)
					{
						timer = Draw.randomInt(40, 100);
						state = 1;
					}
				} 
				break;
			}
		}
		
		// Skipped in state 0, where stepY is still the flight step.
		if (state > 0)
		{
			// bounceMomentum sums displacement and pulls stepY back, so y oscillates about the
			// rest point; gravity sets the period.
			y += stepY;
			bounceMomentum += stepY;
			stepY -= bounceMomentum/gravity;
			stepY += 0.3f*GameManager.random.nextFloat()-0.15f;
		}
	}
}
