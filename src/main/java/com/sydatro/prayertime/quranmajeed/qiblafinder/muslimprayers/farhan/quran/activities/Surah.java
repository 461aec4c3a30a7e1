/*
 * Holds one surah's English name, Arabic name and number; SurahListAdapter reads them through the
 * getters and displays the number plus one.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

public  class Surah {

    private String englishName;
    private String arabicName;
    private int number;

    public void setSurahName(String surahName) {
    }

    /**
     * Only the two names and the number are stored; the first and fourth arguments are not kept.
     */
    public Surah(int translatedSurahName, String surahEnglishName, String surahArabicName, int verses, int number) {
        this.englishName = surahEnglishName;
        this.arabicName = surahArabicName;
        this.number = number;
    }

    public String getArabicName() {
        return arabicName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public int getNumber() {
        return number;
    }
}
