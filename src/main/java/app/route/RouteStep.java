package app.route;

/**
 * One day cell of the month grid: the day of month, the 1-based month, the year, the status
 * ("within", "notWithin" or "current") and the special-day index or -1. The month name is given
 * but not kept: the grid reads the number.
 */
public class RouteStep {
    public String day;
    public int month;
    public String year;
    public String status;
    public int specialDayIndex;

    public RouteStep(String day, int month, String monthName, String year, String status, int specialDayIndex) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.status = status;
        this.specialDayIndex = specialDayIndex;
    }
}
