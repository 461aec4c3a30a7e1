/*
 * Builds TimingsActivity under Robolectric in two states. With a saved city, it shows six times
 * equal to what PrayerTimesCalculator gives for those coordinates today. With none, it opens
 * LocationDialog, and the typed place is then shown, stored through LocationProvider and broadcast
 * under the action timings_location_receiver. Both tests call
 * CalendarFragmentTest.awayFromMidnight before anything reads the date.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import app.calendar.view.CalendarFragmentTest;
import app.ramadan.timings.PrayerTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class TimingsActivityTest {
    /**
     * View ids are listed in the order getTimings returns its list: index 1 is sunrise and index 4
     * is maghrib, which the second test relies on.
     */
    private static final int[] TIMES = {R.id.tv_fajr, R.id.tv_sunrise, R.id.tv_dhuhr, R.id.tv_asr, R.id.tv_maghrib, R.id.tv_isha};

    private static String text(TimingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysSixTimesForTheSavedCity() throws InterruptedException {
        CalendarFragmentTest.awayFromMidnight();
        new LocationProvider(RuntimeEnvironment.getApplication()).save("Islamabad", "33.6844", "73.0479");
        TimingsActivity activity = Robolectric.buildActivity(TimingsActivity.class).setup().get();

        // No dialog is expected because a city was already saved.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Islamabad", text(activity, R.id.tv_timings_city));
        List<String> today = new PrayerTimesCalculator(activity).getTimings(Calendar.getInstance(), 33.6844, 73.0479);
        for (int i = 0; i < TIMES.length; i++) {
            assertEquals(today.get(i), text(activity, TIMES[i]));
            // Each time is a 12-hour string with a two-digit hour, such as 05:07 AM.
            assertTrue(text(activity, TIMES[i]).matches("\\d\\d:\\d\\d [AP]M"));
        }
    }

    @Test
    public void withNoCityAsksForOneThenSavesShowsAndBroadcastsIt() throws InterruptedException {
        CalendarFragmentTest.awayFromMidnight();
        Application app = RuntimeEnvironment.getApplication();
        TimingsActivity activity = Robolectric.buildActivity(TimingsActivity.class).setup().get();
        // Without a saved location, the latest dialog is the LocationDialog the activity opened
        // during setup.
        LocationDialog dialog = (LocationDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((AutoCompleteTextView) dialog.findViewById(R.id.dialog_manual_view)).setText("mecca, saudi arabia");
        // The typed text is lower case and also names a country; the assertions below expect only
        // Mecca, capitalised, with coordinates 21.4225, 39.8262.
        dialog.findViewById(R.id.dialog_okay).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Mecca", text(activity, R.id.tv_timings_city));
        assertEquals(new PrayerTimesCalculator(activity).getTimings(Calendar.getInstance(), 21.4225, 39.8262).get(4),
                text(activity, R.id.tv_maghrib));
        LocationProvider saved = new LocationProvider(app);
        assertEquals("Mecca", saved.getCity());
        assertEquals(21.4225, Double.parseDouble(saved.getLatitude()), 1e-9);
        Intent sent = null;
        // Every broadcast sent so far is scanned and the last one with the timings action is kept;
        // lat and lng travel as double extras.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("timings_location_receiver".equals(intent.getAction())) sent = intent;
        }
        assertEquals("Mecca", sent.getStringExtra("city"));
        assertEquals(21.4225, sent.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(39.8262, sent.getDoubleExtra("lng", 0), 1e-9);
    }
}
