/*
 * Runs a winged cannon boss enemy frame by frame. It drops to a random rest height, then
 * alternates a wait with a 50-frame downward barrage, while two swivelling arms and two cannons
 * each fire on their own random timers. Once health falls to half, its wings fold over 20 frames
 * and it starts roaming between random points. hitTest applies damage and starts a 71-frame death
 * sequence. draw reads the angles, recoil, flash and wing values that update leaves, and health is
 * copied to GalaxyGame's static boss fields.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.BulletSpawner;
import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class CannonBoss
  extends Npc
{
  int bounceCount;
  int deathTimer;
  int leftAngle;
  int leftAngleStep;
  int leftArmState;
  int leftArmTimer;
  /**
   * Each cannon's timer counts down: at 4 it sets recoil, at 3, 2 and 1 it fires, and at 0 it
   * rerolls to 50 to 200.
   */
  int leftCannonTimer;
  int leftFlash;
  int leftRecoil;
  float moveDx;
  float moveDy;
  int moveState;
  int moveTimer;
  /**
   * Holds the random rest height during the descent, then is reset and reused to count volley
   * passes in states 2 and 3.
   */
  int phaseCounter;
  int rightAngle;
  int rightAngleStep;
  int rightArmState;
  int rightArmTimer;
  int rightCannonTimer;
  int rightFlash;
  int rightRecoil;
  final int sparkCount = 6;
  /**
   * 0 descending, 1 waiting, 2 to 4 volleys, 20 dying.
   */
  int state;
  int stateTimer;
  float targetX;
  float targetY;
  /**
   * Wing extent in frames, 20 when fully open; draw passes 0.05 times it, which is 1.0 when open.
   */
  int wingOpen;
  float momentum;
  float bobSpeed;
  Image[] sprites;
  
  /**
   * Health scales with level and game state. For example, level 2 in state 1 gives 2000 +
   * 1500 + 1000 = 4500.
   */
  public CannonBoss(Image[] sprites, int level)
  {
    this.bobSpeed = (4.0F * GameManager.random.nextFloat() - 2.0F);
    this.sprites = sprites;
    this.x = 240.0F;
    this.y = -200.0F;
    this.level = level;
    this.state = 0;
    this.stateTimer = 0;
    // The rest height is random in 200 to 300, so how far the boss falls varies from spawn to
    // spawn.
    this.phaseCounter = Draw.randomInt(200, 300);
    // Cannon and arm timers start random in 20 to 200, so the four weapons start out of step with
    // each other.
    this.rightCannonTimer = Draw.randomInt(20, 200);
    this.leftCannonTimer = Draw.randomInt(20, 200);
    this.leftAngle = 0;
    this.rightAngle = 0;
    this.leftArmState = 0;
    this.rightArmState = 0;
    this.leftFlash = 0;
    this.rightFlash = 0;
    this.leftRecoil = 0;
    this.rightRecoil = 0;
    this.rightArmTimer = Draw.randomInt(20, 200);
    this.leftArmTimer = Draw.randomInt(20, 200);
    this.wingOpen = 20;
    this.health = (this.level * 1000 + 1500 + GalaxyGame.difficulty * 1000);
    GalaxyGame.bossHealth = (GalaxyGame.bossMaxHealth = (int)this.health);
    this.alive = true;
  }
  
  @Override
  public final void draw()
  {
    Draw.drawImage(sharedImage, this.x + 30.0F - 42.0F, this.y - 202.0F + 10.0F * GameManager.random.nextFloat(), -1);
    Draw.drawImage(sharedImage, this.x - 30.0F - 42.0F, this.y - 202.0F + 10.0F * GameManager.random.nextFloat(), -1);
    Draw.drawImage(this.sprites[0], this.x, this.y - 87.0F, -1);
    Draw.drawImageMirrored(this.sprites[0], this.x - 67.0F, this.y - 87.0F, -1);
    if (this.wingOpen > 0)
    {
      // The left wing passes the factor negated, which mirrors it; both wings are skipped once
      // wingOpen reaches 0.
      Draw.drawImageScaled(this.sprites[1], this.x + 85.0F, this.y, 6.0F, 46.0F, 0.05F * this.wingOpen, 1.0F, -1);
      Draw.drawImageScaled(this.sprites[1], this.x - 85.0F, this.y, 6.0F, 46.0F, 0.05F * -this.wingOpen, 1.0F, -1);
    }
    // Cannon recoil runs from -10 to 0, lifting each cannon sprite by up to 10 px.
    Draw.drawImage(this.sprites[2], this.x + 50.0F, this.y - 60.0F + this.rightRecoil, -1);
    Draw.drawImageMirrored(this.sprites[2], this.x - 50.0F - 63.0F, this.y - 60.0F + this.leftRecoil, -1);
    Draw.drawRotated(this.sprites[3], this.x + 36.0F, this.y + 36.0F, this.rightAngle, 10.0F, this.rightFlash + 37, -1);
    Draw.drawSpriteScaled(this.sprites[3], this.x - 36.0F, this.y + 36.0F, this.leftAngle, 10.0F, this.leftFlash + 37, -1.0F, 1.0F, -1);
  }
  
  @Override
  public final void drawShadow() {}
  
  @Override
  public final boolean hitTest(float hitX, float hitY, float damage, GalaxyGame game)
  {
    boolean hit = false;
    if (Math.abs(this.x - hitX) < 100.0F) {
      if (Math.abs(this.y - hitY) < 75.0F)
      {
        // Damage only counts once the boss has descended onto the screen
        if (this.y > 100.0F)
        {
          this.health -= damage;
          // The state < 20 check makes the kill bonus, player exit and shake happen only once.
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
        }
        // hitTest still returns true above y = 100; only the health change is skipped.
        hit = true;
      }
    }
    return hit;
  }
  
  @Override
  public final void update(GalaxyGame game)
  {
    BulletSpawner bullets = game.projectileManager;
    switch (this.state)
    {
    default: 
      break;
    case 0: 
      this.y += 6.0F;
      // Descends 6 px a frame. From y = -200 to a rest height of 260 that takes 77 frames, with
      // the last step clamped.
      if (this.y > this.phaseCounter)
      {
        this.y = this.phaseCounter;
        this.stateTimer = 20;
        this.state = 1;
      }
      break;
    case 1: 
      this.stateTimer -= 1;
      if (this.stateTimer <= 0)
      {
        this.stateTimer = 0;
        // The wait always leads to the barrage in state 4, with phaseCounter and bounceCount
        // cleared.
        this.state = 4;
        this.phaseCounter = 0;
        this.bounceCount = 0;
      }
      break;
    case 2: 
      this.stateTimer += 1;
      if (this.stateTimer == 3)
      {
        // Each pass turns the pattern 36 degrees. At timer 3 the right side fires two 12-bullet
        // arcs whose radius shrinks from 50 to 6 px, all travelling toward k + 180 at speed 10.
        int k = this.phaseCounter * 36;
        for (int i = 0; i < 12; i++)
        {
          bullets.spawnAimed(1, (float)(70.0F + this.x - (50 - i * 4) * Math.sin(Math.PI * (i * 15 + k) / 180.0D)), (float)(10.0F + this.y + (50 - i * 4) * Math.cos(Math.PI * (i * 15 + k) / 180.0D)), k + 180, 10.0F);
          bullets.spawnAimed(1, (float)(70.0F + this.x - (50 - i * 4) * Math.sin(Math.PI * (k - i * 15) / 180.0D)), (float)(10.0F + this.y + (50 - i * 4) * Math.cos(Math.PI * (k - i * 15) / 180.0D)), k + 180, 10.0F);
        }
      }
      else if (this.stateTimer == 6)
      {
        // Timer 6 repeats the pattern on the left with the angle negated, mirroring the right
        // side.
        int j = -this.phaseCounter * 36;
        for (int i = 0; i < 12; i++)
        {
          bullets.spawnAimed(1, (float)(this.x - 70.0F - (50 - i * 4) * Math.sin(Math.PI * (i * 15 + j) / 180.0D)), (float)(10.0F + this.y + (50 - i * 4) * Math.cos(Math.PI * (i * 15 + j) / 180.0D)), j + 180, 10.0F);
          bullets.spawnAimed(1, (float)(this.x - 70.0F - (50 - i * 4) * Math.sin(Math.PI * (j - i * 15) / 180.0D)), (float)(10.0F + this.y + (50 - i * 4) * Math.cos(Math.PI * (j - i * 15) / 180.0D)), j + 180, 10.0F);
        }
      }
      else if (this.stateTimer >= 7)
      {
        // After each pass phaseCounter grows; once it passes 10 the volley ends in a 100 to 150
        // frame wait.
        this.phaseCounter += 1;
        if (this.phaseCounter > 10)
        {
          this.stateTimer = Draw.randomInt(100, 150);
          this.state = 1;
        }
        else
        {
          this.stateTimer = 0;
        }
      }
      break;
    case 3: 
      this.stateTimer += 1;
      // On timers 2 to 4, three bullets 3 degrees apart leave from 60 px below centre, aimed at
      // phaseCounter × 18 + 180, so each step of phaseCounter swings the stream 18 degrees.
      if ((this.stateTimer >= 2) && (this.stateTimer <= 4))
      {
        bullets.spawnAimed(1, this.x, 60.0F + this.y, this.phaseCounter * 18 + 180, 10.0F);
        bullets.spawnAimed(1, this.x, 60.0F + this.y, this.phaseCounter * 18 + 3 + 180, 10.0F);
        bullets.spawnAimed(1, this.x, 60.0F + this.y, this.phaseCounter * 18 - 3 + 180, 10.0F);
      }
      else if (this.stateTimer >= 5)
      {
        if (this.bounceCount % 2 == 0)
        {
          this.phaseCounter += 1;
          if (this.phaseCounter >= 5) {
            this.bounceCount += 1;
          }
        }
        else
        {
          this.phaseCounter -= 1;
          if (this.phaseCounter <= 5) {
            this.bounceCount += 1;
          }
        }
        if (this.bounceCount >= 3)
        {
          this.stateTimer = Draw.randomInt(100, 150);
          this.state = 1;
        }
        else
        {
          this.stateTimer = 0;
        }
      }
      break;
    case 4: 
      this.stateTimer += 1;
      // Fires on each of the 50 frames: three emitters at 160 and 200 degrees, 300 bullets in all
      // at speed 20.
      bullets.spawnAimed(2, this.x, 90.0F + this.y, 160.0F, 20.0F);
      bullets.spawnAimed(2, this.x, 90.0F + this.y, 200.0F, 20.0F);
      bullets.spawnAimed(2, 75.0F + this.x, 70.0F + this.y, 160.0F, 20.0F);
      bullets.spawnAimed(2, 75.0F + this.x, 70.0F + this.y, 200.0F, 20.0F);
      bullets.spawnAimed(2, this.x - 75.0F, 70.0F + this.y, 160.0F, 20.0F);
      bullets.spawnAimed(2, this.x - 75.0F, 70.0F + this.y, 200.0F, 20.0F);
      if (this.stateTimer >= 50)
      {
        this.stateTimer = Draw.randomInt(100, 150);
        this.state = 1;
      }
      break;
    case 20: 
      this.deathTimer += 1;
      // Each frame makes up to three 50% effect rolls within ±100 by ±60 px; alive is cleared
      // after 71 frames.
      for (int i = 0; i < 3; i++) {
        if (GameManager.random.nextFloat() < 0.5D) {
          game.effectManager.spawnEffect(Draw.randomInt(1, 3), this.x + Draw.randomInt(-100, 100), this.y + Draw.randomInt(-60, 60), 0, Draw.randomInt(6, 15));
        }
      }
      if (this.deathTimer > 70) {
        this.alive = false;
      }
      break;
    }
    if ((this.state > 0) && (this.state < 20))
    {
      // Spring-like bob. momentum sums the offset moved by bobbing, and subtracting a fraction of
      // it pulls bobSpeed back, so the boss oscillates around its rest height with up to 0.1 of
      // jitter per frame. Roaming moves y separately and is not pulled back.
      this.y += this.bobSpeed;
      this.momentum += this.bobSpeed;
      this.bobSpeed -= this.momentum / Draw.randomInt(25, 50);
      this.bobSpeed += 0.2F * GameManager.random.nextFloat() - 0.1F;
    }
    // Wings fold away once health drops to half; after that the boss roams around
    if (this.wingOpen > 0)
    {
      // bossMaxHealth is an int, so half rounds down. With 4500 the wings start folding at 2250
      // and are gone 20 frames later.
      if (this.health <= GalaxyGame.bossMaxHealth / 2) {
        this.wingOpen -= 1;
      }
    }
    else if (this.state < 20) {
      // Roaming is not gated on state > 0, only on the boss not dying.
      switch (this.moveState)
      {
      case 0: 
        // moveTimer starts at 0, so the first target is picked on the first frame after the wings
        // have folded.
        this.moveTimer -= 1;
        if (this.moveTimer <= 0)
        {
          this.targetX = Draw.randomInt(120, 360);this.targetY = Draw.randomInt(150, 300);
          float dx = this.targetX - this.x;float dy = this.targetY - this.y;
          // For example, from (240, 200) to (360, 280) dist ≈ 144.2, so the step is about (4.99,
          // 3.33) and moveTimer is 24 + 1 = 25 frames. That covers 150 px, overshooting by under 6
          // px.
          float dist = (float)Math.sqrt(dx * dx + dy * dy);
          this.moveDx = (6.0F * dx / dist);this.moveDy = (6.0F * dy / dist);
          this.moveTimer = ((int)(dist / 6.0F) + 1);
          this.moveState = 1;
        }
        break;
      case 1: 
        this.x += this.moveDx;
        this.y += this.moveDy;
        this.moveTimer -= 1;
        if (this.moveTimer <= 0)
        {
          // Half the time the boss moves off again on the next frame; otherwise it stays for 50 to
          // 500 frames.
          if (GameManager.random.nextFloat() < 0.5D) {
            this.moveTimer = 0;
          } else {
            this.moveTimer = Draw.randomInt(50, 500);
          }
          this.moveState = 0;
        }
        break;
      }
    }
    if ((this.state > 0) && (this.state < 20))
    {
      switch (this.rightArmState)
      {
      case 0: 
        this.rightArmTimer -= 1;
        if (this.rightArmTimer <= 0) {
          // Idle ends in a burst (50%) or a sweep. nextInt() % 2 is 0 for even values and ±1 for
          // odd ones, so each sweep direction has even odds.
          if (GameManager.random.nextFloat() < 0.5D)
          {
            this.rightArmTimer = 0;this.rightArmState = 1;
          }
          else
          {
            if (GameManager.random.nextInt() % 2 == 0) {
              this.rightAngleStep = 1;
            } else {
              this.rightAngleStep = -1;
            }
            this.rightArmTimer = Draw.randomInt(10, 50);
            this.rightArmState = 2;
          }
        }
        break;
      case 1: 
        this.rightArmTimer += 1;
        if (this.rightArmTimer == 5)
        {
          // On timer 5, ten bullets sit on a 30 px circle centred 90 px out along the arm. All
          // head the arm's way at speeds 8 to 14 (8 + j / 1.5).
          for (int j = 0; j < 10; j++) {
            bullets.spawnAimed(2, (float)(36.0F + this.x - 90.0D * Math.sin(Math.PI * this.rightAngle / 180.0D) - 30.0D * Math.sin(Math.PI * (j * 36) / 180.0D)), (float)(36.0F + this.y + 90.0D * Math.cos(Math.PI * this.rightAngle / 180.0D) + 30.0D * Math.cos(Math.PI * (j * 36) / 180.0D)), this.rightAngle + 180, 8.0F + j / 1.5F);
          }
          // Flash 6 drops by 2 a frame, so it lasts three frames.
          this.rightFlash = 6;
        }
        else if (this.rightArmTimer >= 10)
        {
          this.rightArmTimer = Draw.randomInt(10, 50);
          this.rightArmState = 0;
        }
        break;
      case 2: 
        this.rightArmTimer -= 1;
        this.rightAngle += this.rightAngleStep;
        // The sweep bounces between -20 and 20 degrees by flipping the step's sign, for the 10 to
        // 50 frames rolled above.
        if (this.rightAngle < -20)
        {
          this.rightAngle = -20;
          this.rightAngleStep = Math.abs(this.rightAngleStep);
        }
        else if (this.rightAngle > 20)
        {
          this.rightAngle = 20;
          this.rightAngleStep = (-Math.abs(this.rightAngleStep));
        }
        if (this.rightArmTimer <= 0)
        {
          this.rightArmTimer = Draw.randomInt(10, 50);
          this.rightArmState = 0;
        }
        break;
      }
      // The left arm runs the same machine; its ring uses +30 sin instead of -30 sin, which
      // mirrors the bullets across the arm.
      switch (this.leftArmState)
      {
      case 0: 
        this.leftArmTimer -= 1;
        if (this.leftArmTimer <= 0) {
          if (GameManager.random.nextFloat() < 0.5D)
          {
            this.leftArmTimer = 0;this.leftArmState = 1;
          }
          else
          {
            if (GameManager.random.nextInt() % 2 == 0) {
              this.leftAngleStep = 1;
            } else {
              this.leftAngleStep = -1;
            }
            this.leftArmTimer = Draw.randomInt(10, 50);
            this.leftArmState = 2;
          }
        }
        break;
      case 1: 
        this.leftArmTimer += 1;
        if (this.leftArmTimer == 5)
        {
          for (int j = 0; j < 10; j++) {
            bullets.spawnAimed(2, (float)(this.x - 36.0F - 90.0D * Math.sin(Math.PI * this.leftAngle / 180.0D) + 30.0D * Math.sin(Math.PI * (j * 36) / 180.0D)), (float)(36.0F + this.y + 90.0D * Math.cos(Math.PI * this.leftAngle / 180.0D) + 30.0D * Math.cos(Math.PI * (j * 36) / 180.0D)), this.leftAngle + 180, 8.0F + j / 1.5F);
          }
          this.leftFlash = 6;
        }
        else if (this.leftArmTimer >= 10)
        {
          this.leftArmTimer = Draw.randomInt(10, 50);
          this.leftArmState = 0;
        }
        break;
      case 2: 
        this.leftArmTimer -= 1;
        this.leftAngle += this.leftAngleStep;
        if (this.leftAngle < -20)
        {
          this.leftAngle = -20;
          this.leftAngleStep = Math.abs(this.leftAngleStep);
        }
        else if (this.leftAngle > 20)
        {
          this.leftAngle = 20;
          this.leftAngleStep = (-Math.abs(this.leftAngleStep));
        }
        if (this.leftArmTimer <= 0)
        {
          this.leftArmTimer = Draw.randomInt(10, 50);
          this.leftArmState = 0;
        }
        break;
      }
      this.rightCannonTimer -= 1;
      if (this.rightCannonTimer == 4) {
        this.rightRecoil = -10;
      } else if ((this.rightCannonTimer < 4) && (this.rightCannonTimer > 0)) {
        for (int i = 0; i < 5; i++)
        {
          bullets.spawnAimed(1, 75.0F + this.x + i * 4, 75.0F + this.y, -i + 180, 15 - i - this.rightCannonTimer);
          bullets.spawnAimed(1, 75.0F + this.x - i * 4, 75.0F + this.y, i + 180, 15 - i - this.rightCannonTimer);
        }
      } else if (this.rightCannonTimer <= 0) {
        this.rightCannonTimer = Draw.randomInt(50, 200);
      }
      this.leftCannonTimer -= 1;
      if (this.leftCannonTimer == 4) {
        this.leftRecoil = -10;
      } else if ((this.leftCannonTimer < 4) && (this.leftCannonTimer > 0)) {
        for (int i = 0; i < 5; i++)
        {
          bullets.spawnAimed(1, this.x - 75.0F + i * 4, 75.0F + this.y, -i + 180, 15 - i - this.leftCannonTimer);
          bullets.spawnAimed(1, this.x - 75.0F - i * 4, 75.0F + this.y, i + 180, 15 - i - this.leftCannonTimer);
        }
      } else if (this.leftCannonTimer <= 0) {
        this.leftCannonTimer = Draw.randomInt(50, 200);
      }
    }
    // Recoil and flash decay run in every state, so a recoil or flash already started still
    // finishes while dying.
    if (this.rightRecoil < 0) {
      this.rightRecoil += 2;
    }
    if (this.leftRecoil < 0) {
      this.leftRecoil += 2;
    }
    if (this.rightFlash > 0) {
      this.rightFlash -= 2;
    }
    if (this.leftFlash > 0) {
      this.leftFlash -= 2;
    }
    // Copied every frame, including while dying, so the published value may be zero or negative.
    GalaxyGame.bossHealth = (int)this.health;
  }
}
