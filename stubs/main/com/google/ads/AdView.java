// Stand-in for the ad service's banner: it fetches no ad and shows a plain placeholder instead.
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout
{
  private final AdSize mSize;

  public AdView(Activity inActivity, AdSize inSize, String inAdUnitId)
  {
    super(inActivity);
    mSize = inSize;
  }

  public void loadAd(AdRequest inRequest)
  {
    float density = getResources().getDisplayMetrics().density;
    View placeholder = new View(getContext());
    placeholder.setBackgroundColor(0xFF3F51B5);
    addView(placeholder, new LayoutParams((int) (mSize.mWidth * density), (int) (mSize.mHeight * density)));
  }

  public void destroy()
  {
    removeAllViews();
  }
}
