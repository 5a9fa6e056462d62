/*
 * Abstract base activity that places a banner ad above the OpenGL view, starts in-app billing and
 * passes lifecycle, accelerometer, search and back events to the native object in
 * SoldaLiaNative.sObject. Subclasses supply only the ad unit ID. onPause and onResume touch the
 * native side, the accelerometer, the GL view and SoldaLia's audio and rendering state in roughly
 * opposite orders. Billing results reach the native side through the inner purchase observer.
 */
package com.soldalia;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.soldalia.inapp.BillingService;
import com.soldalia.inapp.Consts;
import com.soldalia.inapp.PurchaseObserver;
import com.soldalia.inapp.ResponseHandler;

public abstract class SoldaLiaActivity extends Activity implements SensorEventListener
{
  protected SoldaLiaView   mOpenGLView;
  protected RelativeLayout     mRelativeLayout;
  protected AdView             mAdView;
  protected Handler            mHandler;
  protected SoldaLiaPurchaseObserver   mPurchaseObserver;

  protected static BillingService sBillingService;

  protected abstract String  getAdId();
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // The layout must exist before SoldaLia.initialise runs, because initialise adds its hidden
    // EditText to it.
    mRelativeLayout = new RelativeLayout(this);
    SoldaLia.initialise(this);

    super.onCreate(savedInstanceState);

    mAdView = new AdView(this, AdSize.BANNER, getAdId());
    // The fixed IDs let the BELOW rule place the GL view (ID 2) under the ad (ID 1).
    mAdView.setId(1);
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	mRelativeLayout.addView(mAdView, adParams);
    mAdView.loadAd(new AdRequest());

	mOpenGLView = new SoldaLiaView(this);
	mOpenGLView.setId(2);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    params.addRule(RelativeLayout.BELOW, mAdView.getId());
    mRelativeLayout.addView(mOpenGLView, params);
    
    setContentView(mRelativeLayout);
    
    // Billing stuff
    mHandler          = new Handler();
    mPurchaseObserver = new SoldaLiaPurchaseObserver(mHandler);
    sBillingService   = new BillingService();
    sBillingService.setContext(this);
    ResponseHandler.register(mPurchaseObserver);
    // The answer arrives later through the observer's onBillingSupported.
    sBillingService.checkBillingSupported("inapp");
  }

  public GLSurfaceView getView()
  {
	  return mOpenGLView;
  }

  @Override
  public void onDestroy()
  {
	  // Views are removed and the ad destroyed before the superclass teardown; the native side and
	  // the SoundPool are released last.
	  if ( mRelativeLayout != null )
	  {
		  mRelativeLayout.removeAllViews();
	  }
	  
	  if ( mAdView != null )
	  {
		  mAdView.destroy();
	  }

	  super.onDestroy();
	  
      // Native side shutdown
      SoldaLiaNative.sObject.shutdown();

      // Managers shutdown
      SoldaLia.shutdown();
  }

  @Override
  protected void onPause()
  {
    // Instruct the native side.
    SoldaLiaNative.sObject.pause();
    ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    
    // Super pause
	mOpenGLView.onPause();
    // Stops rendering, releases the music player and pauses every sound stream; onResume reverses
    // this.
    SoldaLia.pause();

    super.onPause();
  }

  @Override
  protected void onResume()
  {
	  // Runs roughly opposite to onPause: audio and rendering first, then the GL view, the native
	  // side and lastly the accelerometer.
	  super.onResume();
	  
	  // Super resume
	  SoldaLia.resume();
	  mOpenGLView.onResume();

	  // Instruct native side
      SoldaLiaNative.sObject.resume();

      SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
      // The listener must be registered again on every resume because onPause unregisters it;
      // readings arrive at game rate.
      sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
  }

  public void onSensorChanged(SensorEvent inEvent)
  {
      // Passes the raw x, y and z acceleration straight to the native side.
      SoldaLiaNative.sObject.setAccelerometer(inEvent.values[0], inEvent.values[1], inEvent.values[2]);
  }

  public void onAccuracyChanged(Sensor inSensor, int inAccuracy)
  {
  }

  @Override
  public boolean onSearchRequested()
  {
    SoldaLiaNative.sObject.searchRequested();
    // The superclass method is not called, so the default search UI is not started.
    return true;
  }

  public void onBackPressed()
  {
    // The native side returns true when it has handled the key; only otherwise does the activity
    // finish.
    if ( SoldaLiaNative.sObject.backPressed() == false )
    {
      finish();
    }
  }
  
  public static void requestPurchase(String inItem)
  {
    // Relies on sBillingService, which onCreate creates; the item type is always inapp.
    sBillingService.requestPurchase(inItem, "inapp", null);
  }

  public static void hideAd()
  {
    // The view is hidden only once sRendered is set, but the ad is destroyed in either case.
    if ( SoldaLia.sRendered == true)
    {
      SoldaLia.mApp.mAdView.setVisibility(View.GONE);
    }
    SoldaLia.mApp.mAdView.destroy();
  }

  private class SoldaLiaPurchaseObserver extends PurchaseObserver
  {
    public SoldaLiaPurchaseObserver(Handler handler) {
      super(SoldaLiaActivity.this, handler);
    }

    @Override
    public void onBillingSupported(boolean supported, String type) {
      // A null type counts as inapp.
      if (type == null || type.equals("inapp")) {
        if (supported) {
          SoldaLiaNative.sObject.purchasesEnabled();
        }
      }
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
        Consts.ResponseCode responseCode) {
      if (responseCode == Consts.ResponseCode.RESULT_OK) {
        // Only RESULT_OK passes the product ID on; other codes are dropped, as are the restore
        // results below.
        SoldaLiaNative.sObject.purchased(request.mProductId);
      }
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
        Consts.ResponseCode responseCode) {
    }
  }
}
