/*
 * Shows the privacy screen: on creation it inflates the privacy layout and sets the window title
 * from a string resource, and does nothing more.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

/**
 * The drawer's "Privacy" screen: the app's privacy statement.
 */
public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitle(R.string.privacy_title);
    }
}
