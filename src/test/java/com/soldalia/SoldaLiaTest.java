/*
 * Robolectric tests of SoldaLia's static helpers, run against a launched
 * MovieCharacterQuizActivity: music loading and playback, sound pool loading and playback
 * parameters, intents for a link and an email, the soft keyboard and its text field, and the prefs
 * directory. Results are read from Robolectric's media, sound pool, input method and activity
 * shadows rather than from the engine log.
 */
package com.soldalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.soldalia.moviecharacterquiz.MovieCharacterQuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoldaLiaTest
{
  private MovieCharacterQuizActivity activity;

  @Before
  public void launch()
  {
    activity = Robolectric.buildActivity(MovieCharacterQuizActivity.class).setup().get();
  }

  @Test
  public void musicFoundByLowercasedNamePlaysLooping()
  {
    // Without media info for each source, the shadow media player rejects setDataSource.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    assertTrue(SoldaLia.loadMusic("Music"));
    assertTrue(SoldaLia.playMusic());
    MediaPlayer player = SoldaLia.mMediaPlayer;
    assertTrue(player.isPlaying());
    assertTrue(player.isLooping());
    SoldaLia.setMusicVolume(0.5f);
    // The third argument is a tolerance of 0, so the left volume must be exactly 0.5.
    assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
    SoldaLia.stopMusic();
    assertFalse(player.isPlaying());

    // A failed load is expected to leave mMediaPlayer null, and playMusic then returns false
    // instead of throwing.
    assertFalse(SoldaLia.loadMusic("Missing"));
    assertNull(SoldaLia.mMediaPlayer);
    assertFalse(SoldaLia.playMusic());
  }

  @Test
  public void soundAssetLoadsIntoPoolAndMissingOneAnswersMinusOne()
  {
    assertNotEquals(-1, SoldaLia.loadSound("sound.wav"));
    assertEquals(-1, SoldaLia.loadSound("missing.wav"));
  }

  @Test
  public void soundVolumeFollowsMusicStreamCappedAndRateIsClamped()
  {
    AudioManager audio = activity.getSystemService(AudioManager.class);
    // Sets the music stream to half its maximum by integer division; with a maximum of 15 this
    // gives 7, so level below is 7/15, about 0.467.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
    // The sound is loaded by path into the pool directly, so the shadow files both playbacks under
    // "sound".
    int sound = SoldaLia.mSoundPool.load("sound", 1);
    SoldaLia.playSound(sound, 1.0f, 3.0f, true);
    // The expectations read the second argument as a volume factor and the third as a rate. 1.0
    // gives the stream level, rate 3.0 becomes 2.0 and looping gives -1. Factor 5.0 would pass 1.0
    // and is expected at 0.99, and rate 0.1 becomes 0.5; 0.5 to 2.0 is SoundPool's rate range.
    SoldaLia.playSound(sound, 5.0f, 0.1f, false);

    // Playbacks are indexed in the order the two playSound calls were made.
    ShadowSoundPool.Playback quiet = shadowOf(SoldaLia.mSoundPool).getPathPlaybacks("sound").get(0);
    ShadowSoundPool.Playback loud = shadowOf(SoldaLia.mSoundPool).getPathPlaybacks("sound").get(1);
    float level = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    assertEquals(level, quiet.leftVolume, 0.001f);
    assertEquals(2.0f, quiet.rate, 0);
    assertEquals(-1, quiet.loop);
    assertEquals(0.99f, loud.leftVolume, 0);
    assertEquals(0.5f, loud.rate, 0);
  }

  @Test
  public void openURLStartsAViewIntent()
  {
    SoldaLia.openURL("https://example.com/");
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.parse("https://example.com/"), started.getData());
  }

  @Test
  public void sendEmailStartsAChooserForASendIntent()
  {
    SoldaLia.sendEmail("quiz@example.com", "Score", "I won");
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The send intent travels inside the chooser as EXTRA_INTENT; the address is the first entry
    // of the EXTRA_EMAIL array.
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, email.getAction());
    assertEquals("quiz@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals("Score", email.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("I won", email.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void keyboardStaysUpAndTypedTextIsReadBack()
  {
    InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
    SoldaLia.showKeyboardDirect();
    assertTrue(shadowOf(keyboard).isSoftInputVisible());
    // Hiding the keyboard from outside and then calling process is expected to bring it back, so
    // the keyboard stays up until hideKeyboard.
    keyboard.hideSoftInputFromWindow(null, 0);
    SoldaLia.process();
    assertTrue(shadowOf(keyboard).isSoftInputVisible());

    SoldaLia.mKeyboardEditText.setText("old");
    // Showing the text field is expected to clear the earlier "old" text, make the field visible
    // and give it focus.
    SoldaLia.showKeyboardTextView();
    assertEquals(View.VISIBLE, SoldaLia.mKeyboardEditText.getVisibility());
    assertTrue(SoldaLia.mKeyboardEditText.isFocused());
    assertEquals("", SoldaLia.getKeyboardText());
    SoldaLia.mKeyboardEditText.setText("Neo");
    assertEquals("Neo", SoldaLia.getKeyboardText());

    SoldaLia.hideKeyboard();
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
  }

  @Test
  public void prefsDirectoryIsTheFilesFolder()
  {
    assertEquals(activity.getFilesDir().getAbsolutePath(), SoldaLia.getPrefsDirectory());
  }
}
