/*
 * Connects the shared SoldaLiaNative callback surface to this game's native library. Constructing
 * an instance loads the library and passes the version name to native initialisation. Every other
 * callback, from touch and accelerometer input to rendering, purchases and lifecycle, is a native
 * method, except shutdown, which forwards to a private native one.
 */
package com.soldalia.moviecharacterquiz;

import com.soldalia.SoldaLiaNative;

/**
 * Binds the SoldaLiaNative callbacks to native methods in the moviecharacterquiz library.
 */
public class MovieCharacterQuiz extends SoldaLiaNative
{
    @Override
	public void shutdown()
	{
	    shutdownSelf();
	}
	
	MovieCharacterQuiz(String versionName)
	{
		// The library must be loaded before initialiseSelf runs, or that native call fails with an
		// UnsatisfiedLinkError.
		System.loadLibrary("moviecharacterquiz");
		initialiseSelf(versionName);
	}
	
	private native void initialiseSelf(String versionName);
	private native void shutdownSelf();
	
	@Override
	public native void initialiseRendering();
	public native void initialiseAchievement(String achievmentId, String achievement, boolean unlocked);
	public native void openFeintInitialised();
	
	@Override
	public native void cleanTouch();
	@Override
	public native void startTouch(int id, float x, float y);
	@Override
	public native void moveTouch(int id, float x, float y);
	@Override
	public native void endTouch(int id, float x, float y);
	@Override
	public native void setAccelerometer(float x, float y, float z);
	@Override
	public native boolean backPressed();
	@Override
	public native void searchRequested();
	@Override
	public native void handleKeyEvent(int keyCode, int unicodeChar); 
	
	
	
	@Override
	public native void purchased(String productId);
	@Override
	public native void purchasesEnabled();
	
	
	
	@Override
	public native void surfaceChanged(int width, int height);
	@Override
	public native void process();
	@Override
	public native void render();	
	
	@Override
	public native void pause();
	@Override
	public native void resume();
}
