/*
 * Launches the consent screen three times while its preferences persist within the test. The first
 * launch has no stored answer, the second follows a consent answer, and the third has the privacy
 * flag set. Each launch checks whether the consent dialog appears and that it ends in
 * MainActivity.
 */
package com.renretia.apps.totalvolume.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CookieLortActivityTest {

    /**
     * Lets queued main-thread work run, then checks that the activity started MainActivity and
     * called finish.
     */
    private void assertOpensMainScreen(CookieLortActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();  // a dialog button's click is posted
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentFormOnFirstStartOrWhenForcedThenMainScreen() {
        // No answer is stored yet, so consent is required and the form is showing while nothing
        // has been started.
        CookieLortActivity first = Robolectric.setupActivity(CookieLortActivity.class);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNull(shadowOf(first).getNextStartedActivity());
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpensMainScreen(first);

        // Consent given: no form, unless the privacy button set the flag; the flag is cleared.
        ShadowAlertDialog.reset();
        assertOpensMainScreen(Robolectric.setupActivity(CookieLortActivity.class));
        // reset cleared the dialog record, so null here proves the second launch showed no form.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SharedPreferences prefs = first.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("SETTINGS_FORCE_ADMOB_CONSENT_V2", true).commit();
        CookieLortActivity forced = Robolectric.setupActivity(CookieLortActivity.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The flag already reads false while the form is still open, because it is cleared before
        // the form is shown.
        assertFalse(prefs.getBoolean("SETTINGS_FORCE_ADMOB_CONSENT_V2", true));
        // Declining the form still leads to the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertOpensMainScreen(forced);
    }
}
