/*
 * Shows the reminder for the prayer whose time today lies closest to now, before or after, using
 * the times SettingsActivity computes. The index of the chosen time picks its name from
 * PRAYER_NAMES, so the two arrays must share one order.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.donotdisturb.SettingsActivity;

import java.util.Calendar;

/**
 * The screen the prayer reminder notification opens: the reminder for the prayer whose time is
 * nearest to now at the saved location.
 */
public class AlarmNotification extends AppCompatActivity {
    /**
     * Indexed by the same positions as the Calendar array returned by prayerTimes.
     */
    private static final int[] PRAYER_NAMES = {R.string.timing_fajr, R.string.timing_sunrise, R.string.timing_dhuhr,
            R.string.timing_asr, R.string.timing_maghrib, R.string.timing_isha};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_notification);
        setTitle(AppUtils.reminderTitle);
        Calendar now = Calendar.getInstance();
        Calendar[] times = SettingsActivity.prayerTimes(this, now);
        int nearest = 0;
        // The scan starts at 2 with fajr as the first candidate, so index 1 (sunrise) is never
        // picked; e.g. at 13:10 with dhuhr at 12:30 and asr at 16:00, dhuhr is 40 minutes away
        // against 170, so dhuhr wins.
        for (int i = 2; i < times.length; i++) {
            if (Math.abs(times[i].getTimeInMillis() - now.getTimeInMillis())
                    < Math.abs(times[nearest].getTimeInMillis() - now.getTimeInMillis())) {
                nearest = i;
            }
        }
        ((TextView) findViewById(R.id.reminder_title)).setText(AppUtils.reminderTitle);
        ((TextView) findViewById(R.id.reminder_text)).setText(AppUtils.letsGoText + " " + getString(PRAYER_NAMES[nearest])
                + " (" + DateFormat.getTimeFormat(this).format(times[nearest].getTime()) + ")");
        // The OK button only closes the screen.
        findViewById(R.id.reminder_ok).setOnClickListener(v -> finish());
    }
}
