/*
 * Flickering sprite whose image, rotation and scale change at random every frame, living for
 * frameCount advances.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GameManager;

public final class PulseEffect extends SpriteEffect {
   float scale;

   public PulseEffect(Image[] frames, float posX, float posY, int size, int frameCount) {
      // size is passed to the base constructor as the start frame and frame is reset to 0 here;
      // size 1, 2 or 3 gives scale 0.5, 0.75 or 1.0, any other value 0.
      super(frames, posX, posY, size, frameCount);
      this.frame = 0;
      switch(size) {
      case 1:
         this.scale = 0.5F;
         break;
      case 2:
         this.scale = 0.75F;
         break;
      case 3:
         this.scale = 1.0F;
      }

   }

   @Override
   public final void draw() {
      // Picks a random image on each draw; argb -1 has every bit set.
      Draw.drawSpriteScaled(this.frames[Math.abs(GameManager.random.nextInt() % this.frames.length)], this.posX, this.posY, this.rotation, 128.0F, 128.0F, this.scale, this.scale, -1);
   }

   @Override
   public final void advance() {
      // Random walk of up to 0.01 either way per advance.
      this.scale += 0.02F * GameManager.random.nextFloat() - 0.01F;
      this.rotation = Draw.randomInt(0, 360);
      ++this.frame;
      if(this.frame >= this.frameCount) {
         this.alive = false;
      }

   }
}
