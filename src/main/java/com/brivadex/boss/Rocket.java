/*
 * Projectile that moves 30 units per update along its heading for a set number of updates, then
 * switches to flying straight up until it passes y -75 and dies.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GalaxyGame;

public final class Rocket extends Entity {
   Image sprite;
   int framesLeft;
   int elapsed2;
   final int lifeFrames = 30;

   public Rocket(Image sprite, float x, float y, float flightFrames, float rotation, float damage) {
      this.sprite = sprite;
      this.x = x;
      this.y = y;
      this.rotation = rotation;
      this.damage = damage;
      this.elapsed2 = 0;
      this.framesLeft = (int)flightFrames;
      float radians = 3.1415F * this.rotation / 180.0F;
      // Heading 0 points up; heading 90 gives velocityX 30 and velocityY near 0.
      this.velocityX = (float)(30.0D * Math.sin(radians));
      this.velocityY = (float)(-30.0F * Math.cos(radians));
      this.alive = true;
   }

   @Override
   public final void draw() {
      Draw.drawRotated(this.sprite, this.x, this.y, this.rotation, 10.0F, 75.0F, -1);
   }

   /**
    * Nothing happens on explode, and alive is left unchanged.
    */
   @Override
   public final void explode(GalaxyGame game) {
   }

   @Override
   public final void update(GalaxyGame game) {
      this.x += this.velocityX;
      this.y += this.velocityY;
      --this.framesLeft;
      // once the flight time is over the rocket flies straight up
      if(this.framesLeft < 0) {
         this.rotation = 0.0F;
         this.velocityX = 0.0F;
         this.velocityY = -30.0F;
      }

      if(this.y < -75.0F) {
         this.alive = false;
      }

   }
}
