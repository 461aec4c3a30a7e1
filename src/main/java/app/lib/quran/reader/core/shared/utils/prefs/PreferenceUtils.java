/*
 * A static int getter and setter over one private preferences file, which is looked up again on
 * each call through the application singleton. apply() makes a write visible at once and saves it
 * to disk later.
 */
package app.lib.quran.reader.core.shared.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;

/** App-wide int settings (such as the reader's "fontPos"), kept in the application's preferences. */
public class PreferenceUtils {

    private static SharedPreferences prefs() {
        return AppController.getInstance().getSharedPreferences("reader_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
