/*
 * OpenGL ES 2.0 surface that hosts the renderer and turns touch and key input into calls on
 * SoldaLiaNative.sObject. Each pointer is reported by its ID so the native side can track several
 * fingers.
 */
package com.soldalia;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class SoldaLiaView extends GLSurfaceView
{
  private SoldaLiaRenderer mRenderer;

  public SoldaLiaView(Context context)
  {
    super(context);

    setEGLContextClientVersion(2);
    // 8 bits each of red, green, blue and alpha, with no depth or stencil buffer.
    setEGLConfigChooser(8, 8, 8, 8, 0, 0);

    setFocusable(true);
    setFocusableInTouchMode(true);
    // Focus in touch mode lets the key listener receive soft-keyboard presses.
    setOnKeyListener(onSoftKeyboardDonePress);

    mRenderer	= new SoldaLiaRenderer();
    setRenderer(mRenderer);
  }

  public boolean onTouchEvent(MotionEvent inEvent)
  {
    // MULTI TOUCH ----------------------------------------------------------------
    for(int i=0; i<inEvent.getPointerCount(); i++)
    {
    // A pointer going down or up applies to that pointer alone; moves and cancels to every pointer.
    int action = inEvent.getAction()&MotionEvent.ACTION_MASK;
    // Example: when a second finger lifts, the event is POINTER_UP with action index 1, so pointer
    // 0 is skipped and only pointer 1 gets endTouch.
    if ( ( (action == MotionEvent.ACTION_POINTER_DOWN) || (action == MotionEvent.ACTION_POINTER_UP) ) && (i != inEvent.getActionIndex()) )
    {
      continue;
    }
    switch (action)
    {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
      {
        // When the first finger goes down, leftover touches are cleared before the new touch
        // starts.
        if ( inEvent.getPointerCount() <= 1 )
        {
          SoldaLiaNative.sObject.cleanTouch();
        }
        float x = inEvent.getX(i);
        float y = inEvent.getY(i);          
        SoldaLiaNative.sObject.startTouch(inEvent.getPointerId(i), x, y);
      }
        break;
      case MotionEvent.ACTION_MOVE:
      {
        float x = inEvent.getX(i);
        float y = inEvent.getY(i);
        SoldaLiaNative.sObject.moveTouch(inEvent.getPointerId(i), x, y);
      }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_POINTER_UP:
      {
        float x = inEvent.getX(i);
        float y = inEvent.getY(i);          
        SoldaLiaNative.sObject.endTouch(inEvent.getPointerId(i), x, y);
      }
        break;
    }
    }

    try
    {
      // Blocks the UI thread for 50 ms after each event; an interrupt only ends the pause early.
      Thread.sleep(50);
    }
    catch( InterruptedException e ){}

    return true;
  }

  private OnKeyListener onSoftKeyboardDonePress = new OnKeyListener()
  {
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
      boolean result = false;

      switch(event.getAction())
      {
        case KeyEvent.ACTION_DOWN:
          {
            int char_val = event.getUnicodeChar();
            // Keys with no character, other than Enter and Delete, return false and are left to
            // the system.
            if ( (char_val != 0) || (keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DEL) )
            {
              SoldaLiaNative.sObject.handleKeyEvent(keyCode, char_val);
              result  = true;
            }

          }
          break;
        case KeyEvent.ACTION_UP:
          break;
      }

      // Key-up events always return false.
      return result;
    }
  };
}
