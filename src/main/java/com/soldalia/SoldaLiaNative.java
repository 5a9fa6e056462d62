/*
 * Abstract set of callbacks through which the Java side drives the game: lifecycle, rendering,
 * touch, keys, accelerometer and billing. All callers go through the static sObject.
 */
package com.soldalia;

public abstract class SoldaLiaNative
{
    public abstract void pause();
    public abstract void resume();
    public abstract void searchRequested();
    public abstract boolean backPressed();

    public abstract void initialiseRendering();
    public abstract void shutdown();
    public abstract void surfaceChanged(int w, int h);
    public abstract void render();

    public abstract void startTouch(int inPointerID, float x, float y);
    public abstract void moveTouch(int  inPointerID, float x, float y);
    public abstract void endTouch(int  inPointerID, float x, float y);
    public abstract void cleanTouch();

    public abstract void handleKeyEvent(int inKeyCode, int inUnicodeChar);

    public abstract void setAccelerometer(float x, float y, float z);

    public abstract void process();

    public abstract void purchased(String inPurchasedItem);

    public abstract void purchasesEnabled();

    /**
     * The activity and view dereference this directly, so it must hold an implementation before
     * any pause, resume or input arrives.
     */
    public static SoldaLiaNative  sObject;
}
