package app.route;

/**
 * One day cell of the month grid: instruction is the day of month, distance the 1-based month,
 * startAddress the year, endAddress "within", "notWithin" or "current", duration the special-day
 * index or -1. The month name is given but not kept: the grid reads the number.
 */
public class RouteStep {
    public String instruction;
    public int distance;
    public String startAddress;
    public String endAddress;
    public int duration;

    public RouteStep(String instruction, int distance, String monthName, String startAddress, String endAddress, int duration) {
        this.instruction = instruction;
        this.distance = distance;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.duration = duration;
    }
}
