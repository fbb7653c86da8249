// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only what the app calls.
package com.google.android.gms.ads;

/** Hears the outcome of AdView.loadAd. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
