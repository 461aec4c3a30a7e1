package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.compass;

/**
 * What the compass presenter drives: the screen that shows the heading, the Qibla bearing and
 * distance, and the missing-sensor message.
 */
public interface CompassView {

    /** Texts for the Qibla bearing in degrees, the distance to the Kaaba and the place used. */
    void showLocation(String degree, String distance, String location);

    /** The device has no magnetic sensor (or no accelerometer), so no heading can be given. */
    void showNoSensor();

    /**
     * azimuth: the device heading from true north in degrees; pitch: the tilt; qiblaBearing: the
     * Qibla direction from true north, which the needle shows relative to the dial.
     */
    void updateRotation(float azimuth, float pitch, float qiblaBearing);
}
