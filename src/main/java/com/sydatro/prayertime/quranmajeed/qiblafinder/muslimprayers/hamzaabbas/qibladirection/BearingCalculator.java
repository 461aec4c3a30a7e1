package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.location.Location;

public class BearingCalculator {

    /**
     * Initial great-circle bearing from point 1 to point 2. Inputs are in degrees, and the result
     * is degrees clockwise from true north in [0, 360).
     */
    public double bearing(double lat1, double lon1, double lat2, double lon2) {
        double latDistanceRad = Math.toRadians(lat1);
        double latDestinationRad = Math.toRadians(lat2);
        double longDistanceRad = Math.toRadians((lon2 - lon1));

        double y = Math.sin(longDistanceRad) * Math.cos(latDestinationRad);
        double x = (Math.cos(latDistanceRad) * Math.sin(latDestinationRad) - Math.sin(latDistanceRad)
                * Math.cos(latDestinationRad) * Math.cos(longDistanceRad));

        // atan2 gives -180..180. Adding 360 and taking % 360 maps -90 to 270 and leaves 90 as 90.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public int distanceMeters(double latDistance, double longDistance, double latDestination, double longDestination) {
        Location startLocation = new Location("point A");
        startLocation.setLatitude(latDistance);
        startLocation.setLongitude(longDistance);

        Location endLocation = new Location("point B");
        endLocation.setLatitude(latDestination);
        endLocation.setLongitude(longDestination);

        // distanceTo returns float metres. The cast truncates, so 1234.9 becomes 1234.
        return (int) startLocation.distanceTo(endLocation);
    }
}
