package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils;

import android.graphics.Typeface;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.PrayerApplication;

/**
 * The application object (the manifest names it): PrayerApplication's start-up, plus the state the
 * Quran reader shares between its screens (current ayah, Quran typeface, text sizes, switches).
 */
public class AppController extends PrayerApplication {
    /** The Quran fonts in assets, in the order of the reader's font list (R.array.fonts_array). */
    static final String[] QURAN_FONTS = {"XBZarIndoPak.ttf", "PDMS_Saleem_ACQuranFont_shipped.ttf", "trado.ttf",
            "me_quran.ttf"};

    private static AppController instance;

    public FirebaseAnalytics analytics;
    public Typeface typeface;
    /** The ayah the reader shows and highlights. */
    public int currentAyah;
    /** The reader's transliteration switch. */
    public boolean transliterationOn;
    /** True while no translation is chosen. */
    public boolean noTranslationChosen = true;

    public int primaryTextSize;
    public int secondaryTextSize;
    public int tertiaryTextSize;
    public int[] bodyTextSizes = {14, 16, 18, 20, 22};
    public int[] captionTextSizes = {12, 14, 16, 18, 20};
    public int[] titleTextSizes = {18, 20, 22, 24, 26};
    public int[] arabicTextSizes = {22, 24, 26, 28, 30};
    public int[] headingTextSizes = {24, 26, 28, 30, 32};
    public int[] subtitleTextSizes = {16, 18, 20, 22, 24};

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
        loadTypeface(0);
    }

    /** Sets the Quran typeface to the font at this position of the font list (the first when out of range). */
    public void loadTypeface(int position) {
        if (position < 0 || position >= QURAN_FONTS.length) {
            position = 0;
        }
        typeface = Typeface.createFromAsset(getAssets(), QURAN_FONTS[position]);
    }
}
