/*
 * Checks that the home grid's cell at position 10 opens the moon screen, and that this screen
 * shows the current moon phase name and illumination percent as computed by the suncalc library.
 * The expected text is computed just before and just after the activity starts. The screen's text
 * must match one of the two.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.RuntimeEnvironment;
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

        // Phase names are picked by the ordinal of the closest phase, so the array must hold eight
        // entries, one per phase.
        String[] phases = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.moon_phases);
        assertEquals(8, phases.length);
        String before = shown(phases, MoonIllumination.compute().now().execute());
        MoonActivity activity = Robolectric.buildActivity(MoonActivity.class, intent).setup().get();
        String after = shown(phases, MoonIllumination.compute().now().execute());
        String text = ((TextView) activity.findViewById(R.id.moon_phase)).getText() + " "
                + ((TextView) activity.findViewById(R.id.moon_illumination)).getText();
        // The moon may move on to the next phase or percent during the start: either is right.
        assertTrue(text, text.equals(before) || text.equals(after));
    }

    private static String shown(String[] phases, MoonIllumination moon) {
        // Builds the expected text: the phase name, then the lit fraction as a rounded percent.
        // For example, a fraction of 0.476 gives 48%.
        return phases[moon.getClosestPhase().ordinal()] + " Illumination: " + Math.round(moon.getFraction() * 100) + "%";
    }
}
