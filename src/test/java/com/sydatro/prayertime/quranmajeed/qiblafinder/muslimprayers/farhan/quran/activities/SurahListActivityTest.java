/*
 * Checks that SurahListActivity lists 114 surahs in a ListView placed as the first child of the
 * container. A tap must start ReadingActivity with the surah number and a recitation link built
 * from the saved base URL. A second test checks that recreating the screen leaves a single list.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurahListActivityTest {

    @Test
    public void listsThe114SurahsAndOpensTheTappedOneWithItsRecitationUrl() {
        // The base URL is read from default shared preferences; the link is that base, then the
        // surah number padded to three digits, then .mp3.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("recitation_base_url", "http://127.0.0.1:8080/quran/").commit();
        SurahListActivity activity = Robolectric.buildActivity(SurahListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(114, list.getAdapter().getCount());
        // Position 35 is the 36th surah, so the row shows 36 and the link ends in 036.mp3.
        View row = list.getAdapter().getView(35, null, list);
        assertEquals("36", ((TextView) row.findViewById(R.id.tv_surah_no)).getText().toString());
        assertEquals("Ya-Sin", ((TextView) row.findViewById(R.id.tvEnglishName)).getText().toString());
        assertEquals("يس", ((TextView) row.findViewById(R.id.arabic_name)).getText().toString());

        list.performItemClick(row, 35, 35);
        // performItemClick calls the list's click listener, and the started intent is recorded in
        // the activity shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(36, started.getIntExtra("surah_no", 0));
        assertEquals("http://127.0.0.1:8080/quran/036.mp3", started.getStringExtra("surah_link"));
    }

    @Test
    public void aRecreatedScreenShowsTheListOnce() {
        ActivityController<SurahListActivity> controller = Robolectric.buildActivity(SurahListActivity.class).setup();
        // After recreate, the container must hold one list with 114 rows, not one list from each
        // creation.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = controller.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals(114, ((ListView) container.getChildAt(0)).getAdapter().getCount());
    }
}
