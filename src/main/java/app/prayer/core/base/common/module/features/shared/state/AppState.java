package app.prayer.core.base.common.module.features.shared.state;

import app.calendar.view.CalendarFragment;

/**
 * The app's shared state: the calendar grid's selection and highlight, today's special day, the
 * Hijri adjustment (DateAdjustPrefs "AdjustValue") and whether the surah list is on screen.
 */
public class AppState {
    public static int selectedPosition;
    public static int highlightDay = -1;
    public static boolean todayIsSpecial;
    public static int todaySpecialIndex;
    public static CalendarFragment calendarFragment;
    // The Hijri adjustment in days; 1, DateAdjustPrefs' default, until the saved value is read.
    public static int hijriOffset = 1;
    public static boolean surahListActive;
}
