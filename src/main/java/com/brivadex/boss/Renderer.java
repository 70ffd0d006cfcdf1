/*
 * Draws quads through a static GL10 handle stored by initGL and setupProjection, so one of them
 * must run before any drawing. Each draw call shifts its position by the global offsetX and
 * offsetY, resets the modelview matrix, and sets a colour whose RGB is multiplied by alpha to
 * match the blend function set in initGL. Callers must have the vertex array client state enabled,
 * and the texture coordinate one for textured draws.
 */
package com.brivadex.boss;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Renderer {
   private static Renderer instance = null;
   public static float offsetX = 0.0F;
   public static float offsetY = 0.0F;
   private static GL10 gl = null;
   private static float[] vertices;
   private static float[] texCoords;
   /**
    * One Color is reused by every call, so the colour set by one draw is overwritten by the next.
    */
   private Color color = null;

   static {
      vertices = new float[8];
      texCoords = new float[8];
   }

   private Renderer() {
      this.color = new Color(-1);
   }

   public static GL10 getGL() {
      GL10 result;
      if(gl != null) {
         result = gl;
      } else {
         DebugLog.logWarning("Warning!!! WRender:gl == null");
         result = null;
      }

      return result;
   }

   public static void initGL(GL10 newGl) {
      gl = newGl;
      newGl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glShadeModel(GL10.GL_SMOOTH);
      gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
      gl.glEnable(GL10.GL_BLEND);
      // GL_ONE for the source expects premultiplied colour, which the draw methods produce by
      // multiplying RGB by alpha.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      gl.glDisable(GL10.GL_DEPTH_TEST);
      gl.glDisable(GL10.GL_DITHER);
      gl.glEnable(GL10.GL_ALPHA_TEST);
      // Fragments with alpha at or below 0.004 are discarded, so an alpha byte of 1 (1/255, about
      // 0.0039) draws nothing while 2 draws.
      gl.glAlphaFunc(GL10.GL_GREATER, 0.004F);
   }

   public static void setupProjection(GL10 newGl, int viewportWidth, int viewportHeight, int worldWidth, int worldHeight) {
      gl = newGl;
      newGl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      // Top at 0 and bottom at worldHeight put the origin at the top-left corner with y growing
      // downward, in world units.
      newGl.glOrthof(0.0F, worldWidth, worldHeight, 0.0F, 20.0F, -20.0F);
      gl.glViewport(0, 0, viewportWidth, viewportHeight);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadIdentity();
   }

   public static Renderer getInstance() {
      if(instance == null) {
         instance = new Renderer();
      }

      return instance;
   }

   public final void drawRect(float x, float y, float width, float height, int argb) {
      x += offsetX;
      y += offsetY;
      // Texturing is off for the plain coloured quad and turned back on afterward for the texture
      // draws.
      gl.glDisable(GL10.GL_TEXTURE_2D);
      gl.glLoadIdentity();
      this.color.setArgb(argb);
      gl.glColor4f(this.color.red * this.color.alpha, this.color.green * this.color.alpha, this.color.blue * this.color.alpha, this.color.alpha);
      FloatBuffer endianbuf = BufferUtil.toFloatBuffer(new float[]{x, y, x + width, y, x, y + height, x + width, y + height});
      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, endianbuf);
      // The vertex order is top-left, top-right, bottom-left, bottom-right.
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      gl.glEnable(GL10.GL_TEXTURE_2D);
   }

   /**
    * left, top, right and bottom are a pixel rectangle within the image's texture; the quad is
    * drawn at that size and scaled about originX, originY.
    */
   public final void drawTextureRegion(Image image, float left, float top, float right, float bottom, float x, float y, float originX, float originY, float scaleX, float scaleY, int argb) {
      if(image != null) {
         x += offsetX;
         y += offsetY;
         gl.glLoadIdentity();
         gl.glTranslatef(x, y, 0.0F);
         // A zero-angle rotation leaves the region unrotated.
         gl.glRotatef(0.0F, 0.0F, 0.0F, 1.0F);
         gl.glScalef(scaleX, scaleY, 1.0F);
         // Translating by the negated origin after scaling makes originX, originY the pivot that
         // lands at x, y.
         gl.glTranslatef(-originX, -originY, 0.0F);
         this.color.setArgb(argb);
         gl.glColor4f(this.color.red * this.color.alpha, this.color.green * this.color.alpha, this.color.blue * this.color.alpha, this.color.alpha);
         image.getTexture().bind();
         float width = right - left;
         float height = bottom - top;
         // The static arrays are refilled on each call and then copied into fresh direct buffers.
         float[] verts = vertices;
         verts[0] = 0.0F;
         verts[1] = 0.0F;
         verts[2] = width;
         verts[3] = 0.0F;
         verts[4] = 0.0F;
         verts[5] = height;
         verts[6] = width;
         verts[7] = height;
         FloatBuffer vertBuff = BufferUtil.toFloatBuffer(vertices);
         Vec2 uvScale = image.getTexture().uvScale;
         float[] texBuf = texCoords;
         // uvScale turns pixels into texture coordinates: a 256-wide texture gives uvScale.x
         // 1/256, so left 64 maps to 0.25.
         texBuf[0] = uvScale.x * left;
         texBuf[1] = uvScale.y * top;
         texBuf[2] = uvScale.x * right;
         texBuf[3] = uvScale.y * top;
         texBuf[4] = uvScale.x * left;
         texBuf[5] = uvScale.y * bottom;
         texBuf[6] = uvScale.x * right;
         texBuf[7] = uvScale.y * bottom;
         FloatBuffer texCoordBuf = BufferUtil.toFloatBuffer(texCoords);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertBuff);
         gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuf);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      }
   }

   /**
    * Draws the whole image with its prepared vertex and texture coordinate buffers, rotated by
    * rotation degrees about originX, originY.
    */
   public final void drawTexture(Image image, float x, float y, float originX, float originY, float scaleX, float scaleY, int rotation, int argb) {
      if(image != null) {
         x += offsetX;
         y += offsetY;
         gl.glLoadIdentity();
         gl.glTranslatef(x, y, 0.0F);
         gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
         gl.glScalef(scaleX, scaleY, 1.0F);
         gl.glTranslatef(-originX, -originY, 0.0F);
         this.color.setArgb(argb);
         gl.glColor4f(this.color.red * this.color.alpha, this.color.green * this.color.alpha, this.color.blue * this.color.alpha, this.color.alpha);
         image.getTexture().bind();
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, image.vertexBuffer);
         gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, image.texCoordBuffer);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      }
   }
}
