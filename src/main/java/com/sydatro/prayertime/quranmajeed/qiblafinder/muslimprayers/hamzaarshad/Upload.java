/*
 * Holds one image string, reachable through the field or the getter and setter; @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import androidx.annotation.Keep;

@Keep
public class Upload {

    public String mImage;

    public Upload() {
    }

    public Upload(String image) {
        mImage = image;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }
}
