package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

/** The kind of item PhotoEditor reports to its listener. The quote editor only places text. */
public enum EditorItem {
    TEXT
}
