// Stand-in for the billing service: the codes its store answers with.
package com.soldalia.inapp;

public class Consts
{
  public enum ResponseCode
  {
    RESULT_OK,
    RESULT_USER_CANCELED
  }
}
