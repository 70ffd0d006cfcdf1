/*
 * GL callbacks that drive the game: the surface is configured through Renderer, one GameManager is
 * created on the first surface creation, and each frame updates then draws the game before
 * sleeping to hold a frame rate. The FrameTimer in ScreenState carries timings between frames, so
 * each sleep computation depends on values left by the previous frame.
 */
package com.brivadex.boss;

import android.opengl.GLSurfaceView;

import com.brivadex.chicken2017.GameManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer {
   final GameView view;
   boolean initialized = false;

   GameRenderer(GameView view) {
      this.view = view;
   }

   public final void drawScene() {
      GameView.game.draw();
   }

   public final void updateScene() {
      GameView.game.update();
   }

   @Override
   public void onDrawFrame(GL10 gl) {
      FrameTimer frameTimer = ScreenState.frameTimer;
      frameTimer.frameStartMillis = System.currentTimeMillis();
      // Update runs before clearing and drawing, so each frame shows the state after this tick.
      updateScene();

      gl.glClearColor(ScreenState.clearColor.red, ScreenState.clearColor.green, ScreenState.clearColor.blue, ScreenState.clearColor.alpha);

      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      // Renderer's draw calls supply vertex and texture coordinate pointers, which need these
      // client states enabled while drawScene runs.
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      drawScene();
      gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

      frameTimer.workEndMillis = System.currentTimeMillis();
      // workMillis covers update and drawing only, not the sleep.
      frameTimer.workMillis = (int) (frameTimer.workEndMillis - frameTimer.frameStartMillis);

      try {
         // Sleep for the remainder of the frame budget, at least 1 ms
         // Example: msPerFrame 33, previous frame total 35, this frame's work 12, previous
         // sleep 20: 33 - (35 - 12 - 20) - 12 = 18 ms.
         frameTimer.sleepMillis = (int) frameTimer.msPerFrame - (frameTimer.frameMillis - frameTimer.workMillis - frameTimer.sleepMillis) - frameTimer.workMillis;
         // Never sleeps under 1 ms; sleepMillis keeps the sleep for the next frame's sum.
         int millisToSleep = 1;
         if (frameTimer.sleepMillis <= 0)
            frameTimer.sleepMillis = 1;
         else
            millisToSleep = frameTimer.sleepMillis;
         Thread.sleep(millisToSleep);

         // frameMillis includes the sleep and is read by the next frame's sleep computation.
         frameTimer.frameMillis = (int) (System.currentTimeMillis() - frameTimer.frameStartMillis);
         frameTimer.millisThisSecond += frameTimer.frameMillis;
         frameTimer.framesThisSecond++;
         // After about a second of frames, measuredFps holds the number of frames counted in it.
         if (1000 <= frameTimer.millisThisSecond) {
            frameTimer.millisThisSecond = 0;
            frameTimer.measuredFps = frameTimer.framesThisSecond;
            frameTimer.framesThisSecond = 0;
            if (frameTimer.logFps)
               DebugLog.logVerbose("Fps: " + frameTimer.measuredFps);
         }
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      DebugLog.logVerbose("Frame onGLSurfaceViewChange " + "View prot " + "width: " + width + " View prot height: " + height);
      Renderer.getInstance();
      // The projection uses the fixed world size from ScreenState while the viewport spans the
      // actual surface pixels, so game coordinates are scaled to any screen size.
      Renderer.setupProjection(gl, width, height, (int) ScreenState.screenSize.width, (int) ScreenState.screenSize.height);
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      DebugLog.logVerbose("Frame onGLSurfaceViewCreated ");
      Renderer.getInstance();
      // GL state is set again on every surface creation, but the game object is created only once,
      // so game state survives a new surface.
      Renderer.initGL(gl);
      if (!initialized) {
         GameView.game = new GameManager();
         initialized = true;
      }
   }
}
