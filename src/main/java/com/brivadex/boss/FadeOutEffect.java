/*
 * Scaled animated sprite that fades while it plays, advancing and ending through SpriteEffect's
 * counter after Draw.randomInt(7, 10) advances.
 */
package com.brivadex.boss;

import com.brivadex.chicken2017.Draw;

public final class FadeOutEffect extends SpriteEffect {
   float scale;

   public FadeOutEffect(Image[] frames, float posX, float posY, int frame, int scalePercent) {
      super(frames, posX, posY, frame, Draw.randomInt(7, 10));
      // scalePercent 50 gives a scale of 0.5.
      this.scale = 0.01F * scalePercent;
   }

   @Override
   public final void draw() {
      if(this.frame >= 0) {
         // The fade divides by twice frameCount, so it only reaches about half by the end:
         // frameCount 8 at frame 7 gives 9*255/16 = 143.
         Draw.drawSpriteScaled(this.frames[this.frame * this.frames.length / this.frameCount], this.posX, this.posY, this.rotation, this.halfWidth, this.halfHeight, this.scale, this.scale, (this.frameCount * 2 - this.frame) * 255 / (this.frameCount * 2) | -256);
      }

   }
}
