/*
 * Robolectric tests of the calendar activity's month grid, plus helpers that other test classes
 * reuse. launch builds the activity and drains the main looper, text reads a view's text, position
 * maps a day to its grid cell, and goTo steps back month by month. The tests read the header and
 * date texts, the adapter's RouteStep cells and AppState.selectedPosition, so they rely on the
 * activity filling those during setup.
 */
package app.calendar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender.CalendarAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.prayer.core.base.common.module.features.shared.state.AppState;
import app.route.RouteStep;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    public static CalendarAct launch() {
        CalendarAct act = Robolectric.buildActivity(CalendarAct.class).setup().get();
        // Idling the main looper runs work posted during setup, so the grid and headers are filled
        // before any assertion.
        shadowOf(getMainLooper()).idle();
        return act;
    }

    public static String text(CalendarAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The cell of the given day of the shown month. */
    static int position(ListAdapter adapter, int day) {
        for (int i = 0; i < adapter.getCount(); i++) {
            RouteStep step = (RouteStep) adapter.getItem(i);
            // Cells of the neighbouring months carry status notWithin and may repeat a day number,
            // so they are skipped; only a day of the shown month matches.
            if (!step.status.equals("notWithin") && step.day.equals(String.valueOf(day))) return i;
        }
        throw new AssertionError("no cell for day " + day);
    }

    public static String hijriUnder(GridView grid, int day) {
        // Builds the cell view straight from the adapter, so the result does not depend on which
        // cells the grid has laid out.
        View cell = grid.getAdapter().getView(position(grid.getAdapter(), day), null, grid);
        return ((TextView) cell.findViewById(R.id.tv_hijri_date)).getText().toString();
    }

    /** Clicks previous until the header shows the month. */
    public static void goTo(CalendarAct act, String header) {
        // The 600-click cap, fifty years of months, ends the loop if the header never matches; the
        // assertion after it then reports the mismatch.
        for (int i = 0; i < 600 && !text(act, R.id.header_title).equals(header); i++) {
            act.findViewById(R.id.iv_previous).performClick();
        }
        assertEquals(header, text(act, R.id.header_title));
    }

    /** Waits out the last seconds before midnight, so the app and the test see the same today. */
    public static void awayFromMidnight() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Milliseconds left until midnight are a full day minus the time elapsed today: at
        // 23:59:55.000 that is 86,400,000 minus 86,395,000, so 5,000.
        long left = 86_400_000L - now.get(Calendar.MILLISECOND) - 1000L * (now.get(Calendar.SECOND)
                + 60 * (now.get(Calendar.MINUTE) + 60 * now.get(Calendar.HOUR_OF_DAY)));
        // It sleeps only when under ten seconds are left, then waits 100 ms past midnight, so
        // launching and asserting fall on the same day.
        if (left < 10_000) Thread.sleep(left + 100);
    }

    @Test
    @Config(qualifiers = "fr") // today is found whatever the device's language
    public void monthGridMarksTodayAndShowsHeader() throws InterruptedException {
        awayFromMidnight();
        CalendarAct act = launch();
        GridView grid = act.findViewById(R.id.gridCalendar);
        Calendar now = Calendar.getInstance();
        // The header format is the full month name, a comma, then the four-digit year, in the
        // test's default locale.
        String title = new SimpleDateFormat("MMMM, yyyy").format(now.getTime());
        assertEquals(title, text(act, R.id.header_title));
        assertEquals(0, grid.getAdapter().getCount() % 7);

        // AppState.selectedPosition is the index the activity stored for today's cell.
        RouteStep today = (RouteStep) grid.getAdapter().getItem(AppState.selectedPosition);
        assertEquals("current", today.status);
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), today.day);
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + " " + title, text(act, R.id.tv_georgian_date));
        View cell = grid.getAdapter().getView(AppState.selectedPosition, null, grid);
        assertEquals(R.drawable.bg_row_hover,
                shadowOf(cell.findViewById(R.id.data_cell).getBackground()).getCreatedFromResId());

        act.findViewById(R.id.iv_next).performClick();
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(now.getTime()), text(act, R.id.header_title));
        // Moving to another month selects its first day, so the date line reads 1 followed by the
        // header.
        assertEquals("1 " + text(act, R.id.header_title), text(act, R.id.tv_georgian_date));
    }

    @Test
    public void hijriDaysAndSpecialDaysOfMarch2025() {
        CalendarAct act = launch();
        // Steps back from the current month, so this test needs the real clock to be at or after
        // the month it looks for.
        goTo(act, "March, 2025");
        GridView grid = act.findViewById(R.id.gridCalendar);
        String[] islamicMonths = act.getResources().getStringArray(R.array.islamic_month_name);
        // With the default adjustment (1) the Hijri date is one day behind the tabular calendar,
        // whose 1 Ramadan 1446 is 1 March 2025: Ramadan starts on the 2nd.
        assertEquals("29", hijriUnder(grid, 1));
        assertEquals("1", hijriUnder(grid, 2));
        assertEquals("29 " + islamicMonths[7] + ", 1446", text(act, R.id.tv_hijri_date));
        // 1 Ramadan is the 4th special day ("1-8"); the day after is none.
        assertEquals(3, ((RouteStep) grid.getAdapter().getItem(position(grid.getAdapter(), 2))).specialDayIndex);
        assertEquals(-1, ((RouteStep) grid.getAdapter().getItem(position(grid.getAdapter(), 3))).specialDayIndex);
        // 1 March 2025 is a Saturday: six February days lead the grid.
        assertEquals("notWithin", ((RouteStep) grid.getAdapter().getItem(5)).status);
        assertEquals("1", ((RouteStep) grid.getAdapter().getItem(6)).day);
    }

    @Test
    public void headerKeepsTheShownMonthsFirstAfterPauseAndResume() {
        // Keeps the controller so the same activity can be paused and resumed.
        ActivityController<CalendarAct> controller = Robolectric.buildActivity(CalendarAct.class).setup();
        CalendarAct act = controller.get();
        shadowOf(getMainLooper()).idle();
        act.findViewById(R.id.iv_next).performClick();
        controller.pause().resume();
        // After pause and resume, the date line still shows the 1st of the month moved to, not
        // today.
        assertEquals("1 " + text(act, R.id.header_title), text(act, R.id.tv_georgian_date));
    }
}
