/*
 * Base timed sprite animation: frame rises by one per advance and the effect dies when it reaches
 * frameCount, while a negative start frame delays drawing until it climbs to 0.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;

public class SpriteEffect {
   Image[] frames;
   int halfHeight;
   int halfWidth;
   public boolean alive;
   float posX;
   float posY;
   int frame;
   int frameCount;
   float rotation;

   public SpriteEffect(Image[] frames, float posX, float posY, int frame, int frameCount) {
      this.frames = frames;
      this.posX = posX;
      this.posY = posY;
      this.frame = frame;
      this.frameCount = frameCount;
      // Half the first image's size becomes the drawing origin, so frames must hold at least one
      // image.
      this.halfWidth = (int)(this.frames[0].size.width / 2.0F);
      this.halfHeight = (int)(this.frames[0].size.height / 2.0F);
      this.rotation = Draw.randomInt(0, 360);
      this.alive = true;
   }

   public void draw() {
      if(this.frame >= 0) {
         // Maps progress onto the images: 4 images, frameCount 16 and frame 9 give index 36/16 =
         // 2.
         Draw.drawRotated(this.frames[this.frame * this.frames.length / this.frameCount], this.posX, this.posY, this.rotation, this.halfWidth, this.halfHeight, -1);
      }
   }

   public void advance() {
      ++this.frame;
      if(this.frame >= this.frameCount) {
         this.alive = false;
      }

   }
}
