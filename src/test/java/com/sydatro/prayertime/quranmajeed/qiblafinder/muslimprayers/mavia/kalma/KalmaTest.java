/*
 * Checks the kalma screen: a two-column grid of six kalmas, where the second cell shows its title
 * and ordinal label. A tap on that cell starts KalmaAudio with the recording link, the index as a
 * string, and the name.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KalmaTest {

    @Test
    public void listsTheKalmaNodeInTwoColumnsAndATapOpensKalmaAudio() {
        Kalma kalma = Robolectric.buildActivity(Kalma.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = kalma.findViewById(R.id.kalma_recyclerview);

        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        // Lays out the grid at 480 by 20000 px so every cell gets a bound view holder to read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Kalma Shahadah", ((TextView) second.findViewById(R.id.text2)).getText().toString());
        assertEquals("2nd Kalmah", ((TextView) second.findViewById(R.id.tvEnglish)).getText().toString());

        second.findViewById(R.id.relative_layout).performClick();
        Intent started = shadowOf(kalma).getNextStartedActivity();
        assertEquals(KalmaAudio.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8080/kalma/2.mp3", started.getStringExtra("key"));
        // Unlike the dua extras, this index is a 1-based string: position 1 sends "2".
        assertEquals("2", started.getStringExtra("index"));
        assertEquals("Kalma Shahadah", started.getStringExtra("name"));
    }
}
