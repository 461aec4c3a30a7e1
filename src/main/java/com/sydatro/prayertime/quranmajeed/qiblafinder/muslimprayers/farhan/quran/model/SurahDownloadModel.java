/*
 * Holds a surah name and title as two strings with getters and setters; @Keep stops code shrinking
 * from removing or renaming it, and only this package can call the no-argument constructor.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.model;

import androidx.annotation.Keep;

@Keep
public class SurahDownloadModel {

   String s_name;
   String s_title;

   SurahDownloadModel(){

   }

    public String getS_name() {
        return s_name;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }
}
