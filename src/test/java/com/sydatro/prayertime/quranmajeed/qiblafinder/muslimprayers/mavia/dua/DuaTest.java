/*
 * Robolectric tests of the dua list and its audio screen. The list interleaves ad rows, and a tap
 * on a dua row starts DuaAudio with its link, index and name. A loaded interstitial holds back
 * that start until the ad closes. DuaAudio plays, pauses and resumes the linked recording, or
 * shows a toast when the recording cannot be loaded. row and openAudio are the helpers the tests
 * share to lay out the list and to start the audio screen.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

    /**
     * Measures and lays out the list at 480 by 20000 px so each row has a bound view holder.
     * Without a layout, findViewHolderForAdapterPosition has no holder to return.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheDuaNodeWithAdRowsAndATapOpensDuaAudio() {
        Dua dua = Robolectric.buildActivity(Dua.class).setup().get();
        // Idles the main looper so any work posted while the activity started has run before the
        // rows are read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dua.findViewById(R.id.dua_recyclerview);

        // 9 duas with an ad row after every four: rows 4 and 9 are ads, row 10 is the 9th dua.
        assertEquals(11, list.getAdapter().getItemCount());
        // Ad rows report the view type AppUtils.firstLimit.
        assertEquals(AppUtils.firstLimit, list.getAdapter().getItemViewType(4));
        assertEquals(AppUtils.firstLimit, list.getAdapter().getItemViewType(9));
        // Row 10, minus the two ad rows before it, is dua 9, which is shown with a 1-based index.
        View last = row(list, 10);
        assertEquals("Dua for travelling", ((TextView) last.findViewById(R.id.text2)).getText().toString());
        assertEquals("9", ((TextView) last.findViewById(R.id.index)).getText().toString());

        // Row 5 comes just after the ad at row 4, so it is the fifth dua. Its extras carry
        // recording 5's link, a zero-based index of 4, and its name.
        row(list, 5).findViewById(R.id.linear_layout).performClick();
        Intent started = shadowOf(dua).getNextStartedActivity();
        assertEquals(DuaAudio.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8080/dua/5.mp3", started.getStringExtra("key"));
        assertEquals(4, started.getIntExtra("index", -1));
        assertEquals("Dua for entering the home", started.getStringExtra("name"));
    }

    @Test
    public void aClosedInterstitialOpensTheDuaOnceThoughItsReloadFails() throws Exception {
        Dua dua = Robolectric.buildActivity(Dua.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dua.findViewById(R.id.dua_recyclerview);
        View row = row(list, 0);
        // An ad that always claims to be loaded, so the click takes the ad path.
        InterstitialAd ad = new InterstitialAd(dua) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        ((DuaAdapter) list.getAdapter()).interstitialAd = ad;
        // With the stored count at 2 and the ad loaded, this click shows the ad instead of opening
        // the dua; the null check confirms nothing has started yet.
        SharedPrefs.getInstance(dua).putInt(AppUtils.countKey, 2);
        row.findViewById(R.id.linear_layout).performClick();
        assertNull(shadowOf(dua).getNextStartedActivity());

        // The ad service calls whichever listener the ad holds: closed, then the reload fails.
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        // The listener field is private, so it is read by reflection each time; the listener may
        // be replaced once the ad closes.
        listener.setAccessible(true);
        ((AdListener) listener.get(ad)).onAdClosed();
        // Closing the ad starts DuaAudio exactly once.
        assertEquals(DuaAudio.class.getName(), shadowOf(dua).getNextStartedActivity().getComponent().getClassName());
        // The failure goes to whichever listener is set now. The null check that follows proves it
        // starts no second screen.
        if (listener.get(ad) != null) {
            ((AdListener) listener.get(ad)).onAdFailedToLoad(0);
        }
        assertNull(shadowOf(dua).getNextStartedActivity());
    }

    /**
     * Starts DuaAudio on the given link under the name "Dua before eating", then idles the looper
     * so work posted during the start has run.
     */
    static DuaAudio openAudio(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuaAudio.class)
                .putExtra("key", link).putExtra("index", 0).putExtra("name", "Dua before eating");
        DuaAudio audio = Robolectric.buildActivity(DuaAudio.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return audio;
    }

    @Test
    public void duaAudioPlaysTheRecordingAtKeyUnderItsNameAndPausesAndResumes() {
        String link = "http://localhost:8080/dua/1.mp3";
        // A 60-second recording is registered for the link so the shadow player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 0));
        DuaAudio audio = openAudio(link);

        assertEquals("Dua before eating", ((TextView) audio.findViewById(R.id.audio_title)).getText().toString());
        assertEquals(DataSource.toDataSource(link), shadowOf(audio.mediaPlayer).getDataSource());
        assertTrue(audio.mediaPlayer.isPlaying());
        // The play button toggles: the first click pauses and the second resumes.
        audio.findViewById(R.id.iv_play).performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
        audio.findViewById(R.id.iv_play).performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
    }

    @Test
    public void duaAudioSaysSoWhenTheRecordingCannotBeHad() {
        String link = "http://localhost:8080/dua/missing.mp3";
        // Setting this link as the data source throws an IOException. The screen must show a
        // toast, and the play button must not start anything.
        ShadowMediaPlayer.addException(DataSource.toDataSource(link), new IOException("no such recording"));
        DuaAudio audio = openAudio(link);

        assertEquals("Recording is not available", ShadowToast.getTextOfLatestToast());
        audio.findViewById(R.id.iv_play).performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
    }
}
