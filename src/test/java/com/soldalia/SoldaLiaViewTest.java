/*
 * Robolectric tests that drive the game view directly and check, through the engine shadow's call
 * log, that renderer callbacks, multi-touch events and key presses reach the engine. The log is
 * cleared after launch, so each expected list holds only calls made by the test itself.
 */
package com.soldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.soldalia.engine.ShadowMovieCharacterQuiz;
import com.soldalia.moviecharacterquiz.MovieCharacterQuizActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoldaLiaViewTest
{
  private final List<String> engine = ShadowMovieCharacterQuiz.sCalls;
  private SoldaLiaView view;

  @Before
  public void launch()
  {
    view = (SoldaLiaView) Robolectric.buildActivity(MovieCharacterQuizActivity.class).setup().get().getView();
    engine.clear();
  }

  /** An event whose pointers have the ids 0, 1, ... at the given x, y pairs. */
  private void touch(int inAction, float... inXY)
  {
    // Integer division drops a trailing odd value; pointer ids follow argument order, so the first
    // pair is id 0.
    int count = inXY.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for ( int i = 0; i < count; i++ )
    {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = inXY[2 * i];
      coords[i].y = inXY[2 * i + 1];
    }
    // Down and event times are 0, with x and y precision 1; meta state, button state, device, edge
    // flags, source and flags are all 0.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, inAction, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void framesReachEngineOnlyWhileRenderingIsEnabled()
  {
    SoldaLiaRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
    // sRendered is cleared first so the assertion below shows that this draw set it.
    SoldaLia.sRendered = false;
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 320, 480);
    renderer.onDrawFrame(null);
    assertEquals(List.of("initialiseRendering", "surfaceChanged 320 480", "process", "render"), engine);
    assertTrue(SoldaLia.sRendered);

    // After pause, a draw must add nothing to the log, which stays at the four entries above.
    SoldaLia.pause();
    renderer.onDrawFrame(null);
    assertEquals(4, engine.size());
  }

  @Test
  public void touchesReachEngineForEachPointer()
  {
    // Shifts index 1 into the pointer-index bits: with a shift of 8 this is 0x100, so
    // ACTION_POINTER_DOWN | second is 0x105.
    int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    touch(MotionEvent.ACTION_DOWN, 10, 20);
    touch(MotionEvent.ACTION_MOVE, 15, 25);
    touch(MotionEvent.ACTION_POINTER_DOWN | second, 15, 25, 30, 40);
    touch(MotionEvent.ACTION_POINTER_UP | second, 15, 25, 30, 40);
    touch(MotionEvent.ACTION_UP, 15, 25);
    // ACTION_DOWN is expected to send cleanTouch before the first startTouch. The pointer actions
    // start and end only id 1, and the final ACTION_UP ends id 0 at its last position.
    assertEquals(List.of("cleanTouch", "startTouch 0 10.0 20.0", "moveTouch 0 15.0 25.0",
        "startTouch 1 30.0 40.0", "endTouch 1 30.0 40.0", "endTouch 0 15.0 25.0"), engine);
  }

  @Test
  public void printableKeysAndEnterReachEngineOthersAreNotConsumed()
  {
    assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    // Each call carries the key code and its Unicode character: A is 29 with 'a' as 97, Enter is
    // 66 with 10. Volume up is not consumed and reaches nothing.
    assertEquals(List.of("handleKeyEvent 29 97", "handleKeyEvent 66 10"), engine);
  }
}
