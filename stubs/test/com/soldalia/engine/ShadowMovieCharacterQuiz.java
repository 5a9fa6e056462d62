// Stand-in for the native engine, the library "moviecharacterquiz" that is not in this repository:
// a Robolectric shadow of MovieCharacterQuiz that keeps each call that reaches the engine, in order,
// and prints it as "engine: <method> <arguments>".
package com.soldalia.engine;

import com.soldalia.moviecharacterquiz.MovieCharacterQuiz;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MovieCharacterQuiz.class)
public class ShadowMovieCharacterQuiz
{
  public static final List<String> sCalls = new ArrayList<>();

  /** Set only by a test's own call: the engine consumes back presses. */
  public static boolean sConsumesBack = false;

  /** For a test that reads sCalls or sets sConsumesBack, since custom shadows get no Robolectric reset. */
  public static void reset()
  {
    sCalls.clear();
    sConsumesBack = false;
  }

  private static void call(String inMethod, Object... inArguments)
  {
    StringBuilder line = new StringBuilder(inMethod);
    for ( Object argument : inArguments )
    {
      line.append(' ').append(argument);
    }
    sCalls.add(line.toString());
    System.out.println("engine: " + line);
  }

  @Implementation protected void initialiseSelf(String versionName) { call("initialiseSelf", versionName); }
  @Implementation protected void shutdownSelf() { call("shutdownSelf"); }
  @Implementation protected void initialiseRendering() { call("initialiseRendering"); }
  @Implementation protected void surfaceChanged(int width, int height) { call("surfaceChanged", width, height); }
  @Implementation protected void process() { call("process"); }
  @Implementation protected void render() { call("render"); }
  @Implementation protected void pause() { call("pause"); }
  @Implementation protected void resume() { call("resume"); }
  @Implementation protected void cleanTouch() { call("cleanTouch"); }
  @Implementation protected void startTouch(int id, float x, float y) { call("startTouch", id, x, y); }
  @Implementation protected void moveTouch(int id, float x, float y) { call("moveTouch", id, x, y); }
  @Implementation protected void endTouch(int id, float x, float y) { call("endTouch", id, x, y); }
  @Implementation protected void handleKeyEvent(int keyCode, int unicodeChar) { call("handleKeyEvent", keyCode, unicodeChar); }
  @Implementation protected void searchRequested() { call("searchRequested"); }
  @Implementation protected void setAccelerometer(float x, float y, float z) { call("setAccelerometer", x, y, z); }
  @Implementation protected void purchased(String productId) { call("purchased", productId); }
  @Implementation protected void purchasesEnabled() { call("purchasesEnabled"); }

  @Implementation
  protected boolean backPressed()
  {
    call("backPressed");
    return sConsumesBack;
  }
}
