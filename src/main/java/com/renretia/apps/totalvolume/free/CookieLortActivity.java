/*
 * Decides on each launch whether the consent form comes before the main screen. It asks UMP for
 * fresh consent info, then reads a one-shot flag from the "localPreferences" file, and every
 * callback and catch ends in openMainActivity.
 */
package com.renretia.apps.totalvolume.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Launcher screen. Shows the consent form when consent is required, or when the privacy button of
 * the main screen set SETTINGS_FORCE_ADMOB_CONSENT_V2, then opens the main screen. A failed update
 * opens the main screen too.
 */
public class CookieLortActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(getApplicationContext());

            // The failure callback skips the form and opens the main screen directly.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    new AdHelper().getConsentRequestParameters(this),
                    () -> {
                        try {
                            SharedPreferences prefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
                            if (consentInformation.isConsentRequired()
                                    || prefs.getBoolean("SETTINGS_FORCE_ADMOB_CONSENT_V2", false)) {
                                // The flag is cleared with commit, which writes synchronously,
                                // before the form appears, so one privacy button press forces the
                                // form only once.
                                prefs.edit().putBoolean("SETTINGS_FORCE_ADMOB_CONSENT_V2", false).commit();
                                // The dismissal listener ignores formError, so an answered form
                                // and a failed one both continue to the main screen.
                                UserMessagingPlatform.showConsentForm(this, formError -> openMainActivity());
                            } else {
                                openMainActivity();
                            }
                        } catch (Exception e) {
                            openMainActivity();
                        }
                    },
                    formError -> openMainActivity());
        } catch (Exception e) {
            openMainActivity();
        }
    }

    /**
     * Calling finish after startActivity takes this screen off the back stack, so Back from the
     * main screen does not return here.
     */
    private void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
