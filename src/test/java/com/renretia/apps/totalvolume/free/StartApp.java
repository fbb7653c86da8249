/*
 * Prints a text snapshot of what a user first sees. It starts whichever activity the package's
 * launch intent names and answers its consent dialog. It then starts the activity that screen
 * opened and prints the six stream labels and whether the banner and privacy button are visible.
 */
package com.renretia.apps.totalvolume.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone's launcher does, answers the consent form and prints the main screen.
 * Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Builds the activity class named by the intent's component, passing the intent along, and
     * runs it through create, start and resume. A missing class or a class that is not an Activity
     * throws.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renretia.apps.totalvolume.free"));
        System.out.println(launcher.getClass().getSimpleName() + ": "
                + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() + " -> Consent");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted click, so the launcher has started the next activity before it is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        Activity main = start(shadowOf(launcher).getNextStartedActivity());
        System.out.println(main.getClass().getSimpleName() + ":");
        String[] names = {"System", "Ringer", "Music", "Alarm", "Notification", "VoiceCall"};
        for (String name : names) {
            // Label ids are looked up by name as "txt" + name + "Progress", so the names array
            // must match the layout's ids.
            int id = main.getResources().getIdentifier("txt" + name + "Progress", "id", main.getPackageName());
            System.out.println("  " + name + ": " + ((TextView) main.findViewById(id)).getText());
        }
        System.out.println("  banner shown: " + (main.findViewById(R.id.ad).getVisibility() == View.VISIBLE));
        System.out.println("  privacy button shown: "
                + (main.findViewById(R.id.btnPrivacy).getVisibility() == View.VISIBLE));
    }
}
