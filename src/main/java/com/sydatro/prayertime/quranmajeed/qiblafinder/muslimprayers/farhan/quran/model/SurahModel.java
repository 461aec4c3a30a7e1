/*
 * Holds one verse's text in several languages, plus a bookmark id that can change after creation.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.model;

/**
 * One verse of the reader: the Arabic text and its translations. bookMarkId is -1 unless the verse
 * is bookmarked.
 */
public class SurahModel {

    /**
     * Public and mutable, unlike the text fields, so both setBookMarkId and direct writes change
     * it.
     */
    public int bookMarkId;
    /**
     * Set once in the constructor; there are no setters for the text.
     */
    private final String arabicAyah, translation, urdu, hindi, turkish, russian;

    public SurahModel(int bookMarkId, String arabicAyah, String translation, String urdu, String hindi,
                      String turkish, String russian) {
        this.bookMarkId = bookMarkId;
        this.arabicAyah = arabicAyah;
        this.translation = translation;
        this.urdu = urdu;
        this.hindi = hindi;
        this.turkish = turkish;
        this.russian = russian;
    }

    public void setBookMarkId(int bookMarkId) {
        this.bookMarkId = bookMarkId;
    }

    public String getArabicAyah() {
        return arabicAyah;
    }

    public String getTranslation() {
        return translation;
    }

    public String getUrdu() {
        return urdu;
    }

    public String getHindi() {
        return hindi;
    }

    public String getTurkish() {
        return turkish;
    }

    public String getRussian() {
        return russian;
    }
}
