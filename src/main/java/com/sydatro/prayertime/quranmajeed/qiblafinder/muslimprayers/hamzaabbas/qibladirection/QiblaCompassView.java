package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.content.Context;

/**
 * The Qibla fragment's name for the compass dial and needle view: the same view as CompassView.
 */
public class QiblaCompassView extends CompassView {

    public QiblaCompassView(Context context) {
        super(context);
    }
}
