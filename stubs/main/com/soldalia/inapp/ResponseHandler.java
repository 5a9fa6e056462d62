// Stand-in for the billing service: holds the observer that the store's answers reach.
package com.soldalia.inapp;

public class ResponseHandler
{
  static PurchaseObserver sPurchaseObserver;

  public static synchronized void register(PurchaseObserver inObserver)
  {
    sPurchaseObserver = inObserver;
  }
}
