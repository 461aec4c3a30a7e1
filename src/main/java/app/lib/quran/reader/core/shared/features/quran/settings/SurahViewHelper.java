/*
 * Wraps one private preferences file, opened through the application context so every instance
 * reads and writes the same values. Each setter commits through its own editor with apply(), which
 * updates the in-memory values at once and writes to disk in the background. Getters fall back to
 * the class's defaults when a key was never saved.
 */
package app.lib.quran.reader.core.shared.features.quran.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's saved settings (one class for the reader, the surah list and the verse adapter):
 * translation and transliteration choices, reciter, text sizes, last surah and verse, and the
 * flags the screens set and clear.
 */
public class SurahViewHelper {

    private static final int DEFAULT_TRANSLATION = 1;
    private static final boolean DEFAULT_TRANSLITERATION = false;
    private static final int DEFAULT_TEXT_SIZE = 22;

    private final SharedPreferences prefs;

    public SurahViewHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("surah_view_settings", Context.MODE_PRIVATE);
    }

    /**
     * Each call opens its own editor, so several puts are separate writes, not one atomic change.
     */
    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isFlagSet() {
        return prefs.getBoolean("flag", false);
    }

    public void setFlag(boolean flag) {
        put("flag", flag);
    }

    public boolean isSettingsChanged() {
        return prefs.getBoolean("settings_changed", false);
    }

    public void setSettingsChanged(boolean changed) {
        put("settings_changed", changed);
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        put("refresh_needed", refreshNeeded);
    }

    /**
     * Returns the constant default, not the saved choice; getTranslation gives the saved one.
     */
    public int getDefaultTranslation() {
        return DEFAULT_TRANSLATION;
    }

    public boolean getDefaultTransliteration() {
        return DEFAULT_TRANSLITERATION;
    }

    public int getTranslation() {
        return prefs.getInt("translation", DEFAULT_TRANSLATION);
    }

    public void setTranslation(int translation) {
        put("translation", translation);
    }

    public void setActiveTranslation(int translation) {
        put("active_translation", translation);
    }

    public boolean isTransliterationEnabled() {
        return prefs.getBoolean("transliteration", DEFAULT_TRANSLITERATION);
    }

    public void setTransliterationEnabled(boolean enabled) {
        put("transliteration", enabled);
    }

    /** Back to the default translation and transliteration. */
    public void resetSettings() {
        // Three independent apply() calls, so a reader on another thread may see the translation
        // reset while transliteration is not yet reset.
        setTranslation(DEFAULT_TRANSLATION);
        setActiveTranslation(DEFAULT_TRANSLATION);
        setTransliterationEnabled(DEFAULT_TRANSLITERATION);
    }

    public int getReciter() {
        // The reciter is 1 until a value is stored, and this class has no setter for "reciter".
        return prefs.getInt("reciter", 1);
    }

    public void saveLastAyah(int ayah) {
        put("last_ayah", ayah);
    }

    public void saveLastSurah(int surah) {
        put("last_surah", surah);
    }

    public int getTextSize() {
        return prefs.getInt("text_size", DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int size) {
        put("text_size", size);
    }

    public void setArabicTextSize(int size) {
        put("arabic_text_size", size);
    }

    public int getArabicFontSize() {
        // With the base size of 22, the Arabic default is 26 and the translation default below is
        // 16. Both use their own keys, separate from "text_size".
        return prefs.getInt("arabic_text_size", DEFAULT_TEXT_SIZE + 4);
    }

    public void setTranslationTextSize(int size) {
        put("translation_text_size", size);
    }

    public int getTranslationFontSize() {
        return prefs.getInt("translation_text_size", DEFAULT_TEXT_SIZE - 6);
    }
}
