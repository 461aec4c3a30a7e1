/*
 * Reads string settings from the app's default SharedPreferences, a file separate from the
 * "QiblaPref" one in AppPreferences. Each getter returns an empty string when its key has never
 * been stored.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getTimezone(Context context) {
        return getPreferences(context).getString("timezone", "");
    }

    public static String getCode(Context context) {
        return getPreferences(context).getString("code", "");
    }
}
