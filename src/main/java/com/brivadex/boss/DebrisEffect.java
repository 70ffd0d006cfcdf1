/*
 * Short-lived debris sprite that drifts at a fixed random velocity while fading, using
 * SpriteEffect's frame counter to pick its image and alpha and to end its life after
 * Draw.randomInt(10, 20) advances.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GameManager;

public final class DebrisEffect extends SpriteEffect {
   float velX;
   float velY;
   float scale;

   /**
    * size 1, 2 or 3 picks a scale of 0.4, 0.6 or 0.8; any other value leaves scale at 0.
    */
   public DebrisEffect(Image[] frames, float posX, float posY, int size) {
      super(frames, posX, posY, 0, Draw.randomInt(10, 20));
      switch(size) {
      case 1:
         this.scale = 0.4F;
         break;
      case 2:
         this.scale = 0.6F;
         break;
      case 3:
         this.scale = 0.8F;
      }

      // fly off in a random direction at a random speed
      float angle = (float)(2.0D * (Math.PI * GameManager.random.nextFloat()));
      // Speed falls between 2 and 10 units per advance, and an angle of 0 moves along +y.
      float speed = 2.0F + 8.0F * GameManager.random.nextFloat();
      this.velX = (float)(speed * Math.sin(angle));
      this.velY = (float)(speed * Math.cos(angle));
   }

   @Override
   public final void draw() {
      if(this.frame >= 0) {
         // The fade value drops linearly, e.g. frameCount 16 at frame 4 gives 12*255/16 = 191; OR
         // with -256 sets every bit above the low byte.
         Draw.drawSpriteScaled(this.frames[this.frame * this.frames.length / this.frameCount], this.posX, this.posY, this.rotation, this.halfWidth, this.halfHeight, this.scale, this.scale, (this.frameCount - this.frame) * 255 / this.frameCount | -256);
      }

   }

   @Override
   public final void advance() {
      this.posX += this.velX;
      this.posY += this.velY;
      ++this.frame;
      if(this.frame >= this.frameCount) {
         this.alive = false;
      }

   }
}
