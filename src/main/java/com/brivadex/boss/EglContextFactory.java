/*
 * Supplies GLSurfaceView with one EGL context kept on the GameView, creating it on the first
 * request and returning the same one afterward. destroyContext leaves that stored context alive
 * and destroys any other context passed to it.
 */
package com.brivadex.boss;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
   final GameView view;

   EglContextFactory(GameView view) {
      this.view = view;
   }

   // the context is created once and reused, so GL resources survive surface recreation
   @Override
   public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
      if(this.view.eglContext == null) {
         DebugLog.logError("eglCreateContext");
         this.view.eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
      }

      DebugLog.logError("createContext");
      return this.view.eglContext;
   }

   @Override
   public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
      // Only a context other than the stored one is destroyed, so the stored one is still there
      // for the next createContext.
      if(context != this.view.eglContext) {
         DebugLog.logError("eglDestroyContext");
         egl.eglDestroyContext(display, context);
      }

      DebugLog.logError("destroyContext");
   }
}
