package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

/** One row of the names list: the name in Arabic, its transliteration and its meaning. */
public class NameItem {

    final String arabic;
    final String name;
    final String meaning;

    NameItem(String arabic, String name, String meaning) {
        this.arabic = arabic;
        this.name = name;
        this.meaning = meaning;
    }
}
