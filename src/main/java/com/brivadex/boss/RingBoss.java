/*
 * Drops a boss at fallSpeed until it reaches restY, then loops between a random wait (state 1) and
 * a firing phase (state 2) of bullet fans and rotating rings. A noisy spring bob runs from landing
 * on. Hits count within an 80-unit radius. onDeath grants pickups, score and shake once, plus a
 * bullet burst on difficulty 2.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class RingBoss extends Npc
{
	Image[] sprites;
	float restY, fallSpeed, gravity = Draw.randomInt(25, 35), bounceVelocity, bounceMomentum;
	int state;
	int phaseTimer;
	public RingBoss(Image[] images, float initX, float initY, float finalY, float speed, int level) {
		sprites = images;
		x = initX;
		y = initY;
		restY = finalY;
		fallSpeed = speed;
		phaseTimer = 0;
		state = 0;
		
		this.level = level;
		// Example: level 1001 at difficulty 2 gives 70 + 80 + 80 = 230.
		health = 70 + 80*(level%1000) + 40*GalaxyGame.difficulty;
		alive = true;
	}
	@Override
	public final void draw()
	{ 
		Draw.drawImage(sprites[0], x-80, y-80, 0xffffffff);
	}
	@Override
	public final void onDeath(GalaxyGame parent)
	{
		super.onDeath(parent);
		
		if(alive)
		{
			if(GalaxyGame.difficulty==2)
			{
				// 3 speeds times 18 directions times 3 bullets gives 162; within each 20-degree
				// sector they leave at +10, +11 and +19.
				for(int i=0; i<3; i++)
				{
					for(int j=0; j<18; j++)
					{
						parent.projectileManager.spawnAimed(1, x, y, j*20+10, i+10);
						parent.projectileManager.spawnAimed(1, x, y, j*20+15-4, i+10);
						parent.projectileManager.spawnAimed(1, x, y, j*20+15+4, i+10);
					}
				}
			}
			
			for (int i = 0; i < 6; i++)
			{
				parent.effectManager.spawnEffect(1, (x + GameManager.random.nextInt() % 50), y + GameManager.random.nextInt() % 50, -Math.abs(GameManager.random.nextInt() % 6), 10);
			}
			
			// Example: difficulty 2 gives randomInt(13, 20) pickups.
			int rand = Draw.randomInt(5+4*GalaxyGame.difficulty, 10+5*GalaxyGame.difficulty);
			int i = 0;
			while (i < rand)
			{
				parent.pickupManager.spawnPickup(x, y);
				i++;
			}
			GalaxyGame.score += 15 + 10*GalaxyGame.difficulty;
			GameManager.shakeTimer = 10;
		}
		alive = false;
	}
	@Override
	public final boolean hitTest(float x2, float y2, float damage, GalaxyGame parent)
	{
		// 6400 is 80 squared, a hit radius of 80.
		if ((x - x2)*(x - x2) + (y - y2)*(y - y2) < 6400) {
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
		Draw.drawImage(sprites[1], (x + Camera.offsetX) - 35, (y + Camera.offsetY) - 35, 0xffffff88);
	}
	@Override
	public final void update(GalaxyGame parent)
	{
		switch(state)
		{
			case 0:
			{
				y += fallSpeed;
				// Any overshoot past restY is snapped back before the bob starts.
				if (y >= restY)
				{
					y = restY;
					phaseTimer = Draw.randomInt(5, 25);
					state = 1;
					bounceMomentum = 0.0f;
					bounceVelocity = 4.0f*GameManager.random.nextFloat()-2.0f;
				}
				break;
			}
			case 1:
			{
				phaseTimer--;
				if (phaseTimer <= 0)
				{
					// restY is reused from here on as the angle offset of the ring volleys
					restY = Draw.randomInt(0, 36);
					phaseTimer = 0;
					state = 2;
				}
				break;
			}
			case 2:
			{
				BulletSpawner projectiles = parent.projectileManager;
				phaseTimer++;
				if(GalaxyGame.difficulty==0)
				{
					// Difficulty 0 opens with six updates of ten bullets fanned from 135 to 225
					// degrees, with the last argument rising from 8 to 13.
					if (phaseTimer <= 6)
					{
						for (int i = 0; i < 10; i++)
						{
							projectiles.spawnAimed(1, x, y, -45 + i*10 + 180, phaseTimer + 7);
						}
					}
					else if (phaseTimer > 40 && phaseTimer < 80 && (phaseTimer%10==2 || phaseTimer%10==4 || phaseTimer%10==6))
					{
						// Reached at 42, 44, 46, 52, ... 76: twelve volleys of eight triplets 45
						// degrees apart.
						for (int i = 0; i < 8; i++)
						{
							projectiles.spawnAimed(1, x, y, i*45, 11);
							projectiles.spawnAimed(1, x, y, i*45-5, 11);
							projectiles.spawnAimed(1, x, y, i*45+5, 11);
						}
					}
					else if (phaseTimer >= 130)
					{
						phaseTimer = Draw.randomInt(10, 100);
						state = 1;
					}
				}
				else
				{
					if (phaseTimer <= 6)
					{
						// The fan widens with difficulty: 12 bullets from 125 to 235 at difficulty
						// 1, and 14 from 115 to 245 at difficulty 2.
						for (int i = 0; i < 10+GalaxyGame.difficulty*2; i++)
						{
							projectiles.spawnAimed(1, x, y, -45-(GalaxyGame.difficulty*10) + i*10 + 180, phaseTimer + 7);
						}
					}
					else if (phaseTimer > 40 && phaseTimer < 80 && (phaseTimer%10==2 || phaseTimer%10==4 || phaseTimer%10==6))
					{
						for (int i = 0; i < 10; i++)
						{
							// Ten triplets 36 degrees apart, rotated by the offset held in restY;
							// state 0 is not re-entered, so the overwritten rest height is not
							// needed again.
							projectiles.spawnAimed(1, x, y, restY+(i)*36, 11);
							projectiles.spawnAimed(1, x, y, restY+(i)*36-5, 11);
							projectiles.spawnAimed(1, x, y, restY+(i)*36+5, 11);
						}
					}
					else if (phaseTimer >= 120-GalaxyGame.difficulty*10)
					{
						// The phase ends at 110 or 100 for difficulty 1 or 2, and the next wait is
						// drawn up to 80 or 60.
						phaseTimer = Draw.randomInt(10, 100-GalaxyGame.difficulty*20);
						state = 1;
					}
				}
				
				break;
			}
		}
		
		// The same spring bob as the other bosses, kept in bounceVelocity so fallSpeed is
		// untouched; y swings about the landing height.
		if (state > 0)
		{
			y += bounceVelocity;
			bounceMomentum += bounceVelocity;
			bounceVelocity -= bounceMomentum/gravity;
			bounceVelocity += 0.3f*GameManager.random.nextFloat()-0.15f;
		}
	}
}
