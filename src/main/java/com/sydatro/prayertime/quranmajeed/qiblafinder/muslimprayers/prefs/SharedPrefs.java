/*
 * Wraps one private SharedPreferences file in a lazily created singleton, so every caller reads
 * and writes the same keys. Reads return the caller's default for absent keys; writes go through
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of flags and counters (ads removed, ad counter), shared by every screen.
 */
public class SharedPrefs {
    private static final String PREFS_NAME = "muslim_prayers_prefs";
    private static SharedPrefs instance;

    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new wrapper is made when none exists or when the application context returns a different
     * preferences object for the same name; synchronized keeps two threads from building two at
     * once.
     */
    public static synchronized SharedPrefs getInstance(Context context) {
        if (instance == null || instance.preferences != context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
