// Stand-in for Google's User Messaging Platform, which no registry here serves: only what the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Consent kept in the app's SharedPreferences "UserMessagingPlatform". Its form is a plain dialog
 * with two answers; either answer is kept, and once one is kept consent is no longer required.
 */
public class UserMessagingPlatform {
    static final String PREFERENCES = "UserMessagingPlatform";
    static final String CONSENT = "consent";

    public interface OnConsentFormDismissedListener {
        /** formError is null when the form was answered. */
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void showConsentForm(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Ads in this app may use data from this device. Do you consent?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, true, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(activity, false, listener))
                .show();
    }

    private static void answer(Context context, boolean consent, OnConsentFormDismissedListener listener) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(CONSENT, consent).commit();
        listener.onConsentFormDismissed(null);
    }
}
