package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database;

import android.content.Context;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.LocationTracker;

/**
 * Built when the Qibla screen opens: when no location provider is on, it asks the user to turn
 * location on with LocationTracker's settings dialog.
 */
public class GpsHelper {
    private final LocationTracker tracker;

    public GpsHelper(Context context) {
        tracker = new LocationTracker(context);
        if (!tracker.isLocationAvailable()) {
            tracker.showGpsSettingsDialog();
        }
    }

    /** The screen that built this calls it when it is destroyed. */
    public void stopLocationUpdates() {
        tracker.stopLocationUpdates();
    }
}
