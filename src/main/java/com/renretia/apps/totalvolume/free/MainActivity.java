/*
 * Lets the user set the system, ringer, media, alarm, notification and voice-call volumes as
 * percentages, either with one slider per stream or with fixed-percentage buttons that move all
 * six sliders. Each slider's listener turns a slider change into a stream volume through
 * SetSetting and updates the matching percent label. On create, the slider positions come from a
 * private cache file written in onDestroy, so a percentage the user chose is kept as long as the
 * device volume has not changed since. The activity also loads an adaptive banner ad, shows a
 * privacy button when a consent form is available, and opens a store page from several views.
 */
package com.renretia.apps.totalvolume.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MainActivity extends AppCompatActivity {

    public static boolean consentFormAvailable = false;

    /**
     * Name of the private app file that holds the device volume and slider percentage of each
     * stream between launches.
     */
    private final String cacheFile = "volumes";

    private SeekBar sbSystem = null;
    private SeekBar sbRinger = null;
    private SeekBar sbMusic = null;
    private SeekBar sbAlarm = null;
    private SeekBar sbNotification = null;
    private SeekBar sbVoiceCall = null;

    /**
     * Per-stream pairing of the current device volume with the values last saved to the cache
     * file, used only by setProgress(SeekBar, VolumeType) when the sliders are first positioned.
     */
    VolumeType vtSystem = null;
    VolumeType vtRinger = null;
    VolumeType vtMusic = null;
    VolumeType vtAlarm = null;
    VolumeType vtNotification = null;
    VolumeType vtVoiceCall = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Everything in onCreate runs in one try, so any exception (for example a cache string
        // with fewer than six entries or a non-numeric value) silently skips all the remaining
        // steps, including ads and the privacy button.
        try {
            initSeekBarHandles();
            initCommercialClickHandlers();

            //load last setting
            String contents = readFromCacheFile(MainActivity.this, cacheFile);

            // The cache holds six "deviceValue,percent" pairs separated by ";", in the order
            // system, ring, music, alarm, notification, voice call, which matches the order
            // onDestroy writes them in.
            String[] sCache = contents.split(";");

            GetSetting s_sys = new GetSetting(getApplicationContext(), AudioManager.STREAM_SYSTEM);
            GetSetting s_ri = new GetSetting(getApplicationContext(), AudioManager.STREAM_RING);
            GetSetting s_mu = new GetSetting(getApplicationContext(), AudioManager.STREAM_MUSIC);
            GetSetting s_al = new GetSetting(getApplicationContext(), AudioManager.STREAM_ALARM);
            GetSetting s_no = new GetSetting(getApplicationContext(), AudioManager.STREAM_NOTIFICATION);
            GetSetting s_vc = new GetSetting(getApplicationContext(), AudioManager.STREAM_VOICE_CALL);

            // An empty string means no cache file yet or a failed read, so every stream gets 0/0
            // as file values and its percentage is derived from the device volume alone.
            if (!contents.equals("")) {
                //calc percentage
                String[] split = sCache[0].split(",");
                // For example, a cache entry "7,50" gives valueFile 7 and percentFile 50 for the
                // system stream.
                vtSystem = new VolumeType(s_sys.iValue, s_sys.iMaxValue, Integer.valueOf(split[0]), Integer.valueOf(split[1]));

                split = sCache[1].split(",");
                vtRinger = new VolumeType(s_ri.iValue, s_ri.iMaxValue, Integer.valueOf(split[0]), Integer.valueOf(split[1]));

                split = sCache[2].split(",");
                vtMusic = new VolumeType(s_mu.iValue, s_mu.iMaxValue, Integer.valueOf(split[0]), Integer.valueOf(split[1]));

                split = sCache[3].split(",");
                vtAlarm = new VolumeType(s_al.iValue, s_al.iMaxValue, Integer.valueOf(split[0]), Integer.valueOf(split[1]));

                split = sCache[4].split(",");
                vtNotification = new VolumeType(s_no.iValue, s_no.iMaxValue, Integer.valueOf(split[0]), Integer.valueOf(split[1]));

                split = sCache[5].split(",");
                vtVoiceCall = new VolumeType(s_vc.iValue, s_vc.iMaxValue, Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            } else {
                //calc percentage
                vtSystem = new VolumeType(s_sys.iValue, s_sys.iMaxValue, 0, 0);
                vtRinger = new VolumeType(s_ri.iValue, s_ri.iMaxValue, 0, 0);
                vtMusic = new VolumeType(s_mu.iValue, s_mu.iMaxValue, 0, 0);
                vtAlarm = new VolumeType(s_al.iValue, s_al.iMaxValue, 0, 0);
                vtNotification = new VolumeType(s_no.iValue, s_no.iMaxValue, 0, 0);
                vtVoiceCall = new VolumeType(s_vc.iValue, s_vc.iMaxValue, 0, 0);
            }

            // The sliders must be positioned after all six VolumeType objects exist, because each
            // call also triggers the slider listener that writes the stream volume back.
            setProgress(sbSystem, vtSystem);
            setProgress(sbRinger, vtRinger);
            setProgress(sbMusic, vtMusic);
            setProgress(sbAlarm, vtAlarm);
            setProgress(sbNotification, vtNotification);
            setProgress(sbVoiceCall, vtVoiceCall);

            //init ads
            AdSize adSize = getAdSize(this);
            AdView adView = new AdView(this);
            // getAdSize returns null when it fails, and then the standard banner size is used.
            if (adSize != null)
                adView.setAdSize(adSize);
            else
                adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            final LinearLayout llAd = findViewById(R.id.ad);

            // Converts dp to pixels using the display density. For example, density 2 (320 dpi)
            // gives a 50 dp banner 100 px.
            float screenDensity = Resources.getSystem().getDisplayMetrics().density;

            // The container height follows the chosen ad size, and 50 dp is the height used for
            // the standard-banner fallback.
            int adHeightPixels = adSize != null
                    ? Math.round(adSize.getHeight() * screenDensity)
                    : Math.round(50f * screenDensity);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, adHeightPixels);

            layoutParams.setMargins(
                    0,
                    getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin),
                    0,
                    0);

            llAd.setLayoutParams(layoutParams);

            // The ad view is placed in the container only once an ad has loaded, so nothing is
            // added to the layout if loading fails.
            adView.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            try {
                                llAd.removeAllViews();
                                llAd.addView(adView);
                                llAd.setVisibility(RelativeLayout.VISIBLE);
                            } catch (Exception e) {
                            }
                        }
                    });
            adView.loadAd(new AdRequest.Builder().build());

            // Runs last, so it is skipped if any earlier step in onCreate throws.
            setupPrivacyButton();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        //store current setting
        try {
            // The current device volumes are saved next to the slider positions, so the next
            // launch can tell whether a stream was changed outside this screen.
            GetSetting s_sys = new GetSetting(getApplicationContext(), AudioManager.STREAM_SYSTEM);
            GetSetting s_ri = new GetSetting(getApplicationContext(), AudioManager.STREAM_RING);
            GetSetting s_mu = new GetSetting(getApplicationContext(), AudioManager.STREAM_MUSIC);
            GetSetting s_al = new GetSetting(getApplicationContext(), AudioManager.STREAM_ALARM);
            GetSetting s_no = new GetSetting(getApplicationContext(), AudioManager.STREAM_NOTIFICATION);
            GetSetting s_vc = new GetSetting(getApplicationContext(), AudioManager.STREAM_VOICE_CALL);

            // Builds the same "deviceValue,percent;" layout that onCreate parses, in the same
            // stream order.
            String sValues = "";
            sValues += s_sys.iValue + "," + sbSystem.getProgress() + ";";
            sValues += s_ri.iValue + "," + sbRinger.getProgress() + ";";
            sValues += s_mu.iValue + "," + sbMusic.getProgress() + ";";
            sValues += s_al.iValue + "," + sbAlarm.getProgress() + ";";
            sValues += s_no.iValue + "," + sbNotification.getProgress() + ";";
            // The last pair has no trailing ";", and String.split gives six entries either way.
            sValues += s_vc.iValue + "," + sbVoiceCall.getProgress();

            writeToCacheFile(MainActivity.this, cacheFile, sValues);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    private void setupPrivacyButton() {
        try {
            final Button button = this.findViewById(R.id.btnPrivacy);
            final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(getApplicationContext());

            // Asynchronous. The success callback reveals the privacy button only when the consent
            // SDK reports that a form is available, and errors are ignored, so the button keeps
            // its layout visibility.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    new AdHelper().getConsentRequestParameters(this),
                    () -> {
                        try {
                            if (consentInformation.isConsentFormAvailable()) {
                                button.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    },
                    formError -> {

                    });

            // Sets a preference flag, then replaces this screen with CookieLortActivity in a
            // cleared task.
            button.setOnClickListener(view -> {
                try {
                    SharedPreferences prefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
                    // commit() writes synchronously, so the flag is stored before the activity
                    // finishes.
                    prefs.edit().putBoolean("SETTINGS_FORCE_ADMOB_CONSENT_V2", true).commit();

                    Intent intent = new Intent(getApplicationContext(), CookieLortActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    finish();
                } catch (Exception e) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only moves the sliders, and each slider's listener then applies the percentage to its own
     * stream and label.
     */
    private void setAllVolume(int percent) {
        try {
            sbSystem.setProgress(percent);
            sbRinger.setProgress(percent);
            sbMusic.setProgress(percent);
            sbAlarm.setProgress(percent);
            sbNotification.setProgress(percent);
            sbVoiceCall.setProgress(percent);
        } catch (Exception e) {
        }
    }

    private void setProgress(SeekBar sb, VolumeType vt) {
        try {
            int percent = 0;

            // A device value that equals the cached one restores the cached percentage exactly.
            // Otherwise the percentage comes from the device volume, and a maximum of 0 leaves it
            // at 0. For example, device 7 of 15 that differs from the cache gives (100*7)/15 =
            // 46.67, truncated to 46.
            if (vt.valueDevice == vt.valueFile)
                percent = vt.percentFile;
            else if (vt.valueDevice == vt.maxValueDevice)
                percent = 100;
            else if (vt.maxValueDevice > 0)
                percent = (int) ((100 * (float) vt.valueDevice) / vt.maxValueDevice);
            setProgress(sb, percent);
        } catch (Exception e) {
        }
    }

    private void setProgress(SeekBar sb, int percent) {
        try {
            // A SeekBar only notifies its listener when the progress actually changes. Setting 100
            // first therefore makes the next call a change for any percent below 100, so the
            // listener runs and applies the value to the stream. For 100 itself, the first call is
            // the one that fires.
            sb.setProgress(100);
            sb.setProgress(percent);

            TextView txt = null;
            // Picks the label that belongs to the slider by view id, and an unknown id leaves txt
            // null, so the exception is swallowed.
            if (sb.getId() == R.id.sbSystem)
                txt = this.findViewById(R.id.txtSystemProgress);
            else if (sb.getId() == R.id.sbRinger)
                txt = this.findViewById(R.id.txtRingerProgress);
            else if (sb.getId() == R.id.sbMusic)
                txt = this.findViewById(R.id.txtMusicProgress);
            else if (sb.getId() == R.id.sbAlarm)
                txt = this.findViewById(R.id.txtAlarmProgress);
            else if (sb.getId() == R.id.sbNotification)
                txt = this.findViewById(R.id.txtNotificationProgress);
            else if (sb.getId() == R.id.sbVoiceCall)
                txt = this.findViewById(R.id.txtVoiceCallProgress);

            txt.setText(Integer.valueOf(percent).toString() + "%");
        } catch (Exception e) {
        }
    }

    /**
     * One instance per slider, each bound to the AudioManager stream the slider controls.
     */
    private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private int streamType = 0;

        public MySeekBarChangeListener(int streamType) {
            this.streamType = streamType;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Runs for programmatic changes as well as user drags, because fromUser is not
                // checked, so setProgress and setAllVolume also change device volumes.
                new SetSetting(getApplicationContext(), this.streamType, progress);

                TextView txt = null;
                if (seekBar.getId() == R.id.sbSystem)
                    txt = findViewById(R.id.txtSystemProgress);
                else if (seekBar.getId() == R.id.sbRinger)
                    txt = findViewById(R.id.txtRingerProgress);
                else if (seekBar.getId() == R.id.sbMusic)
                    txt = findViewById(R.id.txtMusicProgress);
                else if (seekBar.getId() == R.id.sbAlarm)
                    txt = findViewById(R.id.txtAlarmProgress);
                else if (seekBar.getId() == R.id.sbNotification)
                    txt = findViewById(R.id.txtNotificationProgress);
                else if (seekBar.getId() == R.id.sbVoiceCall)
                    txt = findViewById(R.id.txtVoiceCallProgress);

                txt.setText(Integer.valueOf(progress).toString() + "%");
            } catch (Exception e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // A preview plays only when the user lets go of the slider, not on every progress
                // step.
                playSound(this.streamType);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plays the default ringtone, notification or alarm sound for the matching stream, and the
     * general default sound for any other stream, briefly on that stream.
     */
    private void playSound(int iStream) {
        int ringtoneType = RingtoneManager.TYPE_RINGTONE;

        if (iStream == AudioManager.STREAM_RING)
            ringtoneType = RingtoneManager.TYPE_RINGTONE;
        else if (iStream == AudioManager.STREAM_NOTIFICATION)
            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
        else if (iStream == AudioManager.STREAM_ALARM)
            ringtoneType = RingtoneManager.TYPE_ALARM;
        else
            ringtoneType = RingtoneManager.TYPE_ALL;

        try {
            Uri ringToneUri = RingtoneManager.getDefaultUri(ringtoneType);
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(this, ringToneUri);
            AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            // No sound is prepared or played when the stream is muted.
            if (am.getStreamVolume(iStream) != 0) {
                mp.setAudioStreamType(iStream);
                mp.prepare();
                mp.start();
                // Blocks the calling thread for 300 ms, which here is the UI thread of the slider
                // callback.
                Thread.sleep(300);
                mp.stop();
            }
            // Release runs on both the played and the muted path, but not when an earlier call
            // throws.
            mp.release();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the file contents with the given text encoded as UTF-8, and failures are ignored.
     */
    private void writeToCacheFile(Context context, String idForFile, String workingText) {
        try {
            OutputStreamWriter osw = new OutputStreamWriter(
                    context.openFileOutput(idForFile, Context.MODE_PRIVATE), "utf8");
            osw.write(workingText, 0, workingText.length());
            osw.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the whole file as UTF-8 text. A missing file makes openFileInput throw, which leads
     * to the empty-string return.
     */
    private String readFromCacheFile(Context context, String idForFile) {
        try {
            InputStreamReader isr = new InputStreamReader(context.openFileInput(idForFile), "utf8");
            StringBuffer readWorkingText = new StringBuffer();
            char[] inputBuffer = new char[128];
            int charRead;
            charRead = isr.read(inputBuffer, 0, 128);

            // read returns -1 at end of stream, which ends the loop after the last 128-character
            // chunk.
            while (charRead > 0) {
                readWorkingText.append(new String(inputBuffer, 0, charRead));
                charRead = isr.read(inputBuffer, 0, 128);
            }
            isr.close();
            return readWorkingText.toString();
        } catch (Exception e) {
        }

        // Empty string means "no usable cache" to onCreate.
        return "";
    }

    /**
     * Must run before any setProgress call, since those methods read these fields and rely on the
     * listeners installed here.
     */
    private void initSeekBarHandles() {
        sbSystem = this.findViewById(R.id.sbSystem);
        sbRinger = this.findViewById(R.id.sbRinger);
        sbMusic = this.findViewById(R.id.sbMusic);
        sbAlarm = this.findViewById(R.id.sbAlarm);
        sbNotification = this.findViewById(R.id.sbNotification);
        sbVoiceCall = this.findViewById(R.id.sbVoiceCall);

        sbSystem.setOnSeekBarChangeListener(new MySeekBarChangeListener(AudioManager.STREAM_SYSTEM));
        sbRinger.setOnSeekBarChangeListener(new MySeekBarChangeListener(AudioManager.STREAM_RING));
        sbMusic.setOnSeekBarChangeListener(new MySeekBarChangeListener(AudioManager.STREAM_MUSIC));
        sbAlarm.setOnSeekBarChangeListener(new MySeekBarChangeListener(AudioManager.STREAM_ALARM));
        sbNotification.setOnSeekBarChangeListener(new MySeekBarChangeListener(AudioManager.STREAM_NOTIFICATION));
        sbVoiceCall.setOnSeekBarChangeListener(new MySeekBarChangeListener(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * Maps each fixed-percentage button to a level for all streams. A view with any other id does
     * nothing.
     */
    public void onClickFixedVolume(View view) {
        try {
            if (view.getId() == R.id.btnPercent0)
                setAllVolume(0);
            else if (view.getId() == R.id.btnPercent25)
                setAllVolume(25);
            else if (view.getId() == R.id.btnPercent50)
                setAllVolume(50);
            else if (view.getId() == R.id.btnPercent75)
                setAllVolume(75);
            else if (view.getId() == R.id.btnPercent100)
                setAllVolume(100);
        } catch (Exception e) {
        }
    }

    /**
     * Shared click handler that opens the app's store page in a new task.
     */
    View.OnClickListener androidMarket = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renretia.apps.totalvolume"));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Every view listed here opens the same store page, and a missing view id makes this throw,
     * which ends onCreate early through its try.
     */
    private void initCommercialClickHandlers() {
        ImageView imageView = this.findViewById(R.id.imageView1);
        imageView.setOnClickListener(androidMarket);

        TextView txt = this.findViewById(R.id.textView1);
        txt.setOnClickListener(androidMarket);

        TextView tv = this.findViewById(R.id.textView5);
        tv.setOnClickListener(androidMarket);

        LinearLayout ll2 = this.findViewById(R.id.relativeLayout5);
        ll2.setOnClickListener(androidMarket);

        ll2 = this.findViewById(R.id.ll2);
        ll2.setOnClickListener(androidMarket);
    }

    /**
     * Computes an anchored adaptive banner for the current orientation, sized to the full screen
     * width in dp.
     */
    private static AdSize getAdSize(Activity activity) {
        try {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // For example, 1080 px at density 3.0 gives an ad width of 360 dp.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        } catch (Exception e) {
            // A null result makes onCreate fall back to the standard banner and a 50 dp container.
            return null;
        }
    }
}
