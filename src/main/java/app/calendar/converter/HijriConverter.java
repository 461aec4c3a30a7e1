package app.calendar.converter;

import android.content.Context;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.joda.time.DateTime;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import java.util.HashMap;

import app.prayer.core.base.common.module.features.shared.state.AppState;

/**
 * Gregorian to Hijri with Joda's IslamicChronology and the app's adjustment, as HijriCalendar
 * applies it the other way: the Hijri day is the Islamic chronology's day + offset - 2.
 */
public class HijriConverter {
    Context context;

    public HijriConverter(Context context) {
        this.context = context;
    }

    /**
     * Takes a Gregorian day, 1-based month and year. Returns DAY, MONTH (0-based) and YEAR of the
     * Hijri date. calculateOffset chooses between AppState.hijriOffset and a fixed offset of 1.
     */
    public HashMap<String, Integer> toHijri(int day, int month, int year, boolean calculateOffset) {
        int offset = calculateOffset ? AppState.hijriOffset : 1;
        DateTime hijri = new DateTime(year, month, day, 0, 0, ISOChronology.getInstanceUTC())
                .plusDays(offset - 2).withChronology(IslamicChronology.getInstanceUTC());
        HashMap<String, Integer> dateMap = new HashMap<>();
        dateMap.put("DAY", hijri.getDayOfMonth());
        dateMap.put("MONTH", hijri.getMonthOfYear() - 1);
        dateMap.put("YEAR", hijri.getYear());
        return dateMap;
    }

    /** The Hijri date of a Gregorian day, 1-based month and year, e.g. "1 Ramadan, 1445". */
    public String formatHijri(int day, int month, int year) {
        HashMap<String, Integer> hijri = toHijri(day, month, year, true);
        String[] monthNames = context.getResources().getStringArray(R.array.islamic_month_name);
        return hijri.get("DAY") + " " + monthNames[hijri.get("MONTH")] + ", " + hijri.get("YEAR");
    }
}
