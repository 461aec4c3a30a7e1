/*
 * Converts Islamic (Hijri) dates to Gregorian ones with Joda-Time. getMonthLength probes whether a
 * month has a 30th day. getGregorianDate shifts a Hijri day by an offset, rolls into the
 * neighbouring month or year, converts the result through the ISO chronology, and returns its
 * parts in a map.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;

import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;
import app.prayer.core.base.common.module.features.shared.state.AppState;

@SuppressLint({"SimpleDateFormat"})
public class HijriCalendar {
    public HijriCalendar(Context context) {
    }

    public int getMonthLength(int month, int year) {
        // A 30th day that the Islamic month does not have is rejected by the date constructor
        try {
            new LocalDate(year, month + 1, 30, IslamicChronology.getInstance());
            return 30;
        } catch (IllegalFieldValueException e) {
            return 29;
        }
    }

    // Like getMonthLength, this takes a zero-based currentMonth. The offset is the shared
    // AppState.hijriOffset when calculateOffset is set, else 1. DAY, MONTH (1 to 12) and YEAR hold
    // Gregorian values.
    public HashMap<String, Integer> getGregorianDate(int currentDay, int currentMonth, int currentYear, int monthLength, boolean calculateOffset) {
        int dayOffset;
        if (calculateOffset) {
            dayOffset = AppState.hijriOffset;
        } else {
            dayOffset = 1;
        }
        currentMonth++;
        // With offset 1 the day moves forward one, so day 10 becomes 11. Offset 3 on day 0 gives
        // -1, which falls into the previous month: with 30 days there, the day becomes 29.
        currentDay = (currentDay - dayOffset) + 2;
        if (currentDay <= 0) {
            currentMonth--;
            if (currentMonth <= 0) {
                currentYear--;
                currentMonth = 12;
            }
            int previousMonthLength = getMonthLength(currentMonth - 1, currentYear);
            if (dayOffset < 0) {
                currentDay = monthLength + dayOffset;
            } else {
                currentDay = previousMonthLength + currentDay;
            }
        } else if (currentDay > monthLength) {
            // Past the month's end, a negative offset subtracts monthLength, a positive offset
            // becomes the day itself, and zero gives 1. Example: day 29 of a 29-day month with
            // offset 1 gives 30, so the result is day 1 of the next month.
            if (dayOffset < 0) {
                currentDay -= monthLength;
            } else if (dayOffset != 0) {
                currentDay = dayOffset;
            } else {
                currentDay = 1;
            }
            currentMonth++;
            if (currentMonth > 12) {
                currentYear++;
                currentMonth = 1;
            }
        }
        HashMap<String, Integer> dateMap = new HashMap();
        ISOChronology isoChronology = ISOChronology.getInstance();
        LocalDate hijriDate = new LocalDate(currentYear, currentMonth, currentDay, IslamicChronology.getInstance());
        String gregorianDate = new LocalDate(hijriDate.toDateTimeAtStartOfDay(), isoChronology).toString();
        String[] date = gregorianDate.split("-");
        currentDay = Integer.parseInt(date[2]);
        currentMonth = Integer.parseInt(date[1]);
        currentYear = Integer.parseInt(date[0]);
        dateMap.put("DAY", Integer.valueOf(currentDay));
        dateMap.put("MONTH", Integer.valueOf(currentMonth));
        dateMap.put("YEAR", Integer.valueOf(currentYear));
        return dateMap;
    }

}
