/*
 * Runs the second boss. It drops to a random height, picks among four attacks from an idle state,
 * and after a charge moves past y 1000 and re-enters from the top. update advances the state
 * machine, applies a spring bob and eases arm recoil. In states 2 to 5 it also fires independent
 * ring volleys from each side. hitTest subtracts damage inside a 120-unit circle and starts the
 * dying state, which spawns explosions until alive clears after 70 frames. The constructor and
 * update keep GalaxyGame's static boss health fields in step with health.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class BossTwo extends Npc
{
	Image[] sprites;
	float bobVelocity;
	float momentum;
	float speed;
	final int hitRadius = 10;
	int state;
	int stateTimer;
	int counter;
	
	int leftRecoil;
	int rightRecoil;
	
	/**
	 * Target height for each entry. State 0 drops fast until 100 above it, and state 1 brakes the
	 * rest of the way.
	 */
	float limitY;
	/**
	 * Flipper opening in degrees: 75 is open, 30 closed. State 1 closes the flippers and state 6
	 * reopens them before a charge.
	 */
	int flipperAngle;
	int rightFireTimer;
	int leftFireTimer;
	
	/**
	 * These two are shared scratch values. In the sweep they are the step (0 to 8) and the count
	 * of finished legs. In the ring attack they are the ring's x and y offset from the centre.
	 */
	int sweepIndex;
	int sweepAngle;
	
	public BossTwo(Image[] sprites, int level)
	{
		this.bobVelocity = 4*GameManager.random.nextFloat() - 2;
		this.sprites = sprites;
		this.x = 240;
		this.y = -200;
		this.level = level;
		this.state = 0;
		this.stateTimer = 0;
		this.flipperAngle = 75;
		
		this.leftRecoil = 0;
		this.rightRecoil = 0;
		this.limitY = Draw.randomInt(200, 300);
		// Each side's volley timer starts at its own random 50 to 250 frames and counts down
		// independently.
		this.rightFireTimer = Draw.randomInt(50, 250);
		this.leftFireTimer = Draw.randomInt(50, 250);
		
		// For example, level 2 with difficulty 1 gives 1500 + 1600 + 1000 = 4100.
		this.health = 1500 + 800*level + 1000*GalaxyGame.difficulty;
		GalaxyGame.bossHealth = GalaxyGame.bossMaxHealth = (int) this.health;
		
		this.alive = true;
	}

	@Override
	public final void draw()
	{
		//Draw shadows
		Draw.drawImage(this.sharedImage, 45 + x - 42, y - 240 + 15*GameManager.random.nextFloat(), 0xFFFFFFFF);
		// Four shadows, each re-jittered vertically on every draw call.
		Draw.drawImage(this.sharedImage, x - 45 - 42, y - 240 + 15*GameManager.random.nextFloat(), 0xFFFFFFFF);
		Draw.drawImage(this.sharedImage, 125 + x - 42, y - 165 + 10*GameManager.random.nextFloat(), 0xFFFFFFFF);
		Draw.drawImage(this.sharedImage, x - 125 - 42, y - 165 + 10*GameManager.random.nextFloat(), 0xFFFFFFFF);
		
		//Draw balloon things
		Draw.drawImage(this.sprites[0], x, y - 124, 0xFFFFFFFF);
		// A mirrored copy 72 units to the left completes the symmetric body.
		Draw.drawImageMirrored(this.sprites[0], x - 72, y - 124, 0xFFFFFFFF);
		
		//Draw flippers
		Draw.drawRotated(this.sprites[1], 125 + x, y, -flipperAngle, 35, 60, 0xFFFFFFFF);
		// The left flipper is the same sprite with the -1, 1 arguments flipping it and
		// +flipperAngle turning it, mirroring the right one's -flipperAngle.
		Draw.drawTransformed(this.sprites[1], x - 125, y, 35, 60, -1, 1, flipperAngle, 0xFFFFFFFF);
		
		// Recoil runs from 0 down to -10 and lifts each arm sprite briefly after that side's
		// volley.
		Draw.drawImage(this.sprites[2], 40 + x, y - 70 + rightRecoil, 0xFFFFFFFF);
		Draw.drawImageMirrored(this.sprites[2], x - 40 - 112, y - 70 + leftRecoil, 0xFFFFFFFF);
	}

	@Override
	public final boolean hitTest(float bx, float by, float bd, GalaxyGame parent)
	{
		boolean hit = false;
		
		// Comparing squared distance with 120 squared avoids a square root. A bullet at dx 72, dy
		// 96 lies exactly 120 away and misses because the test is strict.
		if((x - bx)*(x - bx) + (y - by)*(y - by) < 120*120)
		{
			// Hits register anywhere in the circle, but damage applies only while the boss is
			// below y 150, so it takes none while still high on entry.
			if(y > 150)
			{
				this.health -= bd;
				// The state < 10 guard runs the kill reward and death setup once.
				if(this.health <= 0 && this.state < 10)
				{
					GalaxyGame.score += 500;
					this.counter = 0;
					this.state = 10;
					this.stateTimer = 0;
					parent.player.beginExit();
					
					GalaxyGame.bossMaxHealth = 0;
					GameManager.shakeTimer = 20;
				}
			}
			
			hit = true;
		}
		
		return hit;
	}

	@Override
	public final void drawShadow()
	{
		
	}

	@Override
	public final void update(GalaxyGame parent)
	{
		BulletSpawner spawner = parent.projectileManager;
		
		//State machine to control movement and firing
		/*
		 * States:
		 * 0 = Entering from off screen
		 * 1 = Slowing into a position
		 * 2 = Dithering, using attacks
		 * 3 = Sweeping lines of bullets
		 * 4 = Rings of bullets
		 * 5 = Strafing side to side with a bullet spray
		 * 6 = Opening up before the charge
		 * 7 = Charging off screen
		 * 10 = Dying
		 */
		switch(this.state)
		{
			case 0:
				//Entering from off screen
				this.y = this.y + 10;
				// Example with limitY 250: state 0 ends exactly at y 150. State 1 then adds 10,
				// 9.5 and so on down to 0.5, a further 105 units over 20 frames, settling near 255
				// plus the bob.
				if(this.y >= this.limitY - 100)
				{
					this.speed = 10;
					this.state = 1;
				}
				break;
			case 1:
				//Slowing down into position
				this.y += this.speed;
				this.speed -= 0.5F;
				
				// Flippers close 5 degrees per frame and stop at 30, reached after 9 frames.
				this.flipperAngle -= 5;
				if(this.flipperAngle <= 30) this.flipperAngle = 30;
				
				if(this.speed <= 0)
				{
					this.stateTimer = 20;
					this.state = 2;
				}
				break;
			case 2:
				//Not doing anything
				this.stateTimer--;
				if(this.stateTimer <= 0)
				{
					// r under 30 picks the sweep, 30 to 59 the rings, 60 to 79 the strafe, and
					// anything else the charge. The strafe's starting direction comes from r's
					// parity.
					int r = Draw.randomInt(0, 100);
					if(r < 30)
					{
						this.stateTimer = 0;
						this.state = 3;
						this.sweepIndex = 0;
						this.sweepAngle = 0;
					}
					else if(r < 60)
					{
						this.stateTimer = 0;
						this.state = 4;
					}
					else if(r < 80)
					{
						if(r % 2 == 0) this.speed = 2;
						else this.speed = -2;
						this.sweepIndex = 0;
						this.sweepAngle = 0;
						this.counter = 0;
						// Strafe duration, counted down in state 5.
						this.stateTimer = Draw.randomInt(100, 200);
						this.state = 5;
					}
					else
					{
						this.stateTimer = 0;
						this.state = 6;
					}
				}
				break;
			case 3:
				//Sweep lines of bullets backwards and forwards
				this.stateTimer++;
				// In each 7-frame step, timer values 2, 3 and 4 fire three bullets at speed 13
				// around sweepIndex*15 - 60 + 180. That angle runs from 120 at index 0 to 240 at
				// index 8.
				if(this.stateTimer >= 2 && this.stateTimer < 5)
				{
					spawner.spawnAimed(1, x, y + 45, this.sweepIndex*15 - 60 + 180, 13);
					spawner.spawnAimed(1, x, y + 45, this.sweepIndex*15 - 60 + 3 + 180, 13);
					spawner.spawnAimed(1, x, y + 45, this.sweepIndex*15 - 60 - 3 + 180, 13);
				}
				else if(this.stateTimer >= 7)
				{
					// Even legs step the index up to 8 and odd legs step it back to 0. After three
					// legs (up, down, up) sweepAngle reaches 3 and the boss goes idle.
					if(this.sweepAngle%2 == 0)
					{
						this.sweepIndex++;
						if(this.sweepIndex >= 8)
						{
							this.sweepIndex = 8;
							this.sweepAngle++;
						}
					}
					else
					{
						this.sweepIndex--;
						if(this.sweepIndex <= 0)
						{
							this.sweepIndex = 0;
							this.sweepAngle++;
						}
					}
					
					if(this.sweepAngle > 2)
					{
						this.stateTimer = Draw.randomInt(20, 50);
						this.state = 2;
					}
					else
					{
						this.stateTimer = 0;
					}
				}
				break;
			case 4:
				//Rings of bullets from random points on the boss
				this.stateTimer++;
				
				// Fires on timer 5, 15 and so on up to 55: six rings in all.
				if(this.stateTimer%10 == 5 && this.stateTimer < 60)
				{
					final int OPTIONS = 4;
					
					// Cases 0 to 3 centre the ring below, above, right or left of the boss. Any
					// other value keeps the previous offsets.
					switch(Draw.randomInt(0, OPTIONS))
					{
						case 0:
							this.sweepIndex = 0;
							this.sweepAngle = 45;
							break;
						case 1:
							this.sweepIndex = 0;
							this.sweepAngle = -30;
							break;
						case 2:
							this.sweepIndex = 125;
							this.sweepAngle = 0;
							break;
						case 3:
							this.sweepIndex = -125;
							this.sweepAngle = 0;
							break;
						default:
							break;
					}
					
					float n, m;
					for(int i = 0; i < 24; i++)
					{
						// 24 points on a 30-unit circle, 15 degrees apart, each handed to
						// aimAtPlayer.
						n = (float) (x + sweepIndex + 30*Math.sin(Math.PI*(i*15)/180));
						m = (float) (y + sweepAngle + 30*Math.cos(Math.PI*(i*15)/180));
						
						spawner.aimAtPlayer(1, n, m, 12, 0);
					}
				}
				else if(this.stateTimer >= 100)
				{
					this.stateTimer = Draw.randomInt(20, 50);
					this.state = 2;
				}
				
				break;
			case 5:
				//Strafe side to side firing a spray of bullets
				this.x += this.speed;
				// Setting the sign of speed instead of negating it means a frame spent past an
				// edge cannot flip the boss back outward.
				if(this.x < 140) this.speed = Math.abs(this.speed);
				else if(this.x > 340) this.speed = -Math.abs(this.speed);
				this.counter++;
				// counter cycles 0 to 100: bullets fire on 11 to 59, then nothing until 100, when
				// it restarts. stateTimer ends the strafe independently of this cycle.
				if(this.counter > 10 && this.counter < 60)
				{
					spawner.spawnAimed(2, x, y + 125, 180, 18);
					spawner.spawnAimed(2, x + 40, y + 90, 160, 18);
					spawner.spawnAimed(2, x - 40, y + 90, 200, 18);
					spawner.spawnAimed(2, x + 125, y + 55, 160, 18);
					spawner.spawnAimed(2, x - 125, y + 55, 200, 18);
				}
				else if(this.counter >= 100)
				{
					this.counter = 0;
				}
				this.stateTimer--;
				if(this.stateTimer < 0)
				{
					this.stateTimer = Draw.randomInt(20, 50);
					this.state = 2;
				}
				
				break;
			case 6:
				//Opening - preparing to charge
				this.flipperAngle += 5;
				this.stateTimer++;
				
				if(this.flipperAngle >= 75) this.flipperAngle = 75;
				
				if(this.stateTimer >= 15)
				{
					this.stateTimer = 0;
					this.speed = 0;
					this.state = 7;
				}
				
				break;
			case 7:
				//Descend
				this.y += this.speed;
				// Speed starts at 0 and grows by 3 per frame up to 20. y moves by the old speed
				// before the increase.
				this.speed = 3 + this.speed;
				if(this.speed > 20) this.speed = 20;
				
				// The bullet wall starts once speed passes 10, on the fourth charge frame (speed
				// 12).
				if(this.speed > 10)
				{
					int i;
					final int NUM = 15;
					
					for(i = 0; i < NUM; i++)
					{
						// 105/NUM is integer division and gives 7. The centre lines run from (x, y
						// + 155) out to 140 either side and 98 higher, and the outer lines start
						// at x ±150. That makes 50 bullets per frame, each spawned with the boss's
						// current speed.
						spawner.spawnBullet(2, x + i*10, y + 155 - i*(105/NUM), 0, this.speed, 0);
						spawner.spawnBullet(2, x - i*10, y + 155 - i*(105/NUM), 0, this.speed, 0);
					}
					for(i = 0; i < NUM - 5; i++)
					{
						spawner.spawnBullet(2, x + 150 + i*5, y + 50 - i*12, 0, this.speed, 0);
						spawner.spawnBullet(2, x - 150 - i*5, y + 50 - i*12, 0, this.speed, 0);
					}
				}
				
				// Past y 1000 the boss restarts its entry from the top with a new target height of
				// 150 to 300, then rejoins the attack cycle.
				if(this.y > 1000)
				{
					this.x = 240;
					this.y = -200;
					this.limitY = Draw.randomInt(150, 300);
					this.stateTimer = 0;
					this.state = 0;
				}
				
				break;
			case 10:
				//Death animation
				this.counter++;
				
				int n;
				for(n = 0; n < 3; n++)
				{
					// Two effect tries per pass, each needing two coin flips, so each succeeds
					// about one time in four.
					if(GameManager.random.nextFloat() < 0.5 && GameManager.random.nextFloat() < 0.5)
					{
						parent.effectManager.spawnEffect(Draw.randomInt(1, 3),
											x + Draw.randomInt(-200, 200),
											y + Draw.randomInt(-110, 30),
											0, Draw.randomInt(6, 15));
					}
					
					if(GameManager.random.nextFloat() < 0.5 && GameManager.random.nextFloat() < 0.5)
					{
						parent.effectManager.spawnEffect(Draw.randomInt(1, 3),
											x + Draw.randomInt(-60, 60),
											y + Draw.randomInt(-120, 120),
											0, Draw.randomInt(6, 15));
					}
				}
				
				// alive clears on the 71st dying frame.
				if(this.counter > 70)
				{
					this.alive = false;
				}
				
				break;
		}
		
		//Props wiggle
		if(this.state > 0 && this.state < 10)
		{
			// momentum is the running total of bob offsets and pulls y back toward rest. This also
			// runs during entry braking and the charge.
			this.y += this.bobVelocity;
			this.momentum += this.bobVelocity;
			this.bobVelocity -= this.momentum/Draw.randomInt(25, 50);
			this.bobVelocity += 0.2F*GameManager.random.nextFloat() - 0.1F;
		}
		
		//Recoil
		if(this.rightRecoil < 0)
		{
			// Recoil recovers 2 per frame in every state, so the -10 kick clears in 5 frames.
			this.rightRecoil += 2;
			if(this.rightRecoil >= 0) this.rightRecoil = 0;
		}
		if(this.leftRecoil < 0)
		{
			this.leftRecoil += 2;
			if(this.leftRecoil >= 0) this.leftRecoil = 0;
		}
		
		// Side volleys run only in states 2 to 5, not during entry, the charge or death.
		if(this.state > 1 && this.state < 6)
		{
			//Firing of rings from arms
			this.rightFireTimer--;
			if(this.rightFireTimer <= 0)
			{
				this.rightRecoil = -10;
				int i;
				// Four rounds of five bullets fanned from 170 to 190, at speeds 10 to 13, so each
				// volley is 20 bullets in four speed layers.
				for(i = 0; i < 4; i++)
				{
					spawner.spawnAimed(2, x + 95, y + 60, 180, i + 10);
					spawner.spawnAimed(2, x + 80, y + 58, 185, i + 10);
					spawner.spawnAimed(2, x + 110, y + 58, 175, i + 10);
					spawner.spawnAimed(2, x + 65, y + 56, 190, i + 10);
					spawner.spawnAimed(2, x + 125, y + 56, 170, i + 10);
				}
				
				// Next volley from this side comes in 50 to 250 frames.
				this.rightFireTimer = Draw.randomInt(50, 250);
			}
			this.leftFireTimer--;
			if(this.leftFireTimer <= 0)
			{
				this.leftRecoil = -10;
				int i;
				for(i = 0; i < 4; i++)
				{
					spawner.spawnAimed(2, x - 95, y + 60, 180, i + 10);
					spawner.spawnAimed(2, x - 80, y + 58, 175, i + 10);
					spawner.spawnAimed(2, x - 110, y + 58, 185, i + 10);
					spawner.spawnAimed(2, x - 65, y + 56, 170, i + 10);
					spawner.spawnAimed(2, x - 125, y + 56, 190, i + 10);
				}
				
				this.leftFireTimer = Draw.randomInt(50, 250);
			}
		}
		
		// Copied each frame so GalaxyGame sees the damage from hitTest.
		GalaxyGame.bossHealth = (int) this.health;
	}
}
