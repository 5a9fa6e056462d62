/*
 * Static helpers through which the game reaches Android services: looped background music through
 * one MediaPlayer, short sounds through a SoundPool, the soft keyboard and a hidden EditText for
 * text entry, a rendering flag, asset and preferences paths, and browser and mail intents.
 * initialise must run first, since every other method reads the static fields it sets, including
 * the activity whose layout receives the EditText. pause and resume bracket the activity
 * lifecycle. pause releases the music player but keeps its file name, so resume can reload and
 * restart the same track. resume also resumes the sound streams that pause suspended.
 */
package com.soldalia;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;

public class SoldaLia
{
  /**
   * Maximum number of sound streams the SoundPool plays at once.
   */
  protected static final int  kSoundChannels = 5;

  protected static AudioManager       mAudioManager;
  protected static MediaPlayer        mMediaPlayer;
  protected static SoldaLiaActivity  mApp;
  protected static SoundPool          mSoundPool;
  protected static EditText           mKeyboardEditText;
  /**
   * Name last passed to loadMusic; pause keeps it so resume can reload it, while unloadMusic
   * clears it.
   */
  protected static String             mMusicFileName;
  /**
   * Set by showKeyboardDirect and cleared by hideKeyboard; while it is set, process asks for the
   * soft keyboard again on each call.
   */
  protected static boolean            mKeyboardActive;
  protected static boolean            mRenderingEnabled;

  public static boolean sRendered = false;

  public static void initialise(SoldaLiaActivity inApp)
  {
    mApp          = inApp;
    mMediaPlayer  = null;
    mMusicFileName = "";

    mAudioManager = (AudioManager) inApp.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
    mSoundPool    = new SoundPool(kSoundChannels, AudioManager.STREAM_MUSIC, 0);

    mKeyboardActive   = false;
    mKeyboardEditText = new EditText(mApp.getApplicationContext());

    // The EditText fills its parent but starts GONE until showKeyboardTextView shows it. It is
    // added to the activity's layout, which therefore has to exist before this method runs.
    LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    mKeyboardEditText.setLayoutParams(params);
    mKeyboardEditText.setVisibility(View.GONE);
    mApp.mRelativeLayout.addView(mKeyboardEditText);

    mRenderingEnabled  = true;
  }

  public static void shutdown()
  {
    mSoundPool.release();
  }

  public static void pause()
  {
    disableRendering();
    stopMusic();
    // The player is released directly rather than through unloadMusic, so mMusicFileName survives
    // for resume.
    if ( mMediaPlayer != null )
    {
      mMediaPlayer.release();
      mMediaPlayer  = null;
    }

    // Pauses every playing stream, whatever its ID. resume restarts the same streams.
    mSoundPool.autoPause();
  }

  public static void resume()
  {
    mSoundPool.autoResume();

    // Reloads the name that pause left in mMusicFileName; when no raw resource matches,
    // mMediaPlayer stays null and playMusic does nothing.
    loadMusic(mMusicFileName);
    playMusic();
    enableRendering();
  }

  public static boolean isRenderingEnabled()
  {
    return mRenderingEnabled;
  }

  public static void enableRendering()
  {
    mRenderingEnabled  = true;
  }

  public static void disableRendering()
  {
    mRenderingEnabled  = false;
  }

  public static boolean loadMusic(String inFileName)
  {
    boolean result  = false;

    unloadMusic();
    
    mMusicFileName  = inFileName;
    // The name is lower-cased and looked up in the package's raw resources. getIdentifier yields 0
    // when nothing matches, and then false is returned with no player, though the name is still
    // stored.
    int resource_id  = mApp.getResources().getIdentifier(inFileName.toLowerCase(), "raw", mApp.getPackageName());
    if ( resource_id != 0 )
    {
      mMediaPlayer = MediaPlayer.create(mApp, resource_id);
      result        = true;
    }

    return result;
  }

  public static void unloadMusic()
  {
	if (mMediaPlayer != null)
	{
	  mMediaPlayer.release();
	  mMediaPlayer = null;
	}

	mMusicFileName = "";
  }

  public static boolean playMusic()
  {
    boolean result  = false;

    if ( mMediaPlayer != null )
    {
      // Music always loops, so it plays on until stopMusic or pause.
      mMediaPlayer.setLooping(true);
      mMediaPlayer.start();
      result = true;
    }

    return result;
  }

  public static void stopMusic()
  {
    if ( mMediaPlayer != null )
    {
      mMediaPlayer.stop();
    }
  }

  public static void setMusicVolume(float inVolume)
  {
    if ( mMediaPlayer != null )
    {
      mMediaPlayer.setVolume(inVolume,inVolume);
    }
  }

  public static int loadSound(String inFile)
  {
    // Stays -1 when the asset cannot be opened; otherwise it holds the SoundPool sample ID that
    // playSound and unloadSound take.
    int result  = -1;

    AssetFileDescriptor descriptor = openAssetFileDescriptor(inFile);
    if ( descriptor != null )
    {
      result  = mSoundPool.load(descriptor, 1);
      try
      {
        // The descriptor is closed as soon as it has been handed to load; a failure to close is
        // ignored.
        descriptor.close();
      }
      catch( IOException e ){}
    }

    return result;
  }

