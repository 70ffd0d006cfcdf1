/*
 * Runs a four-armed boss enemy frame by frame. It drops in from above, then alternates a random
 * wait with one of two body volleys, while each arm separately turns to a target angle and fires.
 * update advances the body's state machine, the bobbing and every arm, and leaves the arm
 * positions, angles and recoil that draw reads. hitTest subtracts damage inside two overlapping
 * rectangles and starts a 71-frame death sequence the first time health reaches zero. Health is
 * copied to GalaxyGame's static boss fields.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;
import com.brivadex.chicken2017.PlayerShip;

public final class ArmBoss
  extends Npc
{
  int deathTimer;
  final int armLimit = 8;
  float momentum;
  GunArm[] arms;
  float bobSpeed;
  Image[] sprites;
  /**
   * 0 descending, 1 waiting, 2 six-emitter volley, 3 rotating eight-way spray, 20 dying;
   * stateTimer counts down in state 1 and up in states 2 and 3.
   */
  int state;
  int stateTimer;
  
  /**
   * For example, level 2 at difficulty 1 gives 2000 + 2000 + 1000 = 5000.
   */
  public ArmBoss(Image[] sprites, int level)
  {
    this.arms = new GunArm[4];
    this.bobSpeed = (4.0F * GameManager.random.nextFloat() - 2.0F);
    this.sprites = sprites;
    // Starts 200 px above y = 0; state 0 moves it down 8 px a frame, so it settles at y = 200
    // after 50 frames.
    this.x = 240.0F;
    this.y = -200.0F;
    this.level = level;
    this.state = 0;
    this.stateTimer = 0;
    this.arms[0] = new GunArm(this, 95.0F, 0.0F);
    this.arms[1] = new GunArm(this, -95.0F, 0.0F);
    this.arms[2] = new GunArm(this, 200.0F, -15.0F);
    this.arms[3] = new GunArm(this, -200.0F, -15.0F);
    this.health = (this.level * 1000 + 2000 + GalaxyGame.difficulty * 1000);
    GalaxyGame.bossHealth = (GalaxyGame.bossMaxHealth = (int)this.health);
    this.alive = true;
  }
  
  @Override
  public final void draw()
  {
    Draw.drawImage(sharedImage, this.x - 42.0F, this.y - 280.0F + 15.0F * GameManager.random.nextFloat(), -1);
    Draw.drawImage(sharedImage, this.x + 138.0F - 42.0F, this.y - 188.0F + 15.0F * GameManager.random.nextFloat(), -1);
    Draw.drawImage(sharedImage, this.x - 138.0F - 42.0F, this.y - 188.0F + 15.0F * GameManager.random.nextFloat(), -1);
    Draw.drawImage(this.sprites[0], this.x, this.y - 171.0F, -1);
    Draw.drawImageMirrored(this.sprites[0], this.x - 237.0F, this.y - 171.0F, -1);
    for (int i = 0; i < this.arms.length; i++)
    {
      GunArm arm = this.arms[i];
      // recoil stays between -10 and 0, so the value passed after 13 drops toward 0 just after
      // firing and returns to 10 at rest.
      Draw.drawRotated(arm.owner.sprites[1], arm.posX, arm.posY, arm.angle, 13.0F, arm.recoil + 10, -1);
    }
  }
  
  @Override
  public final void drawShadow() {}
  
  @Override
  public final boolean hitTest(float hitX, float hitY, float damage, GalaxyGame game)
  {
    boolean hit = false;
    // Hit area is the vertical body plus the horizontal wing bar
    if (((Math.abs(this.x - hitX) >= 70.0F) || (Math.abs(this.y - hitY) >= 150.0F)) && (
      (Math.abs(this.x - hitX) >= 240.0F) || (Math.abs(this.y - hitY) >= 35.0F))) {
      return hit;
    }
    // Damage lands in every state, descent and dying included. For example, a shot 100 px right
    // and 20 px below centre misses the body (100 ≥ 70) but hits the bar (100 < 240, 20 < 35).
    this.health -= damage;
    // The state < 20 check limits the score bonus, player exit and shake to one time, even as hits
    // keep arriving while dying.
    if ((this.health <= 0.0F) && (this.state < 20))
    {
      GalaxyGame.score += 500;
      this.deathTimer = 0;
      this.state = 20;
      this.stateTimer = 0;
      game.player.beginExit();
      GalaxyGame.bossMaxHealth = 0;
      GameManager.shakeTimer = 20;
    }
    hit = true;
    return hit;
  }
  
  @Override
  public final void update(GalaxyGame game)
  {
    BulletSpawner bullets = game.projectileManager;
    switch (this.state)
    {
    case 1: 
      this.stateTimer -= 1;
      if (this.stateTimer <= 0) {
        if (GameManager.random.nextFloat() < 0.5D)
        {
          this.stateTimer = 0;
          this.state = 2;
        }
        else
        {
          this.stateTimer = 0;
          this.state = 3;
        }
      }
      break;
    case 0: 
      this.y += 8.0F;
      if (this.y >= 200.0F)
      {
        this.y = 200.0F;
        this.state = 1;
        this.stateTimer = 20;
      }
      break;
    case 2: 
      // The timer is incremented first, so bullets spawn on timer 1 to 9. Integer division takes
      // the first emitter from 182 degrees down to 178, while speed grows from 9 to 17.
      this.stateTimer += 1;
      if (this.stateTimer < 10)
      {
        bullets.spawnAimed(1, 40.0F + this.x, 180.0F + this.y, 2 - this.stateTimer / 2 + 180, this.stateTimer + 8);
        bullets.spawnAimed(1, this.x - 40.0F, 180.0F + this.y, this.stateTimer / 2 - 2 + 180, this.stateTimer + 8);
        bullets.spawnAimed(1, 90.0F + this.x, 30.0F + this.y, -8 - this.stateTimer / 2 + 180, this.stateTimer + 8);
        bullets.spawnAimed(1, this.x - 90.0F, 30.0F + this.y, this.stateTimer / 2 + 8 + 180, this.stateTimer + 8);
        bullets.spawnAimed(1, 220.0F + this.x, this.y - 15.0F, -18 - this.stateTimer / 2 + 180, this.stateTimer + 8);
        bullets.spawnAimed(1, this.x - 220.0F, this.y - 15.0F, this.stateTimer / 2 + 18 + 180, this.stateTimer + 8);
      }
      else if (this.stateTimer >= 20)
      {
        this.stateTimer = Draw.randomInt(50, 100);
        this.state = 1;
      }
      break;
    case 3: 
      this.stateTimer += 1;
      // Each timer value from 1 to 49 adds eight bullets 45 degrees apart, and the ring turns 1
      // degree per frame: 392 bullets, then quiet until timer 60.
      if (this.stateTimer < 50)
      {
        for (int j = 0; j < 8; j++) {
          bullets.spawnAimed(2, this.x, this.y, j * 45 + this.stateTimer, 20.0F);
        }
      }
      else if (this.stateTimer >= 60)
      {
        this.stateTimer = Draw.randomInt(50, 100);
        this.state = 1;
      }
      break;
    case 20: 
      this.deathTimer += 1;
      for (int i = 0; i < 3; i++) {
        if (GameManager.random.nextFloat() < 0.5D) {
          game.effectManager.spawnEffect(Draw.randomInt(1, 3), this.x + Draw.randomInt(-100, 100), this.y + Draw.randomInt(-80, 80), 0, Draw.randomInt(6, 15));
        }
      }
      if (this.deathTimer > 70) {
        this.alive = false;
      }
      break;
    }
    // Bobbing and arm logic run only in states 1 to 19, so the body holds still while descending
    // and the arms freeze while dying.
    if ((this.state > 0) && (this.state < 20))
    {
      this.y += this.bobSpeed;
      this.momentum += this.bobSpeed;
      // For momentum 10, dividing by a fresh random 25 to 50 takes 0.2 to 0.4 off bobSpeed this
      // frame.
      this.bobSpeed -= this.momentum / Draw.randomInt(25, 50);
      this.bobSpeed += 0.2F * GameManager.random.nextFloat() - 0.1F;
    }
    if ((this.state > 0) && (this.state < 20))
    {
      int roll = 0;
      for (GunArm arm : this.arms)
      {
        arm.posX = (arm.owner.x + arm.offsetX);
        arm.posY = (arm.owner.y + arm.offsetY);
        // Firing sets recoil to -10 or -8; it climbs 2 a frame and is clamped at 0.
        if (arm.recoil < 0)
        {
          arm.recoil += 2;
          if (arm.recoil >= 0) {
            arm.recoil = 0;
          }
        }
        switch (arm.mode)
        {
        case 0: 
          arm.timer -= 1;
          if (arm.timer <= 0)
          {
            // Pick either a random angle or one pointing at the player
            if (GameManager.random.nextFloat() < 0.4D) {
              arm.targetAngle = Draw.randomInt(-30, 30);
            } else {
              // Uses the body's position, so the angle ignores the arm's own offset. Angle 0
              // points down: a player straight below gives atan2(0, positive) = 0.
              arm.targetAngle = ((int)(180.0D * Math.atan2(arm.owner.x - PlayerShip.posX, PlayerShip.posY - arm.owner.y) / Math.PI));
            }
            arm.mode = 1;
          }
          break;
        case 1: 
          // Turns 1 degree per frame; once on target it picks the triple spread (roll under 40, so
          // 40%) or the five-way fan.
          if (arm.angle < arm.targetAngle)
          {
            arm.angle += 1;
          }
          else if (arm.angle > arm.targetAngle)
          {
            arm.angle -= 1;
          }
          else
          {
            roll = Draw.randomInt(0, 100);
            if (roll < 40)
            {
              arm.timer = 0;
              arm.mode = 2;
            }
            else
            {
              arm.timer = 0;
              arm.mode = 3;
            }
          }
          break;
        case 2: 
          arm.timer += 1;
          if (arm.timer >= 5)
          {
            arm.recoil = -10;
            // At angle 0 the muzzle is 120 px below the pivot (sin 0 = 0, cos 0 = 1). All 15
            // bullets, at the arm angle and ±10 degrees with speeds 10 to 14, spawn on one frame.
            float rad = 3.1415F * arm.angle / 180.0F;
            for (int shot = 0; shot < 5; shot++)
            {
              bullets.spawnAimed(2, (float)(arm.posX - 120.0D * Math.sin(rad)), (float)(arm.posY + 120.0D * Math.cos(rad)), arm.angle + 180, shot + 10);
              bullets.spawnAimed(2, (float)(arm.posX - 120.0D * Math.sin(rad)), (float)(arm.posY + 120.0D * Math.cos(rad)), arm.angle - 10 + 180, shot + 10);
              bullets.spawnAimed(2, (float)(arm.posX - 120.0D * Math.sin(rad)), (float)(arm.posY + 120.0D * Math.cos(rad)), arm.angle + 10 + 180, shot + 10);
            }
            arm.timer = Draw.randomInt(10, 100);
            arm.mode = 0;
          }
          break;
        case 3: 
          arm.timer += 1;
          // On frames 5 to 8, a five-bullet fan fires from -60 to +60 degrees in 30-degree
          // steps, as BossOne's arms do. After frame 8 the arm idles for 50 to 150 frames.
          if (arm.timer == 5) {
            arm.recoil = -8;
          }
          if (arm.timer >= 5)
          {
            float rad = 3.1415F * arm.angle / 180.0F;
            for (int shot = 0; shot < 5; shot++) {
              bullets.spawnAimed(1, (float)(arm.posX - 120.0D * Math.sin(rad)), (float)(arm.posY + 120.0D * Math.cos(rad)), arm.angle - 60 + shot * 30 + 180, 12.0F);
            }
          }
          if (arm.timer < 8) {
            break;
          }
          arm.timer = Draw.randomInt(50, 150);
          arm.mode = 0;
        }
      }
    }
    // Copied every frame, so after the killing hit the published value may be zero or negative.
    GalaxyGame.bossHealth = (int)this.health;
  }
}
