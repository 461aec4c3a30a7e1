/*
 * Binds three settings controls to stored values: each control starts from its stored value and
 * writes back on every change. The reminder switch also arms or cancels one alarm.
 * scheduleReminder and prayerTimes are static and need only a Context. They turn
 * PrayerTimesCalculator's text times at the saved location into Calendar instants.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.donotdisturb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.ui.PlaceListOnMapActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper.AlarmReceiver;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.calendar.prefs.DateAdjustPrefs;
import app.ramadan.timings.PrayerTimesCalculator;

/**
 * The drawer's Settings: the Hijri date adjustment (DateAdjustPrefs "AdjustValue"), the prayer
 * reminder switch (an alarm for AlarmReceiver at the next prayer time of the saved location) and
 * the places service URL.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final String PREFS = "ReminderPref";
    public static final String KEY_REMINDER = "prayer_reminder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);

        DateAdjustPrefs adjustPrefs = new DateAdjustPrefs(this);
        Spinner adjustSpinner = findViewById(R.id.hijri_adjust_spinner);
        adjustSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.hijri_adjust_options,
                android.R.layout.simple_spinner_dropdown_item));
        // The stored adjustment is used directly as the spinner position, so the stored value and
        // the order of hijri_adjust_options must agree.
        adjustSpinner.setSelection(adjustPrefs.getAdjustValue());
        adjustSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position itself is stored, not the option's text.
                adjustPrefs.setAdjustValue(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        SwitchCompat reminderSwitch = findViewById(R.id.reminder_switch);
        // The saved state is applied before the listener is attached, so opening the screen
        // neither schedules nor cancels anything.
        reminderSwitch.setChecked(prefs.getBoolean(KEY_REMINDER, false));
        reminderSwitch.setOnCheckedChangeListener((button, checked) -> {
            prefs.edit().putBoolean(KEY_REMINDER, checked).apply();
            // Turning the switch on arms the next alarm. Turning it off cancels through an equal
            // PendingIntent, since reminderIntent builds it with the same request code and
            // receiver.
            if (checked) {
                scheduleReminder(this);
            } else {
                ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(reminderIntent(this));
            }
        });

        SharedPreferences placesPrefs = getSharedPreferences(PlaceListOnMapActivity.PREFS, MODE_PRIVATE);
        EditText urlInput = findViewById(R.id.places_service_url_input);
        urlInput.setText(placesPrefs.getString(PlaceListOnMapActivity.KEY_SERVICE_URL, getString(R.string.places_service_url)));
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is saved at once with surrounding spaces trimmed, and
                // PlaceListOnMapActivity reads it on its next start.
                placesPrefs.edit().putString(PlaceListOnMapActivity.KEY_SERVICE_URL, s.toString().trim()).apply();
            }
        });
    }

    private static PendingIntent reminderIntent(Context context) {
        // The same request code and receiver Intent give an equal PendingIntent each time. A new
        // alarm therefore replaces the old one, and cancel finds it. FLAG_IMMUTABLE supplies the
        // mutability flag that recent Android releases require.
        return PendingIntent.getBroadcast(context, AppUtils.notificationId, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the reminder alarm at the first prayer time (Sunrise is none) after now. */
    public static void scheduleReminder(Context context) {
        Calendar now = Calendar.getInstance();
        // Only today and tomorrow are searched. At 23:00, with Isha already past today, day 1
        // yields tomorrow's Fajr.
        for (int day = 0; day < 2; day++) {
            Calendar date = (Calendar) now.clone();
            date.add(Calendar.DAY_OF_MONTH, day);
            Calendar[] times = prayerTimes(context, date);
            for (int i = 0; i < times.length; i++) {
                // Index 1 is Sunrise's place in the timings order. A time equal to now is not
                // after it, so it is passed over.
                if (i != 1 && times[i].after(now)) {
                    ((AlarmManager) context.getSystemService(ALARM_SERVICE))
                            .set(AlarmManager.RTC_WAKEUP, times[i].getTimeInMillis(), reminderIntent(context));
                    // Returning at the first match means one call sets at most one alarm; if
                    // nothing lies ahead in both days, none is set.
                    return;
                }
            }
        }
    }

    /**
     * The day's Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha at the saved location, from
     * PrayerTimesCalculator's "hh:mm a" timings.
     */
    public static Calendar[] prayerTimes(Context context, Calendar date) {
        LocationProvider location = new LocationProvider(context);
        List<String> timings = new PrayerTimesCalculator(context).getTimings(date,
                Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        // Parsing in UTC makes getTime the plain offset from midnight. For example, "07:45 PM"
        // gives 1185 minutes, which becomes hour 19 and minute 45 below.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar[] times = new Calendar[timings.size()];
        for (int i = 0; i < times.length; i++) {
            long minuteOfDay;
            try {
                // Dividing by 60000 turns milliseconds into whole minutes since midnight.
                minuteOfDay = format.parse(timings.get(i)).getTime() / 60000;
            } catch (ParseException e) {
                // A time string that cannot be parsed stops the caller with an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
            // Each time is a copy of date, so it keeps that day and date's time zone, and only the
            // clock fields are replaced.
            times[i] = (Calendar) date.clone();
            times[i].set(Calendar.HOUR_OF_DAY, (int) (minuteOfDay / 60));
            times[i].set(Calendar.MINUTE, (int) (minuteOfDay % 60));
            times[i].set(Calendar.SECOND, 0);
            times[i].set(Calendar.MILLISECOND, 0);
        }
        return times;
    }
}
