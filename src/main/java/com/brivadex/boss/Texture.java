/*
 * Wraps one GL texture: the Bitmap constructor generates a texture name, sets filtering and
 * wrapping, uploads the bitmap and stores uvScale, which Renderer multiplies with pixel
 * coordinates to get texture coordinates. It takes Renderer's GL handle, so it must run on the GL
 * thread after initGL.
 */
package com.brivadex.boss;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Texture {
   int textureId;
   Vec2 uvScale;
   Size imageSize;
   Size textureSize;

   public Texture() {
      // Without a bitmap, textureId stays -1 and bind does nothing.
      this.textureId = -1;
      this.init();
   }

   public Texture(Bitmap bitmap) {
      this.textureId = -1;
      this.init();
      GL10 gl = Renderer.getGL();
      IntBuffer ids = IntBuffer.allocate(1);
      gl.glGenTextures(1, ids);
      this.textureId = ids.get();
      // The texture uses linear min and mag filtering, clamps to the edge on both axes, and uses
      // GL_MODULATE so the vertex colour tints the texels.
      gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
      gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
      this.uploadBitmap(bitmap);
      // uvScale is relative to the padded texture size, so pixel coordinates address the bitmap
      // where it sits in the texture's top-left corner.
      this.uvScale.x = 1.0F / this.textureSize.width;
      this.uvScale.y = 1.0F / this.textureSize.height;
   }

   private void uploadBitmap(Bitmap bitmap) {
      if(bitmap == null) {
         DebugLog.logError("Texture:setTexture error params Bitmap == null");
      } else {
         GL10 gl = Renderer.getGL();
         this.imageSize.width = bitmap.getWidth();
         this.imageSize.height = bitmap.getHeight();
         // When MathUtil.nextPowerOfTwo returns the bitmap's own sizes, the bitmap is uploaded
         // directly; otherwise larger storage is allocated first.
         this.textureSize.width = MathUtil.nextPowerOfTwo((int)this.imageSize.width);
         this.textureSize.height = MathUtil.nextPowerOfTwo((int)this.imageSize.height);
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
         if(this.imageSize.width == this.textureSize.width && this.imageSize.height == this.textureSize.height) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
         } else {
            // allocate a power-of-two texture and copy the bitmap into its corner
            if(bitmap.getConfig() == Bitmap.Config.RGB_565) {
               // The storage format follows the bitmap config: 5-6-5 for RGB_565, 4-4-4-4 for
               // ARGB_4444, 8-bit RGBA for any other; null data allocates without filling.
               gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, (int)this.textureSize.width, (int)this.textureSize.height, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_SHORT_5_6_5, null);
            } else if(bitmap.getConfig() == Bitmap.Config.ARGB_4444) {
               gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, (int)this.textureSize.width, (int)this.textureSize.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_4_4_4_4, null);
            } else {
               gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, (int)this.textureSize.width, (int)this.textureSize.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
            }

            // Copies the bitmap to offset 0,0, so if the sizes come back as 128 by 64 for a 100 by
            // 60 bitmap, the area outside 100 by 60 stays unfilled.
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
         }
      }

   }

   private void init() {
      this.imageSize = new Size(0.0F, 0.0F);
      this.textureSize = new Size(0.0F, 0.0F);
      this.textureId = -1;
      this.uvScale = new Vec2(0.0F, 0.0F);
   }

   public final void bind() {
      // Skips textures that were never created, leaving the current binding unchanged.
      if(-1 != this.textureId) {
         GL10 gl = Renderer.getGL();
         gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
      }
   }
}
