/*
 * GL view that installs the stored-context factory and the renderer, and forwards touches to the
 * static game once the renderer has created it.
 */
package com.brivadex.boss;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.brivadex.chicken2017.GameManager;

import javax.microedition.khronos.egl.EGLContext;

public final class GameView extends GLSurfaceView {
   public static GameManager game;
   EGLContext eglContext;

   public GameView(Context context) {
      super(context);
      ImageUtil.appContext = context;
      // GLSurfaceView requires the context factory to be set before setRenderer, which starts the
      // render thread.
      this.setEGLContextFactory(new EglContextFactory(this));
      this.setRenderer(new GameRenderer(this));
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      boolean handled;
      if(game != null) {
         handled = game.handleTouch(event);
      } else {
         // Before the game exists, touches are reported as not handled.
         handled = false;
      }

      return handled;
   }
}
