// Stand-in for the billing service: receives the store's answers on its Handler.
package com.soldalia.inapp;

import android.app.Activity;
import android.os.Handler;

/**
 * BillingService posts its answers to the kept Handler; the Activity is ignored.
 */
public abstract class PurchaseObserver
{
  final Handler mHandler;

  public PurchaseObserver(Activity inActivity, Handler inHandler)
  {
    mHandler = inHandler;
  }

  public abstract void onBillingSupported(boolean supported, String type);

  public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
      Consts.ResponseCode responseCode);

  public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
      Consts.ResponseCode responseCode);
}
