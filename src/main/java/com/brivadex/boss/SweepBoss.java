/*
 * Sweeps a boss sideways at 50 units per update until it passes x 700 or -200, waits, then
 * reappears at targetX and y -200. It drops 10 per update onto targetY while its tilt unwinds to
 * 0. It then loops between random waits (state 3) and difficulty-dependent firing (state 4),
 * bobbing from landing on. Hits count within a 100-unit radius, and onDeath grants effects,
 * pickups, score and shake once.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class SweepBoss extends Npc
{
	Image[] sprites;
	/**
	 * moveSpeed is the sweep velocity in state 0, picks the tilt direction in state 1 and becomes
	 * the tilt change per update in state 2.
	 */
	float moveSpeed, angle, targetX, targetY, gravity = Draw.randomInt(25, 35), bounceMomentum, bounceSpeed;
	int state;
	int timer;
	public SweepBoss(Image[] images, float initX, float initY, float finalX, float finalY, int level)
	{
		sprites = images;
		x = initX;
		y = initY;
		targetX = finalX;
		targetY = finalY;
		timer = 0;
		state = 0;
		this.level = level;
		
		// A start at x 0 or more sweeps left; the sprite angle is set to -90 or 90 by sweep
		// direction.
		if(x < 0)
		{
			moveSpeed = 50.0f;
			angle = -90.0f;
		}
		else
		{
			moveSpeed = -50.0f;
			angle = 90.0f;
		}
		state = 0;
		timer = 0;
		
		// Example: level 1003 at state 0 gives 100 + 180 = 280.
		health = 100 + (level%1000)*60 + GalaxyGame.difficulty*80;
		alive = true;
	}
	@Override
	public final void draw()
	{
		Draw.drawRotated(sprites[0], x, y, angle, 125, 125, 0xffffffff);
	}
	@Override
	public final void onDeath(GalaxyGame parent)
	{
		super.onDeath(parent);
		
		if (alive)
		{
			for (int i = 0; i < 10; i++)
			{
				parent.effectManager.spawnEffect(1, (x + GameManager.random.nextInt() % 100), (y + GameManager.random.nextInt() % 80), -Math.abs(GameManager.random.nextInt() % 6), 10);
			}
			
			int num = Draw.randomInt(7+3*GalaxyGame.difficulty, 15+5*GalaxyGame.difficulty);
			int i = 0;
			while (i < num)
			{
				parent.pickupManager.spawnPickup(x, y);
				i++;
			}
			GalaxyGame.score += 20 + 10*GalaxyGame.difficulty;
			GameManager.shakeTimer = 10;
		}
		
		alive = false;
	}
	@Override
	public final boolean hitTest(float x2, float y2, float damage, GalaxyGame parent)
	{
		// 10000 is 100 squared, a hit radius of 100.
		if ((x - x2)*(x - x2) + (y - y2)*(y - y2) < 10000)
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
		// States run in order 0 to 4, then alternate between 3 and 4.
		switch (state)
		{
			case 0:
			{
				x += moveSpeed;
				if(moveSpeed > 0)
				{
					if (x > 700)
					{
						state = 1;
						timer = Draw.randomInt(10, 50);
					}
				}
				else
				{
					if (x < -200)
					{
						state = 1;
						timer = Draw.randomInt(10, 50);
					}
				}
				break;
			}
			case 1:
			{
				timer--;
				if (timer <= 0)
				{
					x = targetX;
					y = -200;
					if(moveSpeed > 0)
					{
						// The tilt lasts as many updates as the drop: targetY 150 gives 350/10 =
						// 35 degrees, and 35 updates of y += 10 with angle -= 1 reach 0 together.
						angle = 1*(targetY - y)/10.0f;
						moveSpeed = -1.0f;
					}
					else
					{
						angle = -1*(targetY - y)/10.0f;
						moveSpeed = 1.0f;
					}
					timer = 0;
					state = 2;
				}
				break;
			}
			case 2:
			{
				y += 10.0f;
				angle += moveSpeed;
				// angle is forced to 0 on landing, which covers drops that are not a multiple of
				// 10.
				if (y >= targetY)
				{
					y = targetY;
					angle = 0.0f;
					timer = Draw.randomInt(10, 50);
					
					state = 3;
					bounceMomentum = 0.0f;
					// The bob starts at the landing height with a random speed in [-2, 2).
					bounceSpeed = 4.0f*GameManager.random.nextFloat()-2.0f;
				}
				break;
			}
			case 3:
			{
				timer--;
				if (timer <= 0)
				{
					timer = 0;
					state = 4;
				}
				break;
			}
			case 4:
			{
				timer++;
				BulletSpawner projectiles = parent.projectileManager;
				if(GalaxyGame.difficulty==0)
				{
					// Difficulty 0 fires four wing bullets per update for timer 6 to 29, then one
					// jittered aimed shot per update for 81 to 109, and ends at 150.
					if (timer > 5 && timer < 30)
					{
						projectiles.spawnAimed(2, x - 72, y + 55, 180+10, 8);
						projectiles.spawnAimed(2, x - 90, y + 50, 180+15, 8);
						
						projectiles.spawnAimed(2, x + 72, y + 55, 180-10, 8);
						projectiles.spawnAimed(2, x + 90, y + 50, 180-15, 8);
					}
					else if (timer > 80 && timer < 110)
					{
						// nextInt()%15 jitters the muzzle by -14 to 14 units.
						projectiles.aimAtPlayer(2, x + GameManager.random.nextInt()%15, y + 105, 10, 0);
					}
					else if (timer >= 150)
					{
						// Goes back to state 3 with a randomInt(10, 100) wait; states 0 to 2 are
						// not re-entered.
						timer = Draw.randomInt(10, 100);
						state = 3;
					}
				}
				else if(GalaxyGame.difficulty==1)
				{

					// Difficulty 1 adds a centre pair at 180, raises speeds to 10 and 11, fires
					// from three aimed muzzles for 81 to 129, and ends at 170.
					if (timer > 5 && timer < 30)
					{
						projectiles.spawnAimed(2, x - 72, y + 55, 180+10, 10);
						projectiles.spawnAimed(2, x - 90, y + 50, 180+15, 10);
						
						projectiles.spawnAimed(2, x + 72, y + 55, 180-10, 10);
						projectiles.spawnAimed(2, x + 90, y + 50, 180-15, 10);
						
						projectiles.spawnAimed(2, x - 35, y + 90, 180, 10);
						projectiles.spawnAimed(2, x + 35, y + 90, 180, 10);
					}
					else if (timer > 80 && timer < 130)
					{
						projectiles.aimAtPlayer(2, x + GameManager.random.nextInt()%15, y + 105, 11, 0);
						projectiles.aimAtPlayer(2, x - 80 + GameManager.random.nextInt()%15, y + 40, 11, 0);
						projectiles.aimAtPlayer(2, x + 80 + GameManager.random.nextInt()%15, y + 40, 11, 0);
					}
					else if (timer >= 170)
					{
						timer = Draw.randomInt(10, 100);
						state = 3;
					}
				}

				else if(GalaxyGame.difficulty==2)
				{
					// Difficulty 2 fires eight bullets per update at speed 15, aims three muzzles
					// for 81 to 149 at speed 12, and ends at 200.
					if (timer > 5 && timer < 30)
					{
						projectiles.spawnAimed(2, x - 72, y + 55, 180+10, 15);
						projectiles.spawnAimed(2, x - 90, y + 50, 180+15, 15);
						
						projectiles.spawnAimed(2, x + 72, y + 55, 180-10, 15);
						projectiles.spawnAimed(2, x + 90, y + 50, 180-15, 15);
						
						projectiles.spawnAimed(2, x - 20, y + 105, 180, 15);
						projectiles.spawnAimed(2, x + 20, y + 105, 180, 15);
						
						projectiles.spawnAimed(2, x - 50, y + 70, 180+30, 15);
						projectiles.spawnAimed(2, x + 50, y + 70, 180-30, 15);
					}
					else if (timer > 80 && timer < 150)
					{
						projectiles.aimAtPlayer(2, x + GameManager.random.nextInt()%15, y + 105, 12, 0);
						projectiles.aimAtPlayer(2, x - 80 + GameManager.random.nextInt()%15, y + 40, 12, 0);
						projectiles.aimAtPlayer(2, x + 80 + GameManager.random.nextInt()%15, y + 40, 12, 0);
					}
					else if (timer >= 200)
					{
						timer = Draw.randomInt(10, 100);
						state = 3;
					}
					break;
				}
					break;
			}
		}
		
		// Bobbing starts only after landing; bounceMomentum sums displacement and pulls
		// bounceSpeed back.
		if (state > 2)
		{
			y += bounceSpeed;
			bounceMomentum += bounceSpeed;
			bounceSpeed -= bounceMomentum/gravity;
			// Uniform noise in [-0.15, 0.15) per update keeps the bob from repeating exactly.
			bounceSpeed += 0.3f*GameManager.random.nextFloat()-0.15f;
		}
	}
}
