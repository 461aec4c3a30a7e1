/*
 * Turns one calendar day and a position into six formatted times using the adhan library with the
 * Karachi method's parameters. The list order is fixed, so callers pick a prayer by its index.
 */
package app.ramadan.timings;

import android.content.Context;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The day's Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha as "hh:mm a" in the device's time zone;
 * [0] (Fajr) is sehri and [4] (Maghrib) is iftar.
 */
public class PrayerTimesCalculator {
    private final Context context;

    public PrayerTimesCalculator(Context context) {
        this.context = context;
    }

    public ArrayList<String> getTimings(Calendar calendar, double latitude, double longitude) {
        // Calendar.MONTH counts from 0, so March (2) becomes 3, the 1-based month the library
        // takes.
        DateComponents date = new DateComponents(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        PrayerTimes times = new PrayerTimes(new Coordinates(latitude, longitude), date,
                CalculationMethod.KARACHI.getParameters());
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        // Times print in the calendar's zone in 12-hour form with an AM/PM marker in the default
        // locale, e.g. 05:07 AM.
        format.setTimeZone(calendar.getTimeZone());
        ArrayList<String> timings = new ArrayList<>();
        for (Date time : new Date[]{times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.isha}) {
            timings.add(format.format(time));
        }
        return timings;
    }
}
