// Stand-in for the ad service: a request carries nothing, since no ad is fetched.
package com.google.ads;

public class AdRequest
{
}
