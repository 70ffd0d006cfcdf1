/*
 * Boss that descends into place, bobs vertically and runs three firing loops at once: a 300-tick
 * scripted pattern on shotTimer, plus two independent cannons at x-119 and x+119. Each cannon
 * waits, turns one degree per tick toward a chosen angle, then fires a six-shot burst. state picks
 * entry (0), fight (1) or death (10), and damage only counts during the fight. A kill reuses
 * shotTimer as a 70-tick explosion countdown before alive turns false, and health is copied into
 * GalaxyGame.bossHealth on every update.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.PlayerShip;

public final class BossEnemy extends Npc {
	Image[] sprites;
	int phase, subPhase, state;
	int phaseTimer, subPhaseTimer;
	int currentAngle, currentAngleRight, targetAngle, targetAngleRight;
	int shotTimer;
	float velocityX, velocityY;
	int spare, rightRecoil, leftRecoil;

	/**
	 * sprites needs at least three images: index 0 is drawn mirrored for both halves, 1 for
	 * each cannon, 2 for the shadow.
	 */
	public BossEnemy(Image[] sprites, int level) {
		this.sprites = sprites;
		this.x = 240;
		this.y = -200;
		this.level = level;
		this.state = 0;
		this.spare = 0;
		this.rightRecoil = 0;
		this.leftRecoil = 0;
		this.currentAngleRight = 0;
		this.currentAngle = 0;
		// Only the first wait before each cannon aims is 50 to 100 ticks; later waits are drawn
		// from 50 to 200.
		this.phaseTimer = Draw.randomInt(50, 100);
		this.subPhaseTimer = Draw.randomInt(50, 100);
		// For example, level 1 at difficulty 2 gives 600 + 500 + 400 = 1500.
		this.health = 600 + 500 * this.level + 200*GalaxyGame.difficulty;
		// Both health globals start equal; update keeps bossHealth in step, and a kill sets
		// bossMaxHealth to 0.
		GalaxyGame.bossHealth = (int)this.health ;
		GalaxyGame.bossMaxHealth = (int)this.health ;
		this.alive = true;
	}
	
	@Override
	public void draw() 
	{
		Draw.drawImage(Npc.sharedImage, this.x+169, this.y-232+15*GameManager.random.nextFloat(), -1);
		Draw.drawImage(Npc.sharedImage, this.x-169-152, this.y-232+15*GameManager.random.nextFloat(), -1);
		
		Draw.drawImage(Npc.sharedImage, this.x, this.y-228+10*GameManager.random.nextFloat(), -1);
		Draw.drawImage(Npc.sharedImage, this.x-152, this.y-228+10*GameManager.random.nextFloat(), -1);
		
		Draw.drawImage(this.sprites[0], this.x, this.y-166, -1);
		Draw.drawImageMirrored(this.sprites[0], this.x-235, this.y-166, -1);
		
		Draw.drawRotated(this.sprites[1], this.x+119, this.y-29, currentAngleRight, 33, 30 + this.rightRecoil, -1);
		
		Renderer.getInstance().drawTexture(this.sprites[1], this.x-119, this.y-29, 33, 30 + this.leftRecoil, -1, 1, currentAngle, -1);
	}
	
	@Override
	public void drawShadow() 
	{
		Draw.drawImage(this.sprites[2], this.x+Camera.offsetX, this.y-49+Camera.offsetY, -120);
		Draw.drawImageMirrored(this.sprites[2], this.x-69+Camera.offsetX, this.y-49+Camera.offsetY, -120);
	}
	
	@Override
	public boolean hitTest(final float x, final float y, final float damage, final GalaxyGame game) 
	{
		// The hit area is the union of a 460-wide strip reaching 120 units above y and a 150 by
		// 340 box around the centre; for example, a shot at (this.x+200, this.y-50) lands in the
		// strip.
		if (((Math.abs((this.x - x)) < 230) && (y < this.y) && (y > this.y-120)) || (Math.abs(this.x - x) < 75) && (Math.abs(this.y-y) < 170)) 
		{
			// Outside states 1 to 9, hits are absorbed without damage, so the boss cannot be hurt
			// while entering or exploding, and the kill block runs only once.
			if (this.state > 0 && this.state < 10) 
			{
				this.health = this.health - damage;
				if (this.health <= 0) 
				{
					GalaxyGame.score = GalaxyGame.score + 500;
					this.shotTimer = 0;
					this.state = 10;
					game.player.beginExit();
					GalaxyGame.bossMaxHealth = 0;
					GameManager.shakeTimer = 20;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void onDeath(final GalaxyGame game) 
	{
		
	}
	 
	@Override
	public void update(final GalaxyGame game) 
	{	
		switch (this.state) 
		{
			case 0: 
				// The boss starts at y -200 and moves 10 per tick, so it settles at y 200 after 40
				// ticks.
				this.y = this.y + 10;
				if (this.y >= 200) 
				{
					this.y = 200;
					this.state = 1;
					this.velocityX = 0;
					this.velocityY = 4*GameManager.random.nextFloat()-2;
				}
				break;
			case 1:
				// Vertical spring: velocityX holds the offset from y 200 (x itself never changes).
				// Each tick, velocityY is pulled back by that offset divided by a random 25–50,
				// plus ±0.1 noise, so y oscillates around 200.
				this.y = this.y + this.velocityY;
				this.velocityX = this.velocityX + this.velocityY;
				this.velocityY = this.velocityY - (this.velocityX/Draw.randomInt(25, 50));
				this.velocityY = this.velocityY + 0.2f*GameManager.random.nextFloat()-0.1f;
				break;	
			case 10: 
				// The kill reset shotTimer to 0, so this runs 71 ticks of explosions. In each of
				// three passes, each rectangle gets an effect with chance 1/4, before alive goes
				// false.
				this.shotTimer++;
				for (int n = 0; n <3; n++) 
				{
					if ((GameManager.random.nextFloat() < 0.5) && (GameManager.random.nextFloat()<0.5)) 
					{
						game.effectManager.spawnEffect(Draw.randomInt(1, 3), this.x + Draw.randomInt(-230, 230), this.y + Draw.randomInt(-120, 0), 0, Draw.randomInt(6, 15));
					}
					if ((GameManager.random.nextFloat()<0.5) && (GameManager.random.nextFloat()<0.5)) 
					{
						game.effectManager.spawnEffect(Draw.randomInt(1, 3), this.x + Draw.randomInt(-75, 75), this.y + Draw.randomInt(-170, 170), 0, Draw.randomInt(6, 15));
					}
				}
				if (this.shotTimer>70) 
				{
					this.alive = false;
				}
				break;
		}
		if (this.state > 0 && this.state < 10) 
		{
			BulletSpawner bulletManager = game.projectileManager;
			// shotTimer drives a 300-tick script: aimed pairs at ticks 10–18, rotating rings at
			// 61–138, a straight-down curtain at 190–238, and a wrap to 0 at 300.
			this.shotTimer++;
			// Ticks 10, 14 and 18 give step 0, 1 and 2. Each side widens its angle by 10 degrees
			// and gains 1 speed per step.
			if (this.shotTimer>=10 && this.shotTimer<20 && this.shotTimer%4 == 2) 
			{
				int step = ((this.shotTimer-10) / 4);
				bulletManager.spawnAimed(2, this.x - 200, this.y-60, 180 - 10*step, 10+step);
				bulletManager.spawnAimed(2, this.x + 200, this.y-60, 180 + 10*step, 10+step);
			}
			else if (this.shotTimer>=60 && this.shotTimer<140	&& (this.shotTimer % 15 == 1 || this.shotTimer % 15 == 3 || this.shotTimer % 15 == 5)) 
			{
				// At tick 61, step is 31/15 - 2 = 0; at 136 it is 5. The pattern turns 20 degrees
				// per group of three ticks.
				int step = (((this.shotTimer-30) / 15) - 2);
				for (int n = 0; n<5; n++) 
				{
					// Five arms 72 degrees apart, each a cluster of seven bullets spaced 3
					// degrees, so one firing tick spawns 35 bullets.
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n, 10);
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n - 3, 10);
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n + 3, 10);
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n - 6, 10);
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n + 6, 10);
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n - 9, 10);
					bulletManager.spawnAimed(1, this.x, this.y, step*20 + 72*n + 9, 10);
				}
			}
			// Fires on ticks where t%3 is 1 and t%21 lies in 1..11: 190, 193, 196, 199, then
			// 211–220 and 232–238. That is eleven ticks of eight bullets at heading 180, speed 20,
			// from four mirrored points.
			if (this.shotTimer >= 190 && this.shotTimer < 240 && this.shotTimer%3 == 1 && this.shotTimer%21 > 0 && this.shotTimer%21 < 12) 
			{	
				bulletManager.spawnAimed(2, this.x-90, this.y+40, 180, 20);
				bulletManager.spawnAimed(2, this.x+90, this.y+40, 180, 20);	
				bulletManager.spawnAimed(2, this.x-113, this.y+30, 180, 20);
				bulletManager.spawnAimed(2, this.x+113, this.y+30, 180, 20);
				bulletManager.spawnAimed(2, this.x-137, this.y+22, 180, 20);
				bulletManager.spawnAimed(2, this.x+137, this.y+22, 180, 20);
				bulletManager.spawnAimed(2, this.x-159, this.y+2, 180, 20);
				bulletManager.spawnAimed(2, this.x+159, this.y+2, 180, 20);
			}
			else if (this.shotTimer >= 300) 
			{
				// This else pairs with the curtain test, which never fires at 300 or above, so the
				// script restarts exactly at tick 300.
				this.shotTimer = 0;
			}
			if (this.leftRecoil > 0) 
			{
				// Recoil is set to 10 when a cannon starts firing and drops 2 per tick back to 0;
				// draw adds it to the 30 passed for that cannon.
				this.leftRecoil = this.leftRecoil - 2;
			}
			switch (this.phase) 
			{
				case 0:
					this.phaseTimer--;
					if (this.phaseTimer<=0) 
					{
						// The left cannon picks a random angle in -30..30 40% of the time;
						// otherwise it aims at the player from its pivot (x-119, y-29).
						if (GameManager.random.nextFloat()<0.4) 
						{
							this.targetAngle = Draw.randomInt(-30, 30);
						} 
						else 
						{
							// atan2(dx, dy) in degrees gives 0 for a player straight below the
							// pivot and grows as the player moves left; firing adds 180, the same
							// heading the curtain uses for straight down.
							this.targetAngle = (int) (180*Math.atan2(this.x-119-PlayerShip.posX, PlayerShip.posY-(this.y-29)) / Math.PI);
						}
						this.phase = 1;
						this.phaseTimer = 0;
					}
					break;
				case 1:
			        // Turns one degree per tick; integer angles always meet the target exactly, so
			        // this phase ends within |target - current| ticks.
			        if (this.currentAngle < this.targetAngle) 
			        {
			            this.currentAngle = this.currentAngle + 1;
			        } 
			        else if (this.currentAngle > this.targetAngle) 
			        {
			            this.currentAngle = this.currentAngle - 1;
			        } 
			        else 
			        {
			            this.phase= 2;
			            this.phaseTimer = 0;
			        }
			        break;
				case 2:
					this.phaseTimer++;
					if (this.phaseTimer==5) 
					{
						this.leftRecoil = 10;
					}
					// Ticks 5 to 10 fire six shots. step runs -2 to 3, skewing the angle and
					// giving speeds 8 to 13.
					if (this.phaseTimer>=5) 
					{
						int step = (this.phaseTimer-7);
						// The muzzle sits 100 units from the pivot along the cannon angle; 3.1415
						// approximates pi.
						final float angle = 3.1415f*this.currentAngle/180f;
						final float x = (float) (this.x - 119 - 100.0 * Math.sin(angle));
						final float y = (float) (this.y - 29f + 100.0 * Math.cos(angle));
						bulletManager.spawnAimed(2, x, y, this.currentAngle + 180 - step, step + 10);
					}
					if (this.phaseTimer>10) 
					{
						// Back to waiting 50–200 ticks before a new target is chosen.
						this.phaseTimer = Draw.randomInt(50, 200);
						this.phase = 0;
					}
					break;
			}
			if (this.rightRecoil > 0) 
			{
				this.rightRecoil = this.rightRecoil - 2;
			}
			// The right cannon mirrors the left one with its own timer, its pivot at x+119 and the
			// angle skew reversed (+step).
			switch (this.subPhase) 
			{
				case 0:
					this.subPhaseTimer--;
					if (this.subPhaseTimer<=0) 
					{
						if (GameManager.random.nextFloat()<0.4) 
						{
							this.targetAngleRight = Draw.randomInt(-30, 30);
						} 
						else 
						{
							this.targetAngleRight = (int) (180*Math.atan2(this.x+119-PlayerShip.posX, PlayerShip.posY-(this.y-29)) / Math.PI);
						}
						this.subPhase = 1;
						this.subPhaseTimer = 0;
					}
			        break;
				case 1:
			        if (this.currentAngleRight < this.targetAngleRight) 
			        {
			            this.currentAngleRight = this.currentAngleRight + 1;
			        } 
			        else if (this.currentAngleRight >this.targetAngleRight) 
			        {
			            this.currentAngleRight = this.currentAngleRight - 1;
			        } 
			        else 
			        {
			            this.subPhase = 2;
			            this.subPhaseTimer = 0;
			        }
			        break;
				case 2:
					this.subPhaseTimer++;
					if (this.subPhaseTimer==5) 
					{
						this.rightRecoil = 10;
					}
					if (this.subPhaseTimer >= 5) 
					{
						int step = this.subPhaseTimer-7;
						final float angle = 3.1415f*this.currentAngleRight/180f;
						final float x = (float) (this.x + 119 - 100.0 * Math.sin(angle));
						final float y = (float)(this.y - 29 + 100.0 * Math.cos(angle));
						bulletManager.spawnAimed(2, x, y, this.currentAngleRight + 180 + step, step + 10);
					}
					if (this.subPhaseTimer>10) 
					{
						this.subPhaseTimer = Draw.randomInt(50, 200);
						this.subPhase = 0;
					}
					break;
			}
		}
		// Copied after every tick, including after the kill, when health may be negative; the int
		// cast truncates.
		GalaxyGame.bossHealth = (int)this.health ;
	}
}