  public static void unloadSound(int inSoundID)
  {
    mSoundPool.unload(inSoundID);
  }

  public static int playSound(int inSoundID, float inVolume, float inRate, boolean inLooping)
  {
    // Get the current stream volume
    float current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    // Work out the modifier (from 0.0 to 1.0)
    float max_volume  = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // Example: stream volume 6 of a maximum 15 gives 0.4, so a requested volume of 1.0 plays at
    // 0.4.
    float modifier    = current_volume / max_volume;

    // Reduce the sound's volume by the stream volume
    float new_volume  = inVolume * modifier;
    // A request of 2.0 at full stream volume stays 2.0 after scaling and is cut here to 0.99.
    if ( new_volume > 0.99f )
    {
      new_volume  = 0.99f;
    }

    float new_rate    = inRate;
    // The rate is kept between 0.5 and 2.0: a request of 3.0 plays at 2.0, and 0.25 plays at 0.5.
    if ( new_rate < 0.5f )
    {
      new_rate  = 0.5f;
    }
    else if ( new_rate > 2.0f )
    {
      new_rate  = 2.0f;
    }

    // Priority is 0. A loop count of -1 repeats until the stream is stopped, and 0 plays once. The
    // returned stream ID is the channel ID that stopSound and the setters below take.
    return mSoundPool.play(inSoundID, new_volume, new_volume, 0, inLooping?-1:0, new_rate);
  }

  public static void stopSound(int inChannelID)
  {
    mSoundPool.stop(inChannelID);
  }

  public static void setSoundVolume(int inChannelID, float inVolume)
  {
    // Get the current stream volume
    float current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    // Work out the modifier (from 0.0 to 1.0)
    float max_volume  = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    float modifier    = current_volume / max_volume;

    // Reduce the sound's volume by the stream volume
    float new_volume  = inVolume * modifier;
    // Same stream-volume scaling and 0.99 cap as playSound, applied to a stream that is already
    // playing.
    if ( new_volume > 0.99f )
    {
      new_volume  = 0.99f;
    }
    mSoundPool.setVolume(inChannelID,new_volume,new_volume);
  }

  public static void setSoundRate(int inChannelID, float inRate)
  {
    // Unlike playSound, this method passes the rate on unclamped.
    mSoundPool.setRate(inChannelID, inRate);
  }

  public static void setSoundLooping(int inChannelID, boolean inLooping)
  {
    // -1 keeps the stream looping; 0 lets it end after the current pass.
    mSoundPool.setLoop(inChannelID, inLooping?-1:0);
  }

  public static String getPrefsDirectory()
  {
    return mApp.getFilesDir().getAbsolutePath();
  }

  public static AssetFileDescriptor openAssetFileDescriptor(String inFileName)
  {
  	AssetFileDescriptor descriptor	= null;
  	
    try
    {
      // openFd throws IOException when the asset cannot be opened, so callers receive null
      // instead.
      descriptor = mApp.getAssets().openFd(inFileName);
    }
    catch( IOException e ){}

    return descriptor;
  }

  public static void openURL(String inURL)
  {
  	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(inURL));
  	mApp.startActivity(intent);
  }

  public static void sendEmail(String inAddress, String inSubject, String inBody)
  {
    Intent emailIntent 	= new Intent(android.content.Intent.ACTION_SEND);
    String email_address[]	= new String[] {inAddress};

    emailIntent.setType("plain/text");
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email_address);
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, inSubject);
    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, inBody);

    // The chooser lets the user pick which installed app sends the message.
    mApp.startActivity(Intent.createChooser(emailIntent,"Send mail..."));
  }

  public static void process()
  {
    // Each call repeats the show request for as long as the flag stays set.
    if ( mKeyboardActive == true )
    {
      InputMethodManager mgr = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.showSoftInput( mApp.getView(), InputMethodManager.SHOW_FORCED );
    }
  }

  public static void showKeyboardDirect()
  {
  	// The flag makes repeat calls do nothing until hideKeyboard clears it.
  	if ( mKeyboardActive == false )
  	{
      InputMethodManager mgr = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.showSoftInput( mApp.getView(), InputMethodManager.SHOW_FORCED );

      mKeyboardActive   = true;
  	}
  }

  public static void showKeyboardTextView()
  {
	// Starts from an empty field, whose contents getKeyboardText later returns. This path does not
	// set mKeyboardActive, so hideKeyboard does nothing for it.
	mKeyboardEditText.setText("");
    mKeyboardEditText.setVisibility(View.VISIBLE);
    mKeyboardEditText.requestFocus();
  }

  public static void hideKeyboard()
  {
  	if ( mKeyboardActive == true )
  	{
      InputMethodManager mgr = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
      mgr.hideSoftInputFromWindow(mApp.getView().getWindowToken(), 0);

      mKeyboardActive   = false;
  	}
  }

  public static String getKeyboardText()
  {
  	return mKeyboardEditText.getText().toString();
  }
}
