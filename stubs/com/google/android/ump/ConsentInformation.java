// Stand-in for Google's User Messaging Platform, which no registry here serves: only what the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/** The consent state of this app; an update always succeeds and makes the form available. */
public class ConsentInformation {
    private final Context context;
    private boolean consentFormAvailable = false;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    ConsentInformation(Context context) {
        this.context = context;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        consentFormAvailable = true;
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    /** True until the form has been answered. */
    public boolean isConsentRequired() {
        return !context.getSharedPreferences(UserMessagingPlatform.PREFERENCES, Context.MODE_PRIVATE)
                .contains(UserMessagingPlatform.CONSENT);
    }
}
