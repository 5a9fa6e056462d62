// Stand-in for the ad service: a banner's size in dp.
package com.google.ads;

public class AdSize
{
  public static final AdSize BANNER = new AdSize(320, 50);

  final int mWidth;
  final int mHeight;

  AdSize(int inWidth, int inHeight)
  {
    mWidth  = inWidth;
    mHeight = inHeight;
  }
}
