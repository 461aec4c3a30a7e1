package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;

/**
 * Location helper that RamadanCalendarFragment creates; it holds the context only.
 */
public class LocationHelper {
    Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }
}
