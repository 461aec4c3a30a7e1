package app.ramadan.calendar.adapter;

import java.util.ArrayList;

/**
 * One calendar row: a {day, month, year} array and its timing strings, stored by reference.
 */
public class CalendarDay {
    int[] hijriDate;
    ArrayList<String> events;

    public int[] getHijriDate() {
        return hijriDate;
    }

    public ArrayList<String> getEvents() {
        return events;
    }

    public void setHijriDate(int[] hijriDate) {
        this.hijriDate = hijriDate;
    }

    public void setEvents(ArrayList<String> events) {
        this.events = events;
    }
}
