/*
 * Robolectric tests of the Ramadan tab in the calendar activity: the 29-row sehri and iftar table,
 * hiding of today's row, the location prompt and broadcast, and surviving recreation or leaving
 * mid-build. Expected rows come from the same PrayerTimesCalculator the app uses and from
 * Joda-Time's Islamic chronology shifted back one day, so the checks follow the current Hijri
 * year. The Before method runs background tasks inline, so the table exists as soon as the tab
 * opens.
 */
package app.ramadan.calendar.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationDialog;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender.CalendarAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;

import app.calendar.view.CalendarFragmentTest;
import app.ramadan.calendar.adapter.CalendarAdapter;
import app.ramadan.calendar.adapter.CalendarDay;
import app.ramadan.calendar.viewholder.DayViewHolder;
import app.ramadan.timings.PrayerTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class RamadanCalendarFragmentTest {

    @Before
    public void buildTableInline() {
        // ShadowPausedAsyncTask tasks then run at once on the calling thread, so no test waits for
        // the table; the last test replaces this with a queue.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens CalendarAct and its Ramadan tab (ads never load, so the tab opens at once). */
    public static CalendarAct openRamadan() {
        CalendarAct act = Robolectric.buildActivity(CalendarAct.class).setup().get();
        act.findViewById(R.id.btn_ramadan).performClick();
        shadowOf(getMainLooper()).idle();
        return act;
    }

    public static DayViewHolder row(CalendarAct act, int position) {
        RecyclerView list = act.findViewById(R.id.recycler_ramazan);
        // Creates and binds a holder straight from the adapter, independent of what the
        // RecyclerView has laid out.
        DayViewHolder holder = (DayViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /** Day d of this Hijri year's Ramadan (default adjustment 1: a day behind the tabular date). */
    static GregorianCalendar ramadan(int d) {
        IslamicChronology islamic = IslamicChronology.getInstance();
        GregorianCalendar day = new GregorianCalendar();
        // Today minus one day in the Islamic chronology gives the adjusted Hijri year. Ramadan day
        // d is tabular day d + 1 of month 9 in that year, so day 1 is tabular 2 Ramadan, converted
        // at the start of that day.
        day.setTime(new LocalDate(new LocalDate(islamic).minusDays(1).getYear(), 9, d + 1, islamic).toDateTimeAtStartOfDay().toDate());
        return day;
    }

    public static String label(Date day) {
        // English locale with the day and full month name, so the expected label does not depend
        // on the device language.
        return new SimpleDateFormat("d MMMM", Locale.ENGLISH).format(day);
    }

    static void assertRow(DayViewHolder row, String date, String day, double lat, double lng, GregorianCalendar when) {
        // Index 0 of the calculator's list is taken as sehri and index 4 as iftar, matching the
        // row's fields.
        ArrayList<String> times = new PrayerTimesCalculator(RuntimeEnvironment.getApplication()).getTimings(when, lat, lng);
        assertEquals(date, row.gregorianDateText.getText().toString());
        assertEquals(day, row.ramadanDateText.getText().toString());
        assertEquals(times.get(0), row.sehriText.getText().toString());
        assertEquals(times.get(4), row.iftarText.getText().toString());
    }

    @Test
    public void tableOfTheSavedCity() throws InterruptedException {
        CalendarFragmentTest.awayFromMidnight();
        // Saving a city before launch makes the tab build the table at once for those coordinates.
        new LocationProvider(RuntimeEnvironment.getApplication()).save("Karachi", "24.8607", "67.0011");
        CalendarAct act = openRamadan();
        assertEquals("Karachi", ((TextView) act.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView list = act.findViewById(R.id.recycler_ramazan);
        assertEquals(29, list.getAdapter().getItemCount());
        assertRow(row(act, 0), label(ramadan(1).getTime()), "1", 24.8607, 67.0011, ramadan(1));
        assertRow(row(act, 28), label(ramadan(29).getTime()), "29", 24.8607, 67.0011, ramadan(29));
        // Only while today is in the table: the top row shows and today's own row is hidden.
        boolean todayShown = false;
        for (int i = 0; i < 29; i++) {
            DayViewHolder row = row(act, i);
            // A row counts as today when its date label equals today's label; awayFromMidnight
            // above keeps today fixed for the run.
            boolean today = row.gregorianDateText.getText().toString().equals(label(new Date()));
            todayShown |= today;
            assertEquals(today ? View.GONE : View.VISIBLE, row.rowLayout.getVisibility());
        }
        // The separate top row is visible only if one of the 29 rows was today's.
        assertEquals(todayShown ? View.VISIBLE : View.GONE, act.findViewById(R.id.llRowTop).getVisibility());
    }

    @Test
    public void withoutCitySetLocationThenBroadcastCityRebuilds() {
        CalendarAct act = openRamadan();
        TextView city = act.findViewById(R.id.tv_city);
        // With no saved city the label reads Set Location, and tapping the location area opens a
        // LocationDialog.
        assertEquals("Set Location", city.getText().toString());
        act.findViewById(R.id.layout_locationTimings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LocationDialog && dialog.isShowing());
        dialog.dismiss();

        // The broadcast carries city, lat and lng extras; the activity then shows the city, saves
        // it and rebuilds the table for those coordinates.
        act.sendBroadcast(new Intent("timings_location_receiver")
                .putExtra("city", "Lahore").putExtra("lat", 31.5204).putExtra("lng", 74.3587));
        // Idling delivers the broadcast to the receiver on the main looper.
        shadowOf(getMainLooper()).idle();
        assertEquals("Lahore", city.getText().toString());
        assertEquals("Lahore", new LocationProvider(act).getCity());
        assertRow(row(act, 0), label(ramadan(1).getTime()), "1", 31.5204, 74.3587, ramadan(1));
    }

    @Test
    public void aRecycledTodayRowIsShownAgainForAnotherDay() throws InterruptedException {
        CalendarFragmentTest.awayFromMidnight();
        CalendarAct act = openRamadan();
        List<CalendarDay> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Two consecutive days starting today: the first row matches today and the second does
        // not.
        for (int i = 0; i < 2; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            CalendarDay row = new CalendarDay();
            row.setGregorianDate(new int[]{day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)});
            row.setEvents(new PrayerTimesCalculator(act).getTimings(day, 24.8607, 67.0011));
            days.add(row);
        }
        CalendarAdapter adapter = new CalendarAdapter(days, act);
        DayViewHolder holder = adapter.createViewHolder(act.findViewById(R.id.recycler_ramazan), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.rowLayout.getVisibility());
        // Rebinding the same holder to the other day must reset visibility, so the GONE from
        // today's row is not kept when the holder is recycled.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.rowLayout.getVisibility());
    }

    @Test
    public void recreatingTheScreenOnTheRamadanViewIsNoCrash() {
        new LocationProvider(RuntimeEnvironment.getApplication()).save("Karachi", "24.8607", "67.0011");
        ActivityController<CalendarAct> controller = Robolectric.buildActivity(CalendarAct.class).setup();
        controller.get().findViewById(R.id.btn_ramadan).performClick();
        shadowOf(getMainLooper()).idle();
        // Recreating while the Ramadan view is shown must not crash, and the rebuilt activity
        // opens on the month grid.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(controller.get().findViewById(R.id.gridCalendar).isShown());
    }

    @Test
    public void leavingWhileTheTableIsBuiltIsNoCrash() {
        List<Runnable> later = new ArrayList<>();
        // Background tasks are queued instead of run, so the table is still pending when the user
        // switches to the Hijri tab.
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        new LocationProvider(RuntimeEnvironment.getApplication()).save("Karachi", "24.8607", "67.0011");
        CalendarAct act = openRamadan();
        act.findViewById(R.id.btn_hijri).performClick();
        shadowOf(getMainLooper()).idle();
        // Runs the queued tasks after leaving the Ramadan tab; finishing them must not crash or
        // take the grid away.
        later.forEach(Runnable::run);
        shadowOf(getMainLooper()).idle();
        assertTrue(act.findViewById(R.id.gridCalendar).isShown());
    }
}
