package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads interstitial: only a field type here, no ad ever shows. */
public class InterstitialAd {
}
