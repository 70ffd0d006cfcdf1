/*
 * Runs the first boss, which has four arms. It flies in from above, then loops between a rest
 * phase and three randomly chosen bullet patterns until its health is gone. After that it plays a
 * short explosion sequence and marks itself not alive. update drives the phase machine through
 * phaseTimer, gives each Arm its own small aim-and-fire state machine, and applies a spring-like
 * bob. hitTest subtracts damage and switches to the dying phase. Health is copied every frame into
 * static GalaxyGame fields that the constructor first fills in.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.PlayerShip;

public final class BossOne extends Npc
{
	Image[] sprites;
	/**
	 * Each Arm keeps a fixed offset from the boss and is re-anchored to it in update during phases
	 * 1 to 9, so the bob carries the arms along.
	 */
	Arm[] arms;
	float bobVelocity;
	float momentum;
	final int hitWidth = 8;
	int phase;
	int phaseTimer;
	
	int deathTimer;
	
	public BossOne(Image[] sprites, int level)
	{
		this.arms = new Arm[4];
		// Random starting bob speed between -2 and 2, so the wiggle differs from fight to fight.
		bobVelocity = 4*GameManager.random.nextFloat() - 2;
		this.sprites = sprites;
		// Starts at y -200, and phase 0 moves it down 8 per frame, reaching y 200 after exactly 50
		// frames.
		this.x = 240;
		this.y = -200;
		this.level = level;
		this.phase = 0;
		this.phaseTimer = 0;
		
		// Offsets mirror left and right of the centre: one pair at x ±58, y 65 and the outer pair
		// at x ±120, y -17.
		this.arms[0] = new Arm(this, 58, 65);
		this.arms[1] = new Arm(this, -58, 65);
		this.arms[2] = new Arm(this, 120, -17);
		this.arms[3] = new Arm(this, -120, -17);
		
		// Health scales with the level argument and the difficulty. For example, level 2
		// with difficulty 1 gives 1000 + 1600 + 1000 = 3600, which is also published as the bar's
		// maximum.
		this.health = 1000 + 800*level + 1000*GalaxyGame.difficulty;
		GalaxyGame.bossHealth = GalaxyGame.bossMaxHealth = (int) this.health;
		
		this.alive = true;
	}

	@Override
	public final void draw()
	{
		//Shadows
		Draw.drawImage(sharedImage, x - 42, y - 248 + 15*GameManager.random.nextFloat(), 0xFFFFFFFF);
		// Each shadow gets a fresh random vertical jitter of up to 15 or 10 units on every draw
		// call, so the shadows flicker.
		Draw.drawImage(sharedImage, x - 78 - 42, y - 180 + 10*GameManager.random.nextFloat(), 0xFFFFFFFF);
		Draw.drawImage(sharedImage, x + 78 - 42, y - 180 + 10*GameManager.random.nextFloat(), 0xFFFFFFFF);
		
		//Body
		Draw.drawImage(sprites[0], x, y - 132, 0xFFFFFFFF);
		// The body sprite is drawn at x, and a mirrored copy 196 units to its left makes the body
		// symmetric.
		Draw.drawImageMirrored(sprites[0], x - 196, y - 132, 0xFFFFFFFF);
		
		//Arms
		for(int i = 0; i < arms.length; i++)
		{
			final Arm arm = arms[i];
			// recoil runs from 0 down to -8 and is added to the sixth argument, shifting the arm
			// sprite after a shot until update eases it back to 0.
			Draw.drawRotated(arm.owner.sprites[1], arm.x, arm.y, arm.angle, 13, 35 + arm.recoil, 0xFFFFFFFF);
		}
	}

	@Override
	public final boolean hitTest(float bx, float by, float bd, GalaxyGame parent)
	{
		boolean hit = false;
		
		// Approximates the silhouette with five bands of horizontal distance from the centre, each
		// with its own vertical window. For example, a bullet 150 units to the side counts only
		// between 80 above and 30 below the centre. Anything 220 or more to the side misses.
		if(Math.abs(x - bx) < 40 && Math.abs(y - by) < 100 ||
		   Math.abs(x - bx) >= 40 && Math.abs(x - bx) < 70 && Math.abs(y - by) < 130 ||
		   Math.abs(x - bx) >= 70 && Math.abs(x - bx) < 130 && Math.abs(y - by) < 60 ||
		   Math.abs(x - bx) >= 130 && Math.abs(x - bx) < 180 && by < y + 30 && by > y - 80 ||
		   Math.abs(x - bx) >= 180 && Math.abs(x - bx) < 220 && by < y && by > y - 110)
		{
			hit = true;
			
			this.health -= bd;
			// The phase < 10 guard makes the score, player exit and shake run once. Later hits
			// still lower health and still return true.
			if(this.health <= 0 && this.phase < 10)
			{
				GalaxyGame.score += 500;
				this.deathTimer = 0;
				this.phase = 10;
				this.phaseTimer = 0;
				parent.player.beginExit();
				
				GalaxyGame.bossMaxHealth = 0;
				GameManager.shakeTimer = 20;
			}
		}
		
		return hit;
	}

	@Override
	public final void drawShadow()
	{
		
	}

	@Override
	public final void update(GalaxyGame game)
	{
		BulletSpawner spawner = game.projectileManager;
		
		/*
		 * States:
		 * 0 = Boss is flying in
		 * 1 = Boss is in normal mode, doing random attacks
		 * 2 = Boss is performing the one directional circle spiral pattern
		 * 3 = Boss is performing the cross shape pattern
		 * 4 = Boss is performing the arched bin pattern
		 * 10 = Boss is dying
		 */
		switch(this.phase)
		{
			case 0:
				//Fly in at the start
				this.y = this.y + 8;
				// Clamped to exactly 200 so every attack cycle starts from the same height.
				if(this.y >= 200)
				{
					this.y = 200;
					this.phase = 1;
				}
				break;
			case 1:
				//Do nothing for an amount of time
				this.phaseTimer--;
				// phaseTimer is 0 when the fly-in ends, so the first attack is picked on the next
				// frame. Later rests last the 30 to 80 frames set when an attack finishes.
				if(this.phaseTimer <= 0)
				{
					// r below 40 picks the spiral, 40 to 69 the cross, and anything else the bar
					// barrage.
					int r = Draw.randomInt(0, 100);
					if(r < 40)
					{
						this.phaseTimer = 0;
						this.phase = 2;
					}
					else if(r < 70)
					{
						this.phaseTimer = 0;
						this.phase = 3;
					}
					else
					{
						this.phaseTimer = 0;
						this.phase = 4;
					}
				}
				break;
			case 2:
				//Spiral cone of auto-aimed discs
				this.phaseTimer++;
				
				if(this.phaseTimer < 60 && this.phaseTimer % 6 == 2 ||
				   this.phaseTimer % 6 == 3 || this.phaseTimer % 6 == 4)
				{
					// Worked example: at phaseTimer 8, a = 1*36 + 162 = 198 and s = 0, so discs
					// start on a ring of radius 40 with speed 8. At timers 9 and 10 the radius
					// shrinks to 35 and 30 and the speed rises to 9 and 10. Each later group of
					// six frames turns a by 36 degrees.
					int a = (this.phaseTimer / 6)*36 + 162;
					int s = (this.phaseTimer % 6) - 2;
					int i, o;
					int r = 40 - s*5;
					// o runs from 0 to 345 in 15 degree steps, spacing the 24 spawn points evenly
					// round the ring. Degrees become radians using 3.1415.
					for(i = 0; i < 24; i++)
					{
						o = i*15;
						spawner.spawnAimed(1,
										   (float) (x + r*Math.sin(3.1415*o/180)),
										   (float) (y + r*Math.cos(3.1415*o/180)),
										   a, s + 8);
					}
				}
				else if(this.phaseTimer >= 180)
				{
					// Every attack ends this way: back to rest for 30 to 80 frames before the next
					// random pick.
					this.phaseTimer = Draw.randomInt(30, 80);
					this.phase = 1;
				}
				
				break;
			case 3:
				//Cross shape that moves to the bosses sides
				this.phaseTimer++;
				
				// Fires on timer 33-35, 43-45 and so on up to 73-75: five bursts of three frames.
				// Within each burst s = 0, 1, 2 raises the speed from 10 to 12.
				if(this.phaseTimer >= 30 && this.phaseTimer < 80 && this.phaseTimer % 10 >= 3 && this.phaseTimer % 10 <= 5)
				{
					int s = (this.phaseTimer % 10) - 3;
					int i;
					for(i = 0; i < 8; i++)
					{
						// Eight directions from 110 to 250 in steps of 20, each flanked at ±5,
						// give 24 bullets per firing frame.
						spawner.spawnAimed(1, x, y, i*20 - 70 + 180, s + 10);
						spawner.spawnAimed(1, x, y, i*20 - 70 + 5 + 180, s + 10);
						spawner.spawnAimed(1, x, y, i*20 - 70 - 5 + 180, s + 10);
					}
				}
				else if(this.phaseTimer >= 200)
				{
					this.phaseTimer = Draw.randomInt(30, 80);
					this.phase = 1;
				}
				
				break;
			case 4:
				//Big bar that flies at the player
				this.phaseTimer++;
				
				// Fires on timer values 1 to 79 at 12 bullets per frame: six mirrored spawn
				// points, each sending one bullet at 160 and one at 200. The phase then idles
				// until 150.
				if(this.phaseTimer < 80)
				{
					spawner.spawnAimed(2, x + 110, y + 65, 160, 18);
					spawner.spawnAimed(2, x + 110, y + 65, 200, 18);
					spawner.spawnAimed(2, x - 110, y + 65, 160, 18);
					spawner.spawnAimed(2, x - 110, y + 65, 200, 18);
					spawner.spawnAimed(2, x + 150, y + 35, 160, 18);
					spawner.spawnAimed(2, x + 150, y + 35, 200, 18);
					spawner.spawnAimed(2, x - 150, y + 35, 160, 18);
					spawner.spawnAimed(2, x - 150, y + 35, 200, 18);
					spawner.spawnAimed(2, x + 200, y + 5, 160, 18);
					spawner.spawnAimed(2, x + 200, y + 5, 200, 18);
					spawner.spawnAimed(2, x - 200, y + 5, 160, 18);
					spawner.spawnAimed(2, x - 200, y + 5, 200, 18);
				}
				else if(this.phaseTimer >= 150)
				{
					this.phaseTimer = Draw.randomInt(30, 80);
					this.phase = 1;
				}
				
				break;
			case 10:
				//Death animation
				this.deathTimer++;
				
				int n;
				for(n = 0; n < 3; n++)
				{
					// Each of the three passes makes two effect tries, and each try needs two coin
					// flips, so about one in four succeeds. The first try lands in a wide band
					// across the boss, the second in a narrow, tall band over the centre.
					if(GameManager.random.nextFloat() < 0.5 && GameManager.random.nextFloat() < 0.5)
					{
						game.effectManager.spawnEffect(Draw.randomInt(1, 3),
											x + Draw.randomInt(-200, 200),
											y + Draw.randomInt(-110, 30),
											0, Draw.randomInt(6, 15));
					}
					
					if(GameManager.random.nextFloat() < 0.5 && GameManager.random.nextFloat() < 0.5)
					{
						game.effectManager.spawnEffect(Draw.randomInt(1, 3),
											x + Draw.randomInt(-60, 60),
											y + Draw.randomInt(-120, 120),
											0, Draw.randomInt(6, 15));
					}
				}
				
				// alive clears on the 71st dying frame, once deathTimer passes 70.
				if(this.deathTimer > 70)
				{
					this.alive = false;
				}
				
				break;
		}
		
		//Arm movement, stopped while dying like the wiggle
		if(this.phase > 0 && this.phase < 10)
		{
			for(int j = 0; j < arms.length; j++)
			{		
				final Arm arm = arms[j];
				
				// Recomputed each frame because the boss bobs and the arm must follow it.
				arm.x = arm.owner.x + arm.offsetX;
				arm.y = arm.owner.y + arm.offsetY;
				
				// Recoil eases back by 2 per frame, so the -8 kick set on firing is gone after 4
				// frames.
				if(arm.recoil < 0)
				{
					arm.recoil += 2;
					if(arm.recoil >= 0)
					{
						arm.recoil = 0;
					}
				}
				
				int i;
				switch(arm.state)
				{
					case 0:
						//Wait for a time then act.
						arm.timer--;
						// Each arm's timer starts at its own random 50 to 350, so the four arms
						// act out of step.
						if(arm.timer <= 0)
						{
							// Below 0.4 the arm picks a random angle within 30 degrees of 0;
							// otherwise it points at the player.
							if(GameManager.random.nextFloat() < 0.4)
							{
								arm.targetAngle = Draw.randomInt(-30, 30);
							}
							else
							{
								// Degrees measured from the boss centre, 0 when the player is
								// directly below. For example, a player 100 to the right and 100
								// below gives atan2(-100, 100) = -45.
								arm.targetAngle = (int) (180*Math.atan2(arm.owner.x - PlayerShip.posX, PlayerShip.posY - arm.owner.y)/Math.PI);
							}
							arm.state = 1;
						}
						break;
					case 1:
						//Move into position
						if(arm.angle < arm.targetAngle)
						{
							// One degree per frame. Both values are ints, so the angle always
							// meets the target exactly and the else branch is reached.
							arm.angle++;
						}
						else if(arm.angle > arm.targetAngle)
						{
							arm.angle--;
						}
						else
						{
							//Pick a random attack
							int r = Draw.randomInt(0, 100);;
							// r below 40 gives the three-disc spray, otherwise the four-volley
							// burst.
							if(r < 40)
							{
								arm.timer = 0;
								arm.state = 2;
							}
							else
							{
								arm.timer = 0;
								arm.state = 3;
							}
						}
						break;
					case 2:
						//Fire a three disc spray
						arm.timer++;
						if(arm.timer >= 5)
						{
							arm.recoil = -8;
							
							float n, m;
							// The muzzle sits 90 units along the arm; at angle 0 it is (x, y +
							// 90). The two side discs start from points turned 0.05 rad either way
							// and are slightly slower, at 14.5.
							float rad = 3.1415F*arm.angle/180;
							
							n = (float) (arm.x - 90*Math.sin(rad));
							m = (float) (arm.y + 90*Math.cos(rad));
							spawner.spawnAimed(2, n, m, arm.angle+180, 15);
							n = (float) (arm.x - 90*Math.sin(rad + 0.05F));
							m = (float) (arm.y + 90*Math.cos(rad + 0.05F));
							spawner.spawnAimed(2, n, m, arm.angle+180, 14.5F);
							n = (float) (arm.x - 90*Math.sin(rad - 0.05F));
							m = (float) (arm.y + 90*Math.cos(rad - 0.05F));
							spawner.spawnAimed(2, n, m, arm.angle+180, 14.5F);
							
							// Back to waiting 50 to 150 frames before aiming again.
							arm.timer = Draw.randomInt(50, 150);
							arm.state = 0;
						}
						break;
					case 3:
						//Fire a big spray of discs
						arm.timer++;
						// Recoil is set only on the first firing frame, not on each volley.
						if(arm.timer == 5)
						{
							arm.recoil = -8;
						}
						
						// Fires on timer 5, 6, 7 and 8, three discs per frame fanned at -30, 0 and
						// +30 degrees from the arm. At 8 the arm returns to waiting.
						if(arm.timer >= 5)
						{
							float n, m;
							float rad = 3.1415F*arm.angle/180;
							for(i = 0; i < 3; i++)
							{
								n = (float) (arm.x - 90*Math.sin(rad));
								m = (float) (arm.y + 90*Math.cos(rad));
								spawner.spawnAimed(1, n, m, arm.angle - 30 + i*30 + 180, 12);
							}
						}
						if(arm.timer >= 8)
						{
							arm.timer = Draw.randomInt(50, 150);
							arm.state = 0;
						}
						break;
				}
			}
		}
		
		//Boss wiggle
		if(this.phase > 0 && this.phase < 10)
		{
			// momentum adds up every bob step applied to y, so it is the total bob offset.
			// Subtracting a random 1/25 to 1/50 of it pulls the boss back toward its rest height
			// like a spring. The ±0.1 kick keeps the motion irregular.
			this.y += this.bobVelocity;
			this.momentum += this.bobVelocity;
			this.bobVelocity -= this.momentum/Draw.randomInt(25, 50);
			this.bobVelocity += 0.2F*GameManager.random.nextFloat() - 0.1F;
		}
		
		// Copied every frame so GalaxyGame sees the damage dealt in hitTest.
		GalaxyGame.bossHealth = (int) health;
	}
}
