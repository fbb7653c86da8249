/*
 * Drives MainActivity under Robolectric and checks it through its views and the application's
 * AudioManager. The tests cover slider percents read from and written to six audio streams,
 * fixed-percent buttons, sound previews on slider release, slider positions restored on a later
 * launch, store links, the banner and the privacy button. Indexes set through audio before setup
 * are what the activity reads when it is created.
 */
package com.renretia.apps.totalvolume.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Robolectric's streams start at index 0; music has max index 15, the others 7.
    private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.AUDIO_SERVICE);

    private String label(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar slider(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void slidersShowStreamPercentsAndSetTheirStream() {
        // Music at 5 of 15 is 33.3%, shown as 33. Alarm at 7 of 7 is 100%, and ringer stays at its
        // starting 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("33%", label(activity, R.id.txtMusicProgress));
        assertEquals(33, slider(activity, R.id.sbMusic).getProgress());
        assertEquals("0%", label(activity, R.id.txtRingerProgress));
        assertEquals("100%", label(activity, R.id.txtAlarmProgress));
        // Opening the screen must not change the stream's index.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // 50% of 15 is 7.5 and the test expects index 8, so the slider writes the rounded index
        // and its label follows.
        slider(activity, R.id.sbMusic).setProgress(50);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("50%", label(activity, R.id.txtMusicProgress));
    }

    @Test
    public void fixedButtonsSetAllSixStreams() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] streams = {AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC,
                AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_VOICE_CALL};
        int[] buttons = {R.id.btnPercent0, R.id.btnPercent25, R.id.btnPercent100};
        // 25% of 7 is 1.75 and of 15 is 3.75, expected as 2 and 4. 100% gives each stream its max
        // index.
        int[][] expected = {{0, 0}, {2, 4}, {7, 15}};  // {others, music}
        // The buttons are clicked in the order 0%, 25%, 100%. After each click all six streams are
        // checked, with music read from column 1 because its max differs.
        for (int b = 0; b < buttons.length; b++) {
            activity.findViewById(buttons[b]).performClick();
            for (int stream : streams)
                assertEquals(expected[b][stream == AudioManager.STREAM_MUSIC ? 1 : 0], audio.getStreamVolume(stream));
        }
        // After the last click the labels follow as well, shown here by the voice call label.
        assertEquals("100%", label(activity, R.id.txtVoiceCallProgress));
    }

    @Test
    public void releasingSliderPlaysPreviewUnlessMuted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Registers a one-second media entry for the default alarm and ringtone URIs, so players
        // the activity creates for them can load.
        for (int type : new int[]{RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_RINGTONE})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity,
                    RingtoneManager.getDefaultUri(type)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer created from here on in creation order, so indexes 0, 1 and 2
        // match the three releases below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SeekBar sbAlarm = slider(activity, R.id.sbAlarm);
        SeekBar sbSystem = slider(activity, R.id.sbSystem);

        sbAlarm.setProgress(50);
        // The listener is called directly because setProgress does not raise the stop-tracking
        // event that a drag would.
        shadowOf(sbAlarm).getOnSeekBarChangeListener().onStopTrackingTouch(sbAlarm);
        assertEquals(AudioManager.STREAM_ALARM, players.get(0).getTheAudioStreamType());

        // TYPE_ALL includes TYPE_RINGTONE, so the system stream previews the default ringtone.
        sbSystem.setProgress(50);
        shadowOf(sbSystem).getOnSeekBarChangeListener().onStopTrackingTouch(sbSystem);
        assertEquals(AudioManager.STREAM_SYSTEM, players.get(1).getTheAudioStreamType());

        sbAlarm.setProgress(0);
        shadowOf(sbAlarm).getOnSeekBarChangeListener().onStopTrackingTouch(sbAlarm);
        // At 0% a third player is still expected, but not on the alarm stream.
        assertNotEquals(AudioManager.STREAM_ALARM, players.get(2).getTheAudioStreamType());
        // Every player created must have been released by the end.
        for (ShadowMediaPlayer player : players)
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void slidersAreKeptAcrossLaunches() {
        // Built with a controller so the first activity goes through pause, stop and destroy
        // before the second one is created.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        slider(first.get(), R.id.sbAlarm).setProgress(42);
        slider(first.get(), R.id.sbMusic).setProgress(42);
        first.pause().stop().destroy();

        // The alarm index still is the saved one, so its saved percent comes back; music was
        // changed outside the app, so its percent is computed from the device.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertEquals(42, slider(second, R.id.sbAlarm).getProgress());
        assertEquals("42%", label(second, R.id.txtAlarmProgress));
        // Music at 12 of 15 is 80%.
        assertEquals(80, slider(second, R.id.sbMusic).getProgress());
    }

    @Test
    public void promoOpensFullVersionStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each of these five views must open the full version's store page as a VIEW intent.
        // getNextStartedActivity consumes the intent, so each loop turn sees only its own click.
        for (int id : new int[]{R.id.imageView1, R.id.textView1, R.id.textView5, R.id.relativeLayout5, R.id.ll2}) {
            activity.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.renretia.apps.totalvolume",
                    intent.getDataString());
        }
    }

    @Test
    public void bannerIsShownWithComputedHeight() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LinearLayout ad = activity.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdView);
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The container height is the banner's 50 dp converted to pixels with the system density
        // and rounded.
        assertEquals(Math.round(50 * density), ad.getLayoutParams().height);
    }

    @Test
    public void privacyButtonOpensConsentScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View privacy = activity.findViewById(R.id.btnPrivacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());

        // The click must set the one-shot flag that makes the launcher show the form again, open
        // that screen and finish the main screen.
        privacy.performClick();
        assertTrue(activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE)
                .getBoolean("SETTINGS_FORCE_ADMOB_CONSENT_V2", false));
        assertEquals(CookieLortActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
