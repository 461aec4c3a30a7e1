package app.location;

/**
 * Receives a chosen city and its coordinates (LocationDialog and CitySearch report through it).
 */
public interface LocationCallback {
    void onLocationResolved(String address, double latitude, double longitude);
}
