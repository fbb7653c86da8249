// Stand-in for Google's User Messaging Platform, which no registry here serves: only what the app calls.
package com.google.android.ump;

/** What a consent information update asks for; the stand-in needs nothing in it. */
public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
