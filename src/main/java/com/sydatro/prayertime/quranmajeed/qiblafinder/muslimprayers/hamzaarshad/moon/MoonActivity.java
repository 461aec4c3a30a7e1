/*
 * Computes the moon's illumination for the current moment with commons-suncalc and fills three
 * text views: the long local date, the name of the nearest phase and the lit percentage.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.moon;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.shredzone.commons.suncalc.MoonIllumination;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows today's moon phase and the illuminated fraction of the moon, computed with commons-suncalc.
 */
public class MoonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moon);
        setTitle(R.string.moon_title);
        Date today = new Date();
        // Computed once in onCreate, so the screen does not refresh while open. The closest
        // phase's ordinal indexes R.array.moon_phases, so that array must follow the enum's order;
        // the fraction, 0 to 1, becomes a rounded percent, e.g. 0.476 gives 48.
        MoonIllumination moon = MoonIllumination.compute().on(today).execute();
        ((TextView) findViewById(R.id.moon_date)).setText(DateFormat.getDateInstance(DateFormat.LONG).format(today));
        ((TextView) findViewById(R.id.moon_phase)).setText(
                getResources().getStringArray(R.array.moon_phases)[moon.getClosestPhase().ordinal()]);
        ((TextView) findViewById(R.id.moon_illumination)).setText(
                getString(R.string.moon_illumination, Math.round(moon.getFraction() * 100)));
    }
}
