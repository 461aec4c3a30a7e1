/*
 * Robolectric tests of the naats screen, whose adapter keeps one static media player for all rows.
 * A naat plays from its mp3 in the Download folder. If the file is missing, a confirm dialog
 * starts a DownloadManager request, and the completion broadcast later plays the naat or sets it
 * as ringtone. Setup gives each new player an empty data source. Helpers fake a finished download
 * by writing the file and registering its length, and teardown destroys the activity so the static
 * player is released between tests.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaatsTest {
    /**
     * Titles of the first two naats; each one's file in Download is its title plus .mp3.
     */
    static final String FIRST = "Tala al Badru Alayna", SECOND = "Mustafa Jaan e Rehmat";

    ActivityController<Naats> controller;
    Naats naats;
    RecyclerView list;

    @Before
    public void open() {
        // A new player answers a duration of 0, as Android's does before it has a data source.
        final DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        // Each player created during a test gets the zero-length source at once, so it already
        // answers a duration of 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
        controller = Robolectric.buildActivity(Naats.class).setup();
        naats = controller.get();
        shadowOf(getMainLooper()).idle();
        list = naats.findViewById(R.id.naats_recyclerview);
    }

    @After
    public void leave() {
        // A test that destroys the activity itself sets controller to null, so it is not destroyed
        // a second time.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Lays out the list at 480 by 20000 px so the requested row has a bound view holder.
     */
    View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String path(String title) {
        // For example, FIRST maps to "Tala al Badru Alayna.mp3" in the Download folder under
        // external storage.
        return Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + title + ".mp3";
    }

    /** Puts the naat's recording in Download/, as a finished download does. */
    static void download(String title) throws IOException {
        File file = new File(path(title));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 64 zero bytes are enough for the file to exist. The shadow player takes its 125000
            // ms length from the registered media info, not from the bytes.
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(125000, 0));
    }

    static int icon(View row) {
        // Returns the resource the play icon was created from, so tests can tell play from pause.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks the confirm message, accepts it, and returns the request with the given id. The tests
     * pass 0 for the first download they confirm.
     */
    DownloadManager.Request confirmDownload(long id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Download?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf((DownloadManager) naats.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
    }

    /**
     * DownloadManager's broadcast reaches the receivers the screen registered. (Robolectric lets
     * the manifest's Quran download receiver abort even this unordered broadcast, which Android
     * does not, so it is handed to them here.)
     */
    void downloadCompletes() {
        Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        for (ShadowApplication.Wrapper w : shadowOf(naats.getApplication()).getRegisteredReceivers()) {
            // Only receivers whose class is in the Naats package and whose filter has the
            // completion action are called, each directly with its own registered context.
            if (w.getBroadcastReceiver().getClass().getPackage() == Naats.class.getPackage()
                    && w.getIntentFilter().hasAction(intent.getAction())) {
                w.getBroadcastReceiver().onReceive(w.getContext(), intent);
            }
        }
        // Runs whatever the receivers posted before the test checks the player.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsTheNaatsNodeSetsItsListenerAndReleasesThePlayerOnLeaving() throws IOException {
        // Six naats are listed, and row 5 is Hasbi Rabbi.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Hasbi Rabbi", ((TextView) row(5).findViewById(R.id.text2)).getText().toString());

        // Tapping a row's body shows that row's relative_layout1 and leaves row 0 hidden.
        row(1).findViewById(R.id.relative_layout).performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.relative_layout1).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.relative_layout1).getVisibility());

        download(FIRST);
        row(0).findViewById(R.id.iv_play).performClick();
        assertTrue(NaatsAdapter.mediaPlayer.isPlaying());
        // Destroying the screen must null the adapter's static player, which the next assertion
        // checks.
        controller.pause().stop().destroy();
        controller = null;
        assertNull(NaatsAdapter.mediaPlayer);
    }

    @Test
    public void playsPausesResumesAndSeeksADownloadedNaat() throws IOException {
        download(FIRST);
        View row = row(0);
        row.findViewById(R.id.iv_play).performClick();
        assertTrue(NaatsAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(row));

        SeekBar seekBar = row.findViewById(R.id.seekBar);
        // Calls the seek-bar listener as a user drag would, with progress 30000. After idling, the
        // player is at 30000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(getMainLooper()).idle();
        assertEquals(30000, NaatsAdapter.mediaPlayer.getCurrentPosition());

        // Pausing and resuming keep the position at 30000.
        row.findViewById(R.id.iv_play).performClick();
        assertFalse(NaatsAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(row));
        row.findViewById(R.id.iv_play).performClick();
        assertTrue(NaatsAdapter.mediaPlayer.isPlaying());
        assertEquals(30000, NaatsAdapter.mediaPlayer.getCurrentPosition());

        // Another naat that is not on the device replaces the player; after Cancel this one plays again.
        row(1).findViewById(R.id.iv_play).performClick();
        // Cancels the download dialog for the second naat, which has no file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(NaatsAdapter.mediaPlayer.isPlaying());
        // The stopped naat's row keeps its length; no loop reads the new, empty player.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // The first row's seek-bar maximum stays at its 125000 ms length after 50 ms.
        assertEquals(125000, seekBar.getMax());
        // Tapping the first naat again starts it, and its icon shows pause.
        row.findViewById(R.id.iv_play).performClick();
        assertTrue(NaatsAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(row));
    }

    @Test
    public void aMissingNaatIsDownloadedAndPlaysWhenTheDownloadCompletes() throws IOException {
        View row = row(1);
        // Row 1's naat has no file yet, so tapping play brings up the confirm dialog.
        row.findViewById(R.id.iv_play).performClick();
        DownloadManager.Request request = confirmDownload(0);
        assertEquals("http://localhost:8080/naats/2.mp3", shadowOf(request).getUri().toString());
        assertEquals(SECOND, shadowOf(request).getTitle().toString());
        // The request itself writes nothing; download below writes the file as a finished download
        // would.
        assertFalse(new File(path(SECOND)).exists());

        download(SECOND);
        downloadCompletes();
        // The completion broadcast plays the naat and switches the row's icon to pause.
        assertTrue(NaatsAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(row));
        // The next tap on that naat pauses it rather than starting it over.
        row.findViewById(R.id.iv_play).performClick();
        assertFalse(NaatsAdapter.mediaPlayer.isPlaying());
    }

    @Test
    public void aDownloadThatLeftNoFileStartsNothing() {
        View row = row(1);
        row.findViewById(R.id.iv_play).performClick();
        confirmDownload(0);
        // Setting the expected file as the data source throws, as if the download left nothing.
        // After completion nothing plays, and the icon stays on play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path(SECOND)), new IOException("no such file"));
        downloadCompletes();
        assertFalse(NaatsAdapter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(row));
    }

    @Test
    public void setsANaatAsRingtoneFromItsFileOrAfterDownloadingIt() throws IOException {
        // Registers the test media store under the "media" authority so the ringtone flow's query
        // and update reach it.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        download(FIRST);
        chooseSetAsRingtone(row(0));
        assertEquals("Ringtone set Succesfully ", ShadowToast.getTextOfLatestToast());
        // Lets a second of posted work run before the recorded title and the default ringtone are
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(FIRST, media.titles.get(0));
        // The first path queried gets id 1, so the default ringtone uri ends in /audio/media/1.
        assertRingtone(1);

        // The second naat has no file, so the menu item asks to download it. The ringtone is set
        // only after completion, and it gets id 2.
        chooseSetAsRingtone(row(1));
        DownloadManager.Request request = confirmDownload(0);
        assertEquals("http://localhost:8080/naats/2.mp3", shadowOf(request).getUri().toString());
        download(SECOND);
        downloadCompletes();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SECOND, media.titles.get(1));
        assertRingtone(2);
    }

    /**
     * Opens the row's menu and calls its click listener directly for the set_as_ringtone item; the
     * listener must report the click as handled.
     */
    void chooseSetAsRingtone(View row) {
        row.findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.set_as_ringtone)));
    }

    /**
     * Checks that the path of the system's default ringtone uri ends with the given audio media
     * id.
     */
    void assertRingtone(long id) {
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(naats, RingtoneManager.TYPE_RINGTONE);
        assertTrue(String.valueOf(ringtone), ringtone.getPath().endsWith("/audio/media/" + id));
    }

    /** The device's media store: one audio row per file path asked for, numbered from 1. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each distinct path queried, in order; a path's index plus one is its id.
         */
        final List<String> paths = new ArrayList<>();
        /**
         * Titles from update calls, in the order they arrived.
         */
        final List<String> titles = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The first selection argument is taken as the file path. A repeated path keeps its
            // first index, so it gets the same id again.
            if (!paths.contains(args[0])) {
                paths.add(args[0]);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            // Returns one row per query: the first distinct path gets _id 1 and the second gets 2.
            cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1, args[0]});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the title of each update and reports one row changed.
            titles.add(values.getAsString("title"));
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
