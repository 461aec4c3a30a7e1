/*
 * Empty interface with no methods; implementing it only tags a type as a QiblaMarker.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.markers;

public interface QiblaMarker {}
