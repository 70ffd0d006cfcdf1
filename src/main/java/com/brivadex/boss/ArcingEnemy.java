/*
 * Enemy that slides horizontally to targetX, fires once there, then swings through a constant-rate
 * turn for lifeFrames ticks, and finally coasts straight until it leaves the play area. update
 * moves it through phases 0, 1 and 2 in that order and never goes back. hitTest subtracts damage
 * and calls onDeath, whose alive check makes the explosion, pickups and score award happen once.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;

public final class ArcingEnemy extends Npc {
	Image[] sprites;
	int phase;
	float speed;
	float velocityX, velocityY;
	float angleStep, angle;
	float targetX;
	int lifeFrames;
	
	public ArcingEnemy(Image[] sprites, float startX, float startY, float targetX, float lifeFrames_arg, int level) 
	{
		this.speed = 10;
		this.sprites = sprites;
		this.x = startX;
		this.y = startY;
		this.targetX = targetX;
		// A start left of 0 enters moving right with angle -90 and turns +5 degrees per tick; any
		// other start moves left from angle 90 and turns -5.
		if (this.x < 0) 
		{
			this.velocityX = this.speed;
			this.angle = -90;
			this.angleStep = 5;
		} 
		else 
		{
			this.velocityX = -this.speed;
			this.angle = 90;
			this.angleStep = -5;
		}
		this.level = level;
		this.phase = 0;
		this.lifeFrames = (int)lifeFrames_arg;
		// For example, level 1003 in state 2 gives 10*3 + 10 = 40.
		this.health = 10*(this.level%1000) + 5*GalaxyGame.difficulty;
		this.alive = true;
	}
	
	@Override
	public void draw() 
	{
		Draw.drawRotated(this.sprites[0], this.x, this.y, this.angle, 40, 40, -1);
	}
	
	@Override
	public void onDeath(final GalaxyGame game) 
	{
		super.onDeath(game);
		if (this.alive) 
		{
			game.effectManager.spawnEffect(1, this.x, this.y, 0, 10);
			// Difficulty scales the reward: at difficulty 1 the pickup count is drawn between 4
			// and 8, and the score rises by 6.
			int numPickups = Draw.randomInt(2*GalaxyGame.difficulty+2, 3*GalaxyGame.difficulty+5);
			for (int n = 0; n <numPickups; n++) 
			{
				game.pickupManager.spawnPickup(this.x,this.y);
			}
			GalaxyGame.score = GalaxyGame.score + 4 + 2*GalaxyGame.difficulty;
		}
		this.alive = false;
	}
	
	@Override
	public boolean hitTest(final float x, final float y, final float damage, final GalaxyGame game) 
	{
		// Circular hit area of radius 40, compared squared so no square root is needed; a hit
		// returns true even when it is the killing one.
		if ((this.x-x)*(this.x-x) + (this.y - y)* (this.y-y) < (40*40)) 
		{
			this.health = this.health - damage;
			if (this.health <= 0) 
			{
				this.onDeath(game);
			}
			return true;
		}
		return false; 
	}
	
	@Override
	public void drawShadow() 
	{	
		Draw.drawRotated(this.sprites[1], this.x + Camera.offsetX, this.y + Camera.offsetY, this.angle, 20, 20, -120);
	}
	
	@Override
	public void update(final GalaxyGame game) 
	{
		switch (this.phase) 
		{
			case 0:
				this.x = this.x + this.velocityX;
				// Passing targetX snaps x onto it and starts phase 1. aimAtPlayer gets 15 when
				// arriving from the left and 10 from the right, with two calls at difficulty 1,
				// three at difficulty 2, and none at other difficulties.
				if (this.velocityX > 0) 
				{
					if (this.x > this.targetX) 
					{
						this.x = this.targetX;
						this.phase = 1;
						if (GalaxyGame.difficulty == 1) 
						{
							game.projectileManager.aimAtPlayer(1, this.x, this.y, 15, 10);
							game.projectileManager.aimAtPlayer(1, this.x, this.y, 15, -10);
						}
						else if (GalaxyGame.difficulty == 2) 
						{
							game.projectileManager.aimAtPlayer(1, this.x, this.y, 15, 20);
							game.projectileManager.aimAtPlayer(1, this.x, this.y, 15, -20);
							game.projectileManager.aimAtPlayer(1, this.x, this.y, 15, 0);
						}
					}
				} 
				else if (this.x < this.targetX) 
				{
					this.x = this.targetX;
					this.phase = 1;
					if (GalaxyGame.difficulty == 1) 
					{
						game.projectileManager.aimAtPlayer(1, this.x, this.y, 10, 10);
						game.projectileManager.aimAtPlayer(1, this.x, this.y, 10, -10);
					}
					else if (GalaxyGame.difficulty == 2) 
					{
						game.projectileManager.aimAtPlayer(1, this.x, this.y, 10, 20);
						game.projectileManager.aimAtPlayer(1, this.x, this.y, 10, -20);
						game.projectileManager.aimAtPlayer(1, this.x, this.y, 10, 0);
					}
		        }
				break;
			case 1:
				this.x = this.x + this.velocityX;
		        this.y = this.y + this.velocityY;
		        // Velocity is rebuilt from the angle every tick at speed 10, so the path is a
		        // circle of about 72 ticks per turn. From the left, angle -85 after the first step
		        // gives velocityX ≈ 9.96 and velocityY ≈ 0.87; the first phase-1 tick still
		        // applies the initial velocityY of 0.
		        this.angle = this.angle + this.angleStep;
		        final float angle = (float)(this.angle*(Math.PI)/180.f);
				this.velocityX = (float) (-10.0 * Math.sin(angle));
				this.velocityY = (float) (10.0 * Math.cos(angle));
				this.lifeFrames--;
		        if (this.lifeFrames <= 0) 
		        {
		            this.lifeFrames = 0;
		            this.phase = 2;
		        }
		        break;
			case 2:
				this.x = this.x + this.velocityX;
				this.y = this.y + this.velocityY;
				// Phase 2 keeps the last velocity; alive turns false once the enemy is more than
				// 40 units beyond x 0–480 or y 0–800, without calling onDeath, so no reward is
				// paid.
				if (this.x < -40 || this.x > 520 
					|| this.y < -40 || this.y > 840) 
				{
					this.alive = false;
				}
				break;
		}
	}
};
