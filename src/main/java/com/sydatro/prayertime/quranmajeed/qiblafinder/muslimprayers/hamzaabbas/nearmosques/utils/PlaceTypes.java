package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils;

/**
 * The place types the near-places screen can search for; index 0 is the mosque.
 */
public class PlaceTypes {
    public static final String[] TYPES = {"Mosque"};
}
