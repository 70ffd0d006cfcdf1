package com.brivadex.boss;

import android.opengl.GLSurfaceView;

import com.brivadex.chicken2017.GameManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Forwards each frame to GameView.game, which must be assigned before the first frame is rendered.
 */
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
      FrameTimer frameTimer = ScreenState.fader;
      // lastNanos and startNanos hold currentTimeMillis values, so all timings here are in
      // milliseconds.
      frameTimer.lastNanos = System.currentTimeMillis();
      updateScene();

      gl.glClearColor(ScreenState.tint.red, ScreenState.tint.green, ScreenState.tint.blue, ScreenState.tint.alpha);

      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      drawScene();
      gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

      FrameTimer frameTimer2 = ScreenState.fader;
      frameTimer2.startNanos = System.currentTimeMillis();
      // Milliseconds spent updating and drawing this frame.
      frameTimer2.tickCount = (int) (frameTimer2.startNanos - frameTimer2.lastNanos);

      try {
         // Sleep for the remainder of the frame budget, at least 1 ms
         FrameTimer frameTimer3 = ScreenState.fader;
         // Example: msPerFrame 33, previous frame total 35, this frame's work 12, previous
         // sleep 20: 33 - (35 - 12 - 20) - 12 = 18 ms.
         frameTimer3.frameIndex = (int) frameTimer3.msPerFrame - (frameTimer3.fpsCounter - frameTimer3.tickCount - frameTimer3.frameIndex) - frameTimer3.tickCount;
         // Never sleeps under 1 ms; frameIndex keeps the sleep for the next frame's sum.
         int frameRateTest = 1;
         if (frameTimer3.frameIndex <= 0)
            frameTimer3.frameIndex = 1;
         else
            frameRateTest = frameTimer3.frameIndex;
         Thread.sleep(frameRateTest);

         FrameTimer frameTimer4 = ScreenState.fader;
         // Full frame time, sleep included.
         frameTimer4.fpsCounter = (int) (System.currentTimeMillis() - frameTimer4.lastNanos);
         frameTimer4.lastFps += frameTimer4.fpsCounter;
         frameTimer4.fps++;
         // After about a second of frames, frameCount holds the number of frames counted in it.
         if (1000 <= frameTimer4.lastFps) {
            frameTimer4.lastFps = 0;
            frameTimer4.frameCount = frameTimer4.fps;
            frameTimer4.fps = 0;
            if (frameTimer4.started)
               DebugLog.logVerbose("Fps: " + frameTimer4.frameCount);
         }
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }

   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      DebugLog.logVerbose("Frame onGLSurfaceViewChange " + "View prot " + "width: " + width + " View prot height: " + height);
      Renderer.getInstance();
      Renderer.setupProjection(gl, width, height, (int) ScreenState.screenSize.width, (int) ScreenState.screenSize.height);
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      DebugLog.logVerbose("Frame onGLSurfaceViewCreated ");
      Renderer.getInstance();
      Renderer.initGL(gl);
      // onSurfaceCreated runs again whenever the GL context is recreated; GL setup repeats but
      // the game is built only once.
      if (!initialized) {
         GameView.game = new GameManager();
         initialized = true;
      }
   }
}
