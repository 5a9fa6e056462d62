// Stand-in for the billing service: a store that supports "inapp" and answers every purchase
// unpaid, unless a test's own call makes it pay. Answers reach the observer later, on its Handler.
package com.soldalia.inapp;

import android.content.Context;

public class BillingService
{
  public static class RequestPurchase
  {
    public final String mProductId;

    RequestPurchase(String inProductId)
    {
      mProductId = inProductId;
    }
  }

  public static class RestoreTransactions
  {
  }

  private boolean mPaying = false;

  public void setContext(Context inContext)
  {
  }

  /** For a test's own call only: the store answers RESULT_OK from now on. */
  public void setPaying(boolean inPaying)
  {
    mPaying = inPaying;
  }

  public boolean checkBillingSupported(final String inType)
  {
    final PurchaseObserver observer = ResponseHandler.sPurchaseObserver;
    observer.mHandler.post(() -> observer.onBillingSupported("inapp".equals(inType), inType));
    return true;
  }

  public boolean requestPurchase(String inProductId, String inType, String inDeveloperPayload)
  {
    final PurchaseObserver observer = ResponseHandler.sPurchaseObserver;
    final RequestPurchase request = new RequestPurchase(inProductId);
    final Consts.ResponseCode code = mPaying ? Consts.ResponseCode.RESULT_OK : Consts.ResponseCode.RESULT_USER_CANCELED;
    observer.mHandler.post(() -> observer.onRequestPurchaseResponse(request, code));
    return true;
  }
}
