/*
 * Robolectric tests of the names screen and its picture gallery. They cover the list of 100 names,
 * the full recitation that highlights the recited name and moves the seek bar, a seek-bar drag
 * that jumps the recitation, row taps that open the wallpaper screen at a position, and sharing a
 * picture through the gallery. Before each test, setup gives the bundled recitation a 10-second
 * length and installs TestMediaStore as the device's image store. After each test, the
 * interstitial skip flag is set back on.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NameActivityTest {

    @Before
    public void recitationOfTenSeconds() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Registers the raw resource under its android.resource URI with a length of 10000 ms, so
        // a player opened on it reports that length and the total-time label reads 0:10.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + R.raw.names),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Gives the share button an image store to insert into, with streams for only three
        // images.
        TestMediaStore.install();
    }

    @After
    public void defaultAdFlag() {
        // The field is static and outlives the activity, so it is set back after every test; each
        // test then starts with the same flag.
        AppUtils.skipNextInterstitial = true; // the gallery's ad gate clears it
    }

    /**
     * Returns the index of the last row whose background is a ColorDrawable with a nonzero colour,
     * or -1 if there is none. Each row is built fresh from the adapter, so the result reflects
     * what the adapter would draw now.
     */
    private static int highlighted(ListView list) {
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() != 0) {
                found = i;
            }
        }
        return found;
    }

    @Test
    public void listsTheNamesAndHighlightsTheRecitedOneWhileTheSeekBarJumps() {
        NameActivity activity = Robolectric.buildActivity(NameActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listviewNames);
        assertEquals(100, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name);
        assertEquals("Ar-Rahman", name.getText().toString());
        assertEquals("As-Sabur", ((TextView) list.getAdapter().getView(99, null, list).findViewById(R.id.tv_name)).getText().toString());
        // The label shows the 10000 ms registered in setup as minutes and seconds.
        assertEquals("0:10", ((TextView) activity.findViewById(R.id.tv_names_total_time)).getText().toString());

        activity.findViewById(R.id.btn_play_names_full).performClick();
        // The screen's private player field is read by reflection so the test can query and drive
        // the same player the screen uses.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        SeekBar seekBar = activity.findViewById(R.id.seekBarNames);
        assertTrue(seekBar.isEnabled());
        // The highlight runnable re-posts itself at once, so the queue is stepped by hand.
        ShadowSystemClock.advanceBy(Duration.ofMillis(550));
        // A fixed count of single tasks gives the highlight runnable turns to run against the
        // clock that was moved 550 ms forward.
        for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        int recited = player.getCurrentPosition() / 100; // allah_name_millis: a name every 100 ms
        // At 550 ms the recited index is 550 / 100 = 5. The highlighted row and the seek-bar
        // progress must both equal that index.
        assertTrue(recited >= 5);
        assertEquals(recited, highlighted(list));
        assertEquals(recited, seekBar.getProgress());

        // A drag to name 42 moves the recitation to that name's start.
        activity.onProgressChanged(seekBar, 42, true);
        // Name 42 times 100 ms gives a 4200 ms seek, which the shadow holds as pending until the
        // completion listener is invoked.
        assertEquals(4200, shadowOf(player).getPendingSeek());
        shadowOf(player).invokeSeekCompleteListener();
        assertEquals(4200, player.getCurrentPosition());
        // Once the seek completes, the highlight follows the new position: 4200 / 100 = 42.
        assertEquals(42, highlighted(list));

        // A second click on the same button stops playback and disables the seek bar again.
        activity.findViewById(R.id.btn_play_names_full).performClick();
        assertFalse(player.isPlaying());
        assertFalse(seekBar.isEnabled());
    }

    @Test
    public void aRowOpensItsNamesPictureWhichTheGallerySwitchesAndShares() {
        NameActivity activity = Robolectric.buildActivity(NameActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listviewNames);
        // The extra is the list position minus one: item 3 sends pos 2. Item 0 still sends 0, not
        // -1.
        shadowOf(list).performItemClick(3);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NamesWallpaper.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("pos", -1));
        shadowOf(list).performItemClick(0);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));

        // The wallpaper screen starts from the captured intent, so pos 2 selects gallery item 2
        // and shows name3; drawables are numbered one above the position.
        NamesWallpaper wallpaper = Robolectric.buildActivity(NamesWallpaper.class, open).setup().get();
        ImageView image = wallpaper.findViewById(R.id.selectedImageView);
        assertEquals(R.drawable.name3, shadowOf(image.getDrawable()).getCreatedFromResId());
        Gallery gallery = wallpaper.findViewById(R.id.simpleGallery);
        assertEquals(99, gallery.getAdapter().getCount());
        assertEquals(2, gallery.getSelectedItemPosition());
        // Clicking item 9 swaps the picture to name10, again the position plus one.
        gallery.performItemClick(null, 9, 9);
        assertEquals(R.drawable.name10, shadowOf(image.getDrawable()).getCreatedFromResId());

        wallpaper.findViewById(R.id.btnSave).performClick();
        // Save starts a chooser that wraps an ACTION_SEND of a JPEG.
        Intent chooser = shadowOf(wallpaper).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
    }

    @Test
    public void aShareTheGalleryRefusesSaysSoInsteadOfCrashing() {
        NamesWallpaper wallpaper = Robolectric.buildActivity(NamesWallpaper.class).setup().get();
        // Three saves use up the three image ids the test store has streams for. Clearing the
        // started intents then leaves only what the fourth save produces.
        for (int i = 0; i < 3; i++) wallpaper.findViewById(R.id.btnSave).performClick();
        shadowOf(wallpaper).clearNextStartedActivities();
        wallpaper.findViewById(R.id.btnSave).performClick(); // the test gallery takes three images
        // The fourth insert gets id 4, which has no registered stream, so no chooser starts and a
        // toast reports the failure.
        assertNull(shadowOf(wallpaper).getNextStartedActivity());
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
    }
}
