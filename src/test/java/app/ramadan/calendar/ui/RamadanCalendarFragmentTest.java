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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import app.ramadan.calendar.viewholder.DayViewHolder;
import app.ramadan.timings.PrayerTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class RamadanCalendarFragmentTest {

    @Before
    public void buildTableInline() {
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
        DayViewHolder holder = (DayViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    static void assertRow(DayViewHolder row, String date, String day, double lat, double lng, GregorianCalendar when) {
        ArrayList<String> times = new PrayerTimesCalculator(RuntimeEnvironment.getApplication()).getTimings(when, lat, lng);
        assertEquals(date, row.gregorianDateText.getText().toString());
        assertEquals(day, row.ramadanDateText.getText().toString());
        assertEquals(times.get(0), row.sehriText.getText().toString());
        assertEquals(times.get(4), row.iftarText.getText().toString());
    }

    @Test
    public void tableOfTheSavedCity() {
        new LocationProvider(RuntimeEnvironment.getApplication()).save("Karachi", "24.8607", "67.0011");
        CalendarAct act = openRamadan();
        assertEquals("Karachi", ((TextView) act.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView list = act.findViewById(R.id.recycler_ramazan);
        assertEquals(29, list.getAdapter().getItemCount());
        // Ramadan 1442 with the default adjustment: 1 Ramadan is 14 April 2021, 29 Ramadan 12 May.
        assertRow(row(act, 0), "14 April", "1", 24.8607, 67.0011, new GregorianCalendar(2021, 3, 14));
        assertRow(row(act, 28), "12 May", "29", 24.8607, 67.0011, new GregorianCalendar(2021, 4, 12));
        // Today is not in Ramadan 1442: no top row, and no row is hidden as today's.
        assertEquals(View.GONE, act.findViewById(R.id.llRowTop).getVisibility());
        for (int i = 0; i < 29; i++) {
            assertEquals(View.VISIBLE, row(act, i).rowLayout.getVisibility());
        }
    }

    @Test
    public void withoutCitySetLocationThenBroadcastCityRebuilds() {
        CalendarAct act = openRamadan();
        TextView city = act.findViewById(R.id.tv_city);
        assertEquals("Set Location", city.getText().toString());
        act.findViewById(R.id.layout_locationTimings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LocationDialog && dialog.isShowing());
        dialog.dismiss();

        act.sendBroadcast(new Intent("timings_location_receiver")
                .putExtra("city", "Lahore").putExtra("lat", 31.5204).putExtra("lng", 74.3587));
        shadowOf(getMainLooper()).idle();
        assertEquals("Lahore", city.getText().toString());
        assertEquals("Lahore", new LocationProvider(act).getCity());
        assertRow(row(act, 0), "14 April", "1", 31.5204, 74.3587, new GregorianCalendar(2021, 3, 14));
    }
}
