/*
 * Starts the home screen under Robolectric and checks its grid, toolbar title and Hijri date, and
 * what each grid cell opens. launch() is package-visible and is shared with the other home-screen
 * tests.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.TimingsActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities.SurahListActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender.CalendarAct;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.ui.PlaceListOnMapActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.QiblaActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.IslamicQuotes;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.NameActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.moon.MoonActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua.Dua;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma.Kalma;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt.Naats;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih.TasbihMain;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The home screen starts and its grid opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes one started intent, so the loop empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the start-up's permission request
        }
        return activity;
    }

    /** Today's Hijri date as the home screen writes it, for today in the default time zone. */
    private static String hijriToday(String[] months) {
        Calendar now = Calendar.getInstance();
        // Takes today's year, month and day in the default time zone. It places them at UTC
        // midnight and reads that day in the Islamic chronology.
        LocalDate hijri = new LocalDate(new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE)).toDateTimeAtStartOfDay(DateTimeZone.UTC), IslamicChronology.getInstanceUTC());
        // The day shown is one less than the chronology's day, and the 1-based month picks its
        // name from the array. For example, Hijri day 10 of month 9 is written as "9 ", then
        // months[8], a comma and the year.
        return (hijri.getDayOfMonth() - 1) + " " + months[hijri.getMonthOfYear() - 1] + "," + hijri.getYear();
    }

    @Test
    public void startShowsGridToolbarTitleAndHijriDate() {
        String[] months = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.islamic_month_name);
        String before = hijriToday(months);
        MainActivity activity = launch();
        String after = hijriToday(months);
        GridView grid = activity.findViewById(R.id.simpleGridView);
        assertEquals(12, grid.getAdapter().getCount());
        int[] icons = {R.drawable.dua_select, R.drawable.prayertime_select, R.drawable.qurankareem_select,
                R.drawable.qibla_select, R.drawable.calender_select, R.drawable.nearmosque_select,
                R.drawable.naats_select, R.drawable.kalmas_select, R.drawable.quotes_select,
                R.drawable.holynames_select, R.drawable.moonlife_select, R.drawable.muslim_tasbih_select};
        for (int i = 0; i < icons.length; i++) {
            // Each cell is an ImageView, and its drawable must come from the icon resource at the
            // same position.
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertEquals(icons[i], shadowOf(cell.getDrawable()).getCreatedFromResId());
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Muslim Prayers", toolbar.getTitle().toString());

        // Midnight may pass during the start: either day's date is right.
        String shown = ((TextView) activity.findViewById(R.id.tv_islamicdate)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void eachGridPositionOpensItsScreen() {
        Class<?>[] targets = {Dua.class, TimingsActivity.class, SurahListActivity.class, QiblaActivity.class,
                CalendarAct.class, PlaceListOnMapActivity.class, Naats.class, Kalma.class, IslamicQuotes.class,
                NameActivity.class, MoonActivity.class, TasbihMain.class};
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.simpleGridView);
        for (int i = 0; i < targets.length; i++) {
            // Passes the position as the row id too, with no view, as an item click would.
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("position " + i, started);
            assertEquals("position " + i, targets[i].getName(), started.getComponent().getClassName());
        }
        // The mosque cell, position 5, also tells the map screen which kind of place to list.
        grid.performItemClick(null, 5, 5);
        Intent mosques = shadowOf(activity).getNextStartedActivity();
        assertEquals("mosque", mosques.getStringExtra("location_type"));
    }
}
