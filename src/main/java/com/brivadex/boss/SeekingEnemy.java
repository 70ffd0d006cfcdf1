/*
 * Enemy that flies in a straight line to a target point, then repeatedly waits, turns to face the
 * player and fires two short volleys, while bobbing vertically on a spring. phase runs 0
 * (approach) once, then cycles 1 (wait), 2 (turn) and 3 (fire) before returning to 1. The timer
 * field is reused as the countdown or counter of whichever phase is active. hitTest uses a
 * radius-35 circle, and onDeath's alive check pays out once.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Camera;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.PlayerShip;

public final class SeekingEnemy extends Npc {
	Image[] sprites;
	float heading, momentum;
	float aimAngle;
	float targetX, targetY;
	float velocityX, velocityY;
	final float radius;
	final float maxSpeed;
	final float shotSpeed;
	int timer;
	/**
	 * Divisor of the bob spring, fixed per enemy at 25–35; a larger value gives a slower, wider
	 * bob.
	 */
	float gravity;
	int phase;
	
	public SeekingEnemy(Image[] sprites, float startX, float startY, float targetX, float targetY, int level) 
	{
		this.radius = 16;
		this.maxSpeed = 10;
		this.shotSpeed = 3;
		this.gravity = Draw.randomInt(25, 35);
		this.sprites = sprites;
		this.x = startX;
		this.y = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		this.level = level;
		final float diffX = this.targetX - this.x;
        final float diffY = this.targetY - this.y;
        final float dist = (float) Math.sqrt(diffX*diffX+diffY*diffY);
        // Travel time in whole ticks at speed 10: from (0,0) to (300,400) the distance is 500, so
        // timer is 50 and velocity is (6, 8).
        this.timer = (int)(dist/this.maxSpeed);
        this.phase = 0;
        this.velocityX = this.maxSpeed * diffX/dist;
		this.velocityY = this.maxSpeed * diffY/dist;
		// For example, level 2 at difficulty 1 gives 20 + 10 + 20 = 50.
		this.health = 10 * (this.level%1000) + 10 + 20*GalaxyGame.difficulty;
		this.alive = true;
	}
	
	@Override
	public void draw() 
	{
		Draw.drawRotated(this.sprites[0], this.x, this.y, this.heading, 35, 35, -1);
	}
	
	@Override
	public void onDeath(final GalaxyGame game) 
	{
		super.onDeath(game);
		if (this.alive) 
		{
			game.effectManager.spawnEffect(1, this.x, this.y, 0, 10);
			// At difficulty 1 the pickup count is drawn between 4 and 9; the score gain is a flat
			// 5.
			int numPickups = Draw.randomInt(1*GalaxyGame.difficulty+3, 2*GalaxyGame.difficulty+7);
			for (int n = 0; n <numPickups; n++) 
			{
				game.pickupManager.spawnPickup(this.x,this.y);
			}
			GalaxyGame.score = GalaxyGame.score + 5;
		}
		this.alive = false;
	}
	
	@Override
	public boolean hitTest(final float x, final float y, final float damage, final GalaxyGame game) 
	{
		if ((this.x - x)*(this.x - x) + (this.y - y)* (this.y - y) < (35*35)) 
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
		Draw.drawRotated(this.sprites[1], this.x + Camera.offsetX, this.y + Camera.offsetY, this.heading, 35, 35, -120);
	}
	
	@Override
	public void update(final GalaxyGame game) 
	{
		switch(this.phase) 
		{
			case 0:
				this.timer--;
		        this.x = this.x + this.velocityX;
		        this.y = this.y + this.velocityY;
		        if (this.timer <= 0) 
		        {
		            // Snapping to the target removes the drift left by truncating the tick count;
		            // momentum reset to 0 makes this y the bob's rest height.
		            this.x = this.targetX;
		            this.y = this.targetY;
		            // abs(nextInt % 35) is 0–34, so the first wait is 5–39 ticks; the later waits
		            // use the same form.
		            this.timer = Math.abs(GameManager.random.nextInt()%35) + 5;
		            this.phase = 1;
		            this.momentum = 0;
		            this.velocityY = 4*GameManager.random.nextFloat()-2;
		        }
		        break;
			case 1:
				this.timer--;
		        if (this.timer <= 0) 
		        {
		            this.phase = 2;
		        }
		        break;
			case 2:
				final PlayerShip player = game.player;
				// Heading 0 faces a player straight below; aimAngle is recomputed every tick, so
				// the turn follows a moving player.
				this.aimAngle = (float) (180*Math.atan2(this.x - player.posX, player.posY - this.y) / Math.PI);
				// Turns 3 degrees per tick and stops as soon as it passes the aim, overshooting by
				// under 3 degrees; an exact match takes the else branch and also ends the turn at
				// once.
				if (this.heading < this.aimAngle) 
		        {
					this.heading = this.heading + 3;
		            if (this.heading > this.aimAngle) 
		            {
		                this.phase = 3;
		                this.timer = 0;
		            }
		        } 
				else 
				{
		            this.heading = this.heading - 3;
		            if (this.heading < this.aimAngle) 
		            {
		                this.phase = 3;
		                this.timer = 0;
		            }
		        }
		        break;
			case 3:
				final BulletSpawner bulletManager = game.projectileManager;
				this.timer++;
				// Volleys go out on ticks 1 and 8 of phase 3, and tick 10 starts the next wait.
				if (this.timer == 1 || this.timer == 8) 
				{
					// aimAngle now holds the reversed heading in radians; the two muzzles sit 16
					// units either side, perpendicular to the facing, and bullets go out at
					// heading+180 with speed 15.
					this.aimAngle = (float)(Math.PI*(this.heading + 180)/180.0);
					if (GalaxyGame.difficulty == 0) 
					{
						// At difficulty 0, each volley uses one randomly chosen muzzle; nextInt%2
						// can be -1, which takes the else branch, so the split stays even.
						if (GameManager.random.nextInt()%2 == 0) 
						{
							bulletManager.spawnAimed(2, this.x - (float)(Math.cos(this.aimAngle) * (this.radius)), this.y - (float)(Math.sin(this.aimAngle) * (this.radius)), this.heading+180, 15);
						}
						else 
						{
							bulletManager.spawnAimed(2, this.x + (float)(Math.cos(this.aimAngle) * (this.radius)), this.y + (float)(Math.sin(this.aimAngle) * (this.radius)), this.heading+180, 15);
						}
					}
					else 
					{
						bulletManager.spawnAimed(2, this.x - (float)(Math.cos(this.aimAngle) * (this.radius)), this.y - (float)(Math.sin(this.aimAngle) * (this.radius)), this.heading+180, 15);
						bulletManager.spawnAimed(2, this.x + (float)(Math.cos(this.aimAngle) * (this.radius)), this.y + (float)(Math.sin(this.aimAngle) * (this.radius)), this.heading+180, 15);	
					}
				}
				else if (this.timer == 10) 
				{
					if (GalaxyGame.difficulty == 0) 
					{
						// The next wait is 30–99 ticks at difficulty 0, 15–69 at difficulty 1 and
						// 5–49 at any other difficulty.
						this.timer = Math.abs(GameManager.random.nextInt()%70) + 30;
						this.phase = 1;
					} 
					else if (GalaxyGame.difficulty == 1) 
					{
						this.timer = Math.abs(GameManager.random.nextInt()%55) + 15;
						this.phase = 1;
					}
					else 
					{
						this.timer = Math.abs(GameManager.random.nextInt()%45) + 5;
						this.phase = 1;
					}
				}
				break;
		}
		// Once the approach ends, momentum holds the offset from the rest height, and velocityY is
		// pulled back by momentum/gravity each tick with ±0.15 noise.
		if (this.phase > 0) 
		{
			this.y = this.y + this.velocityY;
			this.momentum = this.momentum + this.velocityY;
			this.velocityY = this.velocityY - (this.momentum/this.gravity);
			this.velocityY = this.velocityY + 0.3f*GameManager.random.nextFloat()-0.15f;
		}
	}
};
