/*
 * Missile run by a three-state machine in update: state 0 drifts along its launch heading for 10
 * updates, state 1 waits 5 updates then picks a random NPC, and state 2 steers toward that target
 * while accelerating until it leaves the play area. It fades in and grows while flying, and
 * explode spawns two effects and ends it.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;
import com.brivadex.chicken2017.GameManager;

public final class HomingMissile extends Entity {
   Image[] frames;
   int state;
   int stateTimer;
   float speed;
   Npc target;
   final int flightFrames = 60;
   final int turnRate = 40;
   float velX;
   float velY;
   int alpha;
   float scale;

   public HomingMissile(Image[] frames, float x, float y, float launchSpeed, float rotation, float damage) {
      this.frames = frames;
      this.x = x;
      this.y = y;
      this.state = 0;
      this.stateTimer = 0;
      this.rotation = rotation;
      this.damage = damage;
      this.alpha = 5;
      this.scale = 0.5F;
      // Rotation is in degrees with 0 pointing up: rotation 90 and launchSpeed 50 give velX 5 and
      // velY about 0.
      float radians = (float)(Math.PI * this.rotation / 180.0D);
      this.velX = (float)(launchSpeed * Math.sin(radians) * 0.1D);
      this.velY = (float)(-launchSpeed * Math.cos(radians) * 0.1D);
      this.alive = true;
   }

   @Override
   public final void draw() {
      float jitter = 0.02F * GameManager.random.nextFloat() - 0.01F;
      // The low byte carries alpha, which climbs by 25 per update from 5 to 255; jitter shifts the
      // scale by up to 0.01 on each draw.
      Draw.drawSpriteScaled(this.frames[Draw.randomInt(0, 2)], this.x, this.y, Draw.randomInt(0, 180), 38.0F, 35.0F, this.scale + jitter, jitter + this.scale, 0xffffff00 | this.alpha);
   }

   @Override
   public final void explode(GalaxyGame game) {
      // nextInt() % 20 gives an offset from -19 to 19, and -abs(nextInt() % 3) a value from 0 down
      // to -2.
      game.effectManager.spawnEffect(10, this.x + GameManager.random.nextInt() % 20, this.y + GameManager.random.nextInt() % 20, -Math.abs(GameManager.random.nextInt() % 3), 3);
      game.effectManager.spawnEffect(20, this.x, this.y, 0, 5);
      this.alive = false;
   }

   @Override
   public final void update(GalaxyGame game) {
      float targetAngle = 0.0F;
      this.alpha += 25;
      if(this.alpha > 255) {
         this.alpha = 255;
      }

      // Scale grows from 0.5 by 0.05 per update and reaches 1.0 after 10 updates.
      this.scale = 0.05F + this.scale;
      if(this.scale > 1.0F) {
         this.scale = 1.0F;
      }

      switch(this.state) {
      default:
         break;
      case 0:
         // launch phase: drift along the initial direction
         this.x += this.velX;
         this.y += this.velY;
         ++this.stateTimer;
         if(this.stateTimer >= 10) {
            this.stateTimer = 0;
            this.state = 1;
            return;
         }
         break;
      case 1:
         // short pause, then pick a target
         ++this.stateTimer;
         if(this.stateTimer >= 5) {
            if(game != null) {
               this.target = game.waveManager.randomNpc();
            }

            this.speed = 0.0F;
            this.stateTimer = 0;
            this.state = 2;
            return;
         }
         break;
      case 2:
         // homing phase: turn towards the target and accelerate
         if(this.target != null) {
            if(this.target.alive) {
               // atan2(dx, -dy) gives degrees in the same convention as rotation: a target level
               // with the missile on its right gives 90, one straight above gives 0.
               targetAngle = (float)Math.atan2(this.target.x - this.x, this.y - this.target.y) * 180.0F / 3.1415F;
            } else if(game != null) {
               this.target = game.waveManager.randomNpc();
            }
         } else if(game != null) {
            this.target = game.waveManager.randomNpc();
         }

         // With no live target this update, targetAngle stays 0, so the missile turns toward
         // straight up.
         if(Math.abs(this.rotation - targetAngle) < 40.0F) {
            this.rotation = targetAngle;
         } else if(this.rotation < targetAngle) {
            if(targetAngle - this.rotation < 180.0F) {
               // Each update turns by speed*40/60, e.g. speed 12 turns 8 degrees, toward whichever
               // side is shorter; within 40 degrees it snaps onto the target angle.
               this.rotation += this.speed * 40.0F / 60.0F;
            } else {
               this.rotation -= this.speed * 40.0F / 60.0F;
            }
         } else if(this.rotation - targetAngle < 180.0F) {
            this.rotation -= this.speed * 40.0F / 60.0F;
         } else {
            this.rotation += this.speed * 40.0F / 60.0F;
         }

         // Keeps rotation within about -180 to 180 so the comparisons above pick the short way.
         if(this.rotation < -180.0F) {
            this.rotation = 360.0F + this.rotation;
         } else if(this.rotation > 180.0F) {
            this.rotation -= 360.0F;
         }

         float radians = (float)(Math.PI * this.rotation / 180.0D);
         this.velX = (float)(this.speed * Math.sin(radians));
         this.velY = (float)(-this.speed * Math.cos(radians));
         this.x += this.velX;
         this.y += this.velY;
         // Speed rises by 4 only after moving, so the first homing update moves zero, and it is
         // capped at 60.
         this.speed = 4.0F + this.speed;
         if(this.speed > 60.0F) {
            this.speed = 60.0F;
         }

         if(this.y <= -30.0F || this.x < -100.0F || this.x > 580.0F) {
            this.alive = false;
            return;
         }
      }

   }
}
