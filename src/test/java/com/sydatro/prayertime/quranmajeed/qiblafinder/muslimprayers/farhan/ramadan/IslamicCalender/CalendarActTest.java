/*
 * Checks that a Hijri adjustment stored as AdjustValue in DateAdjustPref reaches the calendar
 * grid, the Hijri header and the Ramadan table. With value 2 and a saved Karachi location, March
 * 2025 must show Hijri day 1 and the header 1 Ramadan, 1446. The Ramadan table's first row must be
 * the Gregorian date that Joda's IslamicChronology gives for 1 Ramadan of the current Hijri year.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;

import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.calendar.view.CalendarFragmentTest;
import app.ramadan.calendar.ui.RamadanCalendarFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class CalendarActTest {

    @Test
    public void savedHijriAdjustmentReachesGridHeaderAndRamadanTable() {
        Context context = RuntimeEnvironment.getApplication();
        // What SettingsActivity saves: 2 = the tabular date unmoved (the default 1 is a day behind).
        context.getSharedPreferences("DateAdjustPref", Context.MODE_PRIVATE).edit().putInt("AdjustValue", 2).commit();
        new LocationProvider(context).save("Karachi", "24.8607", "67.0011");
        // AsyncTasks run inline, so the calendar data is ready without waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        CalendarAct act = CalendarFragmentTest.launch();
        CalendarFragmentTest.goTo(act, "March, 2025");
        GridView grid = act.findViewById(R.id.gridCalendar);
        assertEquals("1", CalendarFragmentTest.hijriUnder(grid, 1));
        // Index 8 of the zero-based month names is the ninth month, while Joda's month 9 below is
        // one-based.
        String ramadan = act.getResources().getStringArray(R.array.islamic_month_name)[8];
        assertEquals("1 " + ramadan + ", 1446", CalendarFragmentTest.text(act, R.id.tv_hijri_date));

        act.findViewById(R.id.btn_ramadan).performClick();
        // Idling runs what the Ramadan button posted before the first row is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // 1 Ramadan of this Hijri year, the tabular date unmoved.
        IslamicChronology islamic = IslamicChronology.getInstance();
        LocalDate first = new LocalDate(new LocalDate(islamic).getYear(), 9, 1, islamic);
        // Both sides go through the same label helper, so only the date itself has to match.
        assertEquals(RamadanCalendarFragmentTest.label(first.toDateTimeAtStartOfDay().toDate()),
                RamadanCalendarFragmentTest.row(act, 0).gregorianDateText.getText().toString());
    }
}
