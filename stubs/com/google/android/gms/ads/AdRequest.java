// Stand-in for the Google Mobile Ads SDK, which cannot be had here: only what the app calls.
package com.google.android.gms.ads;

/** A request for one ad; it carries no targeting. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
