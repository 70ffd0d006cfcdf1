/*
 * Ring sprite that grows from a random scale toward 1.0 while spinning and losing alpha, ending
 * after frameCount advances.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;
import com.brivadex.chicken2017.GameManager;

public final class FadingRing extends SpriteEffect {
   float scaleStep;
   public static int nextSpin = 0;
   float scale = 0.45F + 0.1F * GameManager.random.nextFloat();
   float spin;
   int alphaStep;
   int alpha;

   public FadingRing(Image[] frames, float posX, float posY, int frame, int frameCount) {
      super(frames, posX, posY, frame, frameCount);
      this.spin = nextSpin;
      this.alpha = 255;
      this.spin = Draw.randomInt(0, 360);
      // Linear steps bring scale to 1.0 on the last frame; alphaStep uses integer division, so
      // frameCount 10 gives 20 and leaves alpha at 55 at the end.
      this.scaleStep = (1.0F - this.scale) / frameCount;
      this.alphaStep = 205 / frameCount;
      // Static counter shared by all rings, raised by 30 on each construction.
      nextSpin += 30;
   }

   @Override
   public final void draw() {
      // Always draws the first image with a fixed 100 by 100 origin.
      Draw.drawSpriteScaled(this.frames[0], this.posX, this.posY, this.spin, 100.0F, 100.0F, this.scale, this.scale, this.alpha | -256);
   }

   @Override
   public final void advance() {
      this.scale += this.scaleStep;
      this.spin = 10.0F + this.spin;
      this.alpha -= this.alphaStep;
      ++this.frame;
      if(this.frame >= this.frameCount) {
         this.alive = false;
      }

   }
}
