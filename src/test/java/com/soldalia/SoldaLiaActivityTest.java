/*
 * Robolectric tests that launch MovieCharacterQuizActivity fresh for each test and check how it
 * lays out the banner, game view and hidden keyboard field, and how lifecycle, back, search,
 * sensor and purchase events reach the engine. Engine traffic is read from the shadow's static
 * call log, so the log must be cleared before launch for the launch calls to appear. A custom
 * SoundPool shadow records which streams are still playing, so the pause test can check sound
 * effects as well as music.
 */
package com.soldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.google.ads.AdView;
import com.soldalia.engine.ShadowMovieCharacterQuiz;
import com.soldalia.moviecharacterquiz.MovieCharacterQuizActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoldaLiaActivityTest
{
  /**
   * This is the shadow's static list itself, so entries added during a test show up here at once;
   * being static, it also keeps entries from earlier tests until reset.
   */
  private final List<String> engine = ShadowMovieCharacterQuiz.sCalls;
  private ActivityController<MovieCharacterQuizActivity> controller;
  private MovieCharacterQuizActivity activity;

  @Before
  public void launch()
  {
    // The reset must run before buildActivity: launchPutsBannerAboveGameAndStartsEngine expects
    // exactly the three calls made during launch.
    ShadowMovieCharacterQuiz.reset();
    // setup() drives create, start, post-create, resume and visible, so each test begins with a
    // resumed activity.
    controller = Robolectric.buildActivity(MovieCharacterQuizActivity.class).setup();
    activity   = controller.get();
  }

  /** A pool whose stream IDs keep rising, as on a device, and which keeps the set of playing streams. */
  @Implements(SoundPool.class)
  public static class ShadowStreamSoundPool extends ShadowSoundPool
  {
    /**
     * Holds stream ids that have been played and not yet paused; the pause test expects it to be
     * empty after onPause.
     */
    final Set<Integer> mPlaying = new HashSet<>();
    /**
     * Starts at 0, so the first stream id is 1; ids are never reused, unlike the stock shadow.
     */
    int mLastStream;

    /**
     * Ignores the sound id and loop count; every call adds a fresh id to mPlaying.
     */
    @Implementation
    protected int _play(int inSoundID, float inLeft, float inRight, int inPriority, int inLoop, float inRate, int inPlayer)
    {
      mPlaying.add(++mLastStream);
      return mLastStream;
    }

    /**
     * Removing an id that was never played or was already paused does nothing.
     */
    @Implementation
    protected void pause(int inStreamID)
    {
      mPlaying.remove(inStreamID);
    }

    @Implementation
    protected void autoPause()
    {
      mPlaying.clear();
    }
  }

  /**
   * Throws IndexOutOfBoundsException on an empty log, so use it only after something has reached
   * the engine.
   */
  private String lastCall()
  {
    return engine.get(engine.size() - 1);
  }

  @Test
  public void launchPutsBannerAboveGameAndStartsEngine()
  {
    View banner = activity.findViewById(1);
    View game   = activity.findViewById(2);
    assertSame(activity.mAdView, banner);
    assertSame(activity.getView(), game);
    // The banner sits at the top with some height, and the game view starts where the banner ends.
    assertEquals(0, banner.getTop());
    assertTrue(banner.getBottom() > 0);
    assertEquals(banner.getBottom(), game.getTop());
    assertSame(activity.mRelativeLayout, SoldaLia.mKeyboardEditText.getParent());
    assertEquals(View.GONE, SoldaLia.mKeyboardEditText.getVisibility());
    assertEquals(List.of("initialiseSelf 1.1", "resume", "purchasesEnabled"), engine);
  }

  @Test
  public void hideAdHidesBannerOnlyOnceAFrameHasRendered()
  {
    // With sRendered false, the test expects hideAd to leave the banner visible and with no
    // children.
    AdView banner = activity.mAdView;
    SoldaLia.sRendered = false;
    SoldaLiaActivity.hideAd();
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertEquals(0, banner.getChildCount());

    // The renderer is a private field of the view, hence the reflection; drawing a frame with
    // rendering enabled sets sRendered, after which hideAd hides the banner.
    SoldaLiaRenderer renderer = ReflectionHelpers.getField(activity.getView(), "mRenderer");
    renderer.onDrawFrame(null);
    SoldaLiaActivity.hideAd();
    assertEquals(View.GONE, banner.getVisibility());
  }

  @Test
  public void purchaseReachesEngineOnlyWhenStorePays()
  {
    SoldaLiaActivity.requestPurchase("item");
    // The billing stub posts its answer to the observer's Handler, so the main looper must be
    // idled; without this the answer would not have arrived yet. An unpaid answer leaves the
    // launch call purchasesEnabled as the last entry.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("purchasesEnabled", lastCall());

    SoldaLiaActivity.sBillingService.setPaying(true);
    SoldaLiaActivity.requestPurchase("item");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("purchased item", lastCall());
  }

  @Test
  public void backFinishesUnlessEngineConsumesIt()
  {
    // With the engine consuming back, the activity must not finish; otherwise the press is still
    // offered to the engine first and the activity finishes.
    ShadowMovieCharacterQuiz.sConsumesBack = true;
    activity.onBackPressed();
    assertFalse(activity.isFinishing());

    ShadowMovieCharacterQuiz.sConsumesBack = false;
    activity.onBackPressed();
    assertEquals("backPressed", lastCall());
    assertTrue(activity.isFinishing());
  }

  @Test
  @Config(shadows = ShadowStreamSoundPool.class)
  public void pauseReleasesMusicAndResumeReloadsAndPlaysIt()
  {
    // The loop runs kSoundChannels + 1 times because of the <=, one more looping sound than there
    // are channels. Any stream still playing after pause would stay in mPlaying.
    for ( int n = 0; n <= SoldaLia.kSoundChannels; n++ )
    {
      SoldaLia.playSound(1, 1.0f, 1.0f, true);
    }
    // The shadow media player rejects a data source that has no media info, so every source is
    // given an empty one.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    SoldaLia.loadMusic("Music");
    // The player is kept here because pause leaves the field null; its END state shows it was
    // released.
    MediaPlayer released = SoldaLia.mMediaPlayer;

    controller.pause();
    assertEquals("pause", lastCall());
    assertFalse(SoldaLia.isRenderingEnabled());
    assertNull(SoldaLia.mMediaPlayer);
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
    assertTrue(((ShadowStreamSoundPool) Shadow.extract(SoldaLia.mSoundPool)).mPlaying.isEmpty());

    // Resume is expected to create a new player and start it playing.
    controller.resume();
    assertEquals("resume", lastCall());
    assertTrue(SoldaLia.isRenderingEnabled());
    assertTrue(SoldaLia.mMediaPlayer.isPlaying());
  }

  @Test
  public void destroyRemovesViewsAndShutsEngineDown()
  {
    AdView banner = activity.mAdView;
    // The full pause, stop, destroy order is used; the banner stub's destroy removes its
    // placeholder child.
    controller.pause().stop().destroy();
    assertEquals(0, activity.mRelativeLayout.getChildCount());
    assertEquals(0, banner.getChildCount());
    assertEquals("shutdownSelf", lastCall());
  }

  @Test
  public void searchRequestReachesEngine()
  {
    activity.onSearchRequested();
    assertEquals("searchRequested", lastCall());
  }

  @Test
  public void accelerometerReachesEngineWhileResumed()
  {
    SensorManager sensors = activity.getSystemService(SensorManager.class);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
    // The sensor is added first and then pause/resume re-registers the activity as listener, so
    // the accelerometer is found.
    controller.pause().resume();

    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 3}).build());
    // The shadow formats float arguments, so values 1, 2, 3 appear as "1.0 2.0 3.0".
    assertEquals("setAccelerometer 1.0 2.0 3.0", lastCall());

    controller.pause();
    assertFalse(shadowOf(sensors).hasListener(activity));
  }
}
