package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma;

/**
 * One kalma as the content server holds it: its title and the link to its recording.
 */
public class KalmaModel {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
