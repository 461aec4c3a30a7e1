package shared.prayer.times.core.common.support.data.local.store;

/**
 * Receives the city name LocationResolver found for a device location.
 */
public interface OnLocationResolvedListener {
    void onLocationResolved(String cityName, String countryName, double latitude, double longitude);
}
