package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.moon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.shredzone.commons.suncalc.MoonIllumination;

@RunWith(RobolectricTestRunner.class)
public class MoonActivityTest {

    @Test
    public void homeGridTenShowsTodaysMoonPhaseAndIllumination() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.simpleGridView);
        grid.performItemClick(grid, 10, 10);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MoonActivity.class.getName(), intent.getComponent().getClassName());

        MoonActivity activity = Robolectric.buildActivity(MoonActivity.class, intent).setup().get();
        MoonIllumination today = MoonIllumination.compute().now().execute();
        String[] phases = activity.getResources().getStringArray(R.array.moon_phases);
        assertEquals(8, phases.length);
        assertEquals(phases[today.getClosestPhase().ordinal()], ((TextView) activity.findViewById(R.id.moon_phase)).getText().toString());
        assertEquals("Illumination: " + Math.round(today.getFraction() * 100) + "%",
                ((TextView) activity.findViewById(R.id.moon_illumination)).getText().toString());
    }
}
