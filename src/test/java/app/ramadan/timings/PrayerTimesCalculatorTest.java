/*
 * Checks PrayerTimesCalculator's six formatted times for one day at a fixed spot. The list comes
 * in prayer order, with sehri as Fajr at index 0 and iftar as Maghrib at index 4.
 */
package app.ramadan.timings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesCalculatorTest {
    @Test
    public void sixTimesInOrderWithSehriFirstAndIftarFifth() {
        Calendar day = new GregorianCalendar(TimeZone.getTimeZone("Asia/Karachi"));
        // Clearing first zeroes the time fields, so the calendar holds midnight of that day in the
        // Karachi zone.
        day.clear();
        day.set(2021, Calendar.APRIL, 13);
        // Islamabad, 1 Ramadan 1442: Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha (Karachi method).
        assertEquals(Arrays.asList("04:13 AM", "05:40 AM", "12:09 PM", "03:46 PM", "06:37 PM", "08:04 PM"),
                new PrayerTimesCalculator(RuntimeEnvironment.getApplication()).getTimings(day, 33.6844, 73.0479));
    }
}
