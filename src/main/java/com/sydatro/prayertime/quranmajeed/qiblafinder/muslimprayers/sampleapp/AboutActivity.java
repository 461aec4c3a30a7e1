/*
 * Opens the drawer's About screen, showing its static layout under the about title.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

/**
 * The drawer's "About" screen: what the app offers.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_title);
    }
}
