/*
 * Plain holder for one row: a Gregorian date as {day, month, year} and the timing strings the
 * adapter reads by index.
 */
package app.ramadan.calendar.adapter;

import java.util.ArrayList;

public class CalendarDay {
    int[] gregorianDate;
    ArrayList<String> events;

    public int[] getGregorianDate() {
        return gregorianDate;
    }

    public ArrayList<String> getEvents() {
        return events;
    }

    public void setGregorianDate(int[] gregorianDate) {
        this.gregorianDate = gregorianDate;
    }

    public void setEvents(ArrayList<String> events) {
        this.events = events;
    }
}
