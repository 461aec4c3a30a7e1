/*
 * Geographic helpers: bearing returns the initial great-circle bearing in degrees clockwise from
 * north, and distanceMeters asks Android's Location for the distance between two points.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.location.Location;

public class BearingCalculator {

    public double bearing(double lat1, double lon1, double lat2, double lon2) {
        double latStartRad = Math.toRadians(lat1);
        double latDestinationRad = Math.toRadians(lat2);
        double longDeltaRad = Math.toRadians(lon2 - lon1);

        double y = Math.sin(longDeltaRad) * Math.cos(latDestinationRad);
        double x = (Math.cos(latStartRad) * Math.sin(latDestinationRad) - Math.sin(latStartRad)
                * Math.cos(latDestinationRad) * Math.cos(longDeltaRad));

        // atan2 yields -180 to 180. Adding 360 and taking mod 360 maps that to 0 up to 360, so -90
        // becomes 270 (west).
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public int distanceMeters(double latStart, double longStart, double latDestination, double longDestination) {
        Location startLocation = new Location("point A");
        startLocation.setLatitude(latStart);
        startLocation.setLongitude(longStart);

        Location endLocation = new Location("point B");
        endLocation.setLatitude(latDestination);
        endLocation.setLongitude(longDestination);

        // distanceTo gives metres as a float, and the cast drops the fraction, so 12.9 m becomes
        // 12.
        return (int) startLocation.distanceTo(endLocation);
    }
}
