/*
 * Opens SettingsActivity as a user would, from MainActivity's navigation drawer, and checks two
 * settings. The Hijri adjustment spinner must write to DateAdjustPrefs and be restored on
 * reopening. The reminder switch must schedule an AlarmManager alarm for the next prayer at the
 * saved location; the test then fires the alarm, follows the posted notification into
 * AlarmNotification and turns the switch off again. The alarm test changes the default time zone,
 * and restoreZone puts it back after each test.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.donotdisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper.AlarmReceiver;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AlarmNotification;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.calendar.prefs.DateAdjustPrefs;
import app.ramadan.timings.PrayerTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The machine's zone, captured when each test instance is made and restored in restoreZone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static SettingsActivity openFromDrawer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Selecting the drawer's settings item records the started intent instead of opening the
        // screen; that intent is read here and used to build SettingsActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void hijriAdjustmentIsSavedWhereTheCalendarReadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = openFromDrawer();
        Spinner spinner = settings.findViewById(R.id.hijri_adjust_spinner);
        // Position 1 is selected when nothing was saved.
        assertEquals(1, spinner.getSelectedItemPosition());
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The selected position is stored as the adjustment value itself: position 3 gives 3.
        assertEquals(3, new DateAdjustPrefs(app).getAdjustValue());

        // A fresh SettingsActivity built without the drawer intent reads the stored value back
        // into the spinner.
        Spinner reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.hijri_adjust_spinner);
        assertEquals(3, reopened.getSelectedItemPosition());
    }

    @Test
    public void reminderSwitchSchedulesTheNextPrayerWhoseAlarmNotifiesAndOpensTheReminder() throws Exception {
        // The saved location's own zone (no daylight saving), whatever the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        Application app = RuntimeEnvironment.getApplication();
        new LocationProvider(app).save("Islamabad", "33.6844", "73.0479");
        SettingsActivity settings = openFromDrawer();
        // nextPrayer uses the same coordinates as the saved Islamabad location.
        long before = nextPrayer(app, Calendar.getInstance());
        settings.findViewById(R.id.reminder_switch).performClick();
        long after = nextPrayer(app, Calendar.getInstance());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A prayer time may pass during the click: the next one seen before or after it is right.
        assertTrue(alarm.getTriggerAtMs() == before || alarm.getTriggerAtMs() == after);

        // Firing delivers the PendingIntent to AlarmReceiver; after the looper runs, exactly one
        // notification is posted and one alarm is scheduled.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(AlarmNotification.class.getName(), open.getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());

        AlarmNotification reminder = Robolectric.buildActivity(AlarmNotification.class, open).setup().get();
        assertEquals("Prayer Reminder", ((TextView) reminder.findViewById(R.id.reminder_title)).getText().toString());
        // The reminder text names one of the five prayers, never Sunrise, followed by something in
        // parentheses.
        assertTrue(((TextView) reminder.findViewById(R.id.reminder_text)).getText().toString()
                .matches("Lets Go for (Fajr|Dhuhr|Asr|Maghrib|Isha) \\(.+\\)"));
        reminder.findViewById(R.id.reminder_ok).performClick();
        assertTrue(reminder.isFinishing());

        settings.findViewById(R.id.reminder_switch).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The first of today's and tomorrow's prayer times (Sunrise is none) after now. */
    private static long nextPrayer(Application app, Calendar now) throws Exception {
        // hh and a parse the 12-hour strings getTimings returns, such as 05:07 PM, in the default
        // zone set by the calling test.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        for (int day = 0; day < 2; day++) {
            // The clone keeps now unchanged while the date moves forward one day on the second
            // pass.
            Calendar date = (Calendar) now.clone();
            date.add(Calendar.DAY_OF_MONTH, day);
            List<String> timings = new PrayerTimesCalculator(app).getTimings(date, 33.6844, 73.0479);
            String ymd = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
            for (int i = 0; i < timings.size(); i++) {
                long at = format.parse(ymd + " " + timings.get(i)).getTime();
                // Index 1 is Sunrise and is skipped. For example, at 23:00 after Isha, today has
                // no later time, so tomorrow's Fajr at index 0 is returned.
                if (i != 1 && at > now.getTimeInMillis()) return at;
            }
        }
        // Reached only if neither day has a prayer after now.
        throw new AssertionError("no prayer in two days");
    }
}
