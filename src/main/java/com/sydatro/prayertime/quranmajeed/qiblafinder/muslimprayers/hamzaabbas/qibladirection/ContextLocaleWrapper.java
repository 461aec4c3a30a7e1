package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Gives a screen its context in the app's language (the "language" setting, a language tag); while
 * none is set, the device's language stays.
 */
public class ContextLocaleWrapper {
    public static Context wrap(Context base) {
        String language = PreferenceManager.getDefaultSharedPreferences(base).getString("language", "");
        if (language == null || language.isEmpty()) {
            return base;
        }
        Locale locale = Locale.forLanguageTag(language);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
