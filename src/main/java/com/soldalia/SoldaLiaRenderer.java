package com.soldalia;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL thread's surface and frame callbacks on to the native side.
 */
public class SoldaLiaRenderer implements GLSurfaceView.Renderer
{
  public void onSurfaceCreated(GL10 inGL, EGLConfig inConfig)
  {
    SoldaLiaNative.sObject.initialiseRendering();
  }

  public void onSurfaceChanged(GL10 inGL, int inWidth, int inHeight)
  {
    SoldaLiaNative.sObject.surfaceChanged(inWidth, inHeight);
  }

  public void onDrawFrame(GL10 inGL)
  {
    // Nothing is drawn while the activity is paused.
    if ( SoldaLia.isRenderingEnabled() == true )
    {
      SoldaLia.process();
      SoldaLiaNative.sObject.process();
      SoldaLiaNative.sObject.render();
      SoldaLia.sRendered = true;
    }
  }
}
