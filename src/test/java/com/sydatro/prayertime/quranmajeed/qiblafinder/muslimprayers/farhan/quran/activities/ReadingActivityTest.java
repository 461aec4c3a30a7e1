/*
 * Drives ReadingActivity under Robolectric, mostly for surah 112 opened through open(), and reads
 * results from adapter rows built on demand. Verse loading runs on AsyncTask: runTasksInline makes
 * it finish inside setup, while two tests queue the tasks in a list and run them after the first
 * layout. Recitation goes from the audio button through SurahDownloadDialog, a DownloadDbHelper
 * row and a DownloadManager request, then through DownloadCompleteReceiver and ServiceClass, which
 * leave s112.mp3 in the Download folder for the player. Playback tests move the system clock to
 * verse start times from AyahParser and check AppController.currentAyah.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.IslamicQuotes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.receiver.DownloadCompleteReceiver;
import app.download.receiver.DownloadDbHelper;
import app.lib.quran.reader.core.shared.utils.prefs.PreferenceUtils;
import app.quran.view.AyahParser;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Download folder on external storage, where s112.mp3 must be for the audio button to play
     * instead of asking to download.
     */
    private final File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);

    @Before
    public void runTasksInline() {
        // AsyncTasks run on the calling thread, so the verses are loaded by the time setup
        // returns; a test may override this again for itself.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including results the tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ReadingActivity open() {
        // Surah 112 with a loopback recitation link; the same link is expected to reach
        // SurahDownloadDialog as ALINK.
        Intent intent = new Intent(app, ReadingActivity.class).putExtra("surah_no", 112)
                .putExtra("surah_link", "http://127.0.0.1:8080/quran/112.mp3");
        ReadingActivity activity = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static ListView list(ReadingActivity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static TextView view(ReadingActivity activity, int row, int id) {
        // A new row view is built on each call with no view to recycle, so it shows the adapter's
        // data at that moment rather than what is on screen.
        return list(activity).getAdapter().getView(row, null, list(activity)).findViewById(id);
    }

    private static String text(ReadingActivity activity, int row, int id) {
        return view(activity, row, id).getText().toString();
    }

    /** Puts s112.mp3 (or another name) in Download/ and lets the player open it for 60 s. */
    private File audio(String name) throws IOException {
        downloads.mkdirs();
        File file = new File(downloads, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'I', 'D', '3', 0});
        }
        // Media info is registered for s112.mp3 whatever name was written, because the download
        // path leaves the recitation under that name before it is played.
        File played = new File(downloads, "s112.mp3");
        // MediaInfo takes the duration, here 60000 ms, and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(played.getPath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return file;
    }

    private static int resource(View image) {
        // Returns the resource id the button's drawable came from, which tells the play icon from
        // the pause icon.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSurahVersesNumbersTranslationAndBookmarks() {
        DownloadDbHelper db = new DownloadDbHelper(app);
        db.open();
        // The bookmark for verse 2 is written before the activity opens, so the loaded verses
        // carry it.
        db.getWritableDatabase().execSQL("INSERT INTO bookmarks (surah_no, ayah_no) VALUES (?, ?)", new Object[]{112, 2});
        db.close();

        ReadingActivity activity = open();

        assertEquals("Al-Ikhlas", activity.mToolbar.getTitle().toString());
        // There are five rows: the bismillah row at 0, then verses 1 to 4, so the row index equals
        // the verse number.
        assertEquals(5, list(activity).getAdapter().getCount());
        assertEquals(app.getString(R.string.bismillah), text(activity, 0, R.id.tv_ayah));
        assertEquals(View.GONE, view(activity, 0, R.id.tv_ayah_no).getVisibility());
        String verse = activity.verses.get(1).getArabicAyah();
        assertTrue(verse.startsWith("قُلۡ"));
        assertEquals(verse + "░١░", text(activity, 1, R.id.tv_ayah));
        assertEquals("١", text(activity, 1, R.id.tv_ayah_no));
        assertEquals("٤", text(activity, 4, R.id.tv_ayah_no));
        assertEquals("Say, \"He is Allah, [who is] One", text(activity, 1, R.id.text_translation));
        // With the default language, the English translation view shows and the Urdu one is
        // hidden.
        assertEquals(View.VISIBLE, view(activity, 1, R.id.text_translation).getVisibility());
        assertEquals(View.GONE, view(activity, 1, R.id.tv_urdu).getVisibility());
        // verses.get(2) is verse 2, the bookmarked one, and holds id 1; verses without a bookmark
        // hold -1.
        assertEquals(1, activity.verses.get(2).bookMarkId);
        assertEquals(-1, activity.verses.get(1).bookMarkId);
    }

    @Test
    public void surah9OpensAtItsFirstVerseWithNoBismillahRow() {
        Intent intent = new Intent(app, ReadingActivity.class).putExtra("surah_no", 9);
        ReadingActivity activity = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
        idle();
        // Surah 9 has 129 verses and no bismillah row, so row 0 is verse 1 and row 18 is verse 19;
        // the current verse starts at 0.
        assertEquals(129, list(activity).getAdapter().getCount());
        assertEquals(0, ((AppController) app).currentAyah);
        assertTrue(text(activity, 0, R.id.tv_ayah).startsWith("\u0628\u064e\u0631\u064e\u0627\u0653\u0621\u064e\u0629\u065e")); // 9:1
        activity.onTransliteration(null); // the open tanween reads "un"; the ornament of 9:19 is dropped
        assertEquals("baraa'ahun mmina allahi", text(activity, 0, R.id.tv_ayah).substring(0, 23));
        assertEquals("aja'altum", text(activity, 18, R.id.tv_ayah).substring(0, 9));
    }

    @Test
    public void languageSpinnerSwitchesTheTranslationAndKeepsIt() {
        ReadingActivity activity = open();
        Spinner languages = activity.findViewById(R.id.language_spinner);
        // The listener is called directly with position 1, Urdu, which switches the rows to the
        // Urdu view and hides the English one.
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 1, 1);
        idle();
        assertEquals("Urdu", ((TextView) activity.findViewById(R.id.lang_text)).getText().toString());
        assertEquals(View.VISIBLE, view(activity, 1, R.id.tv_urdu).getVisibility());
        assertEquals(View.GONE, view(activity, 1, R.id.text_translation).getVisibility());
        assertTrue(text(activity, 1, R.id.tv_urdu).startsWith("کہو"));

        List<Runnable> later = new ArrayList<>(); // as on a device, the verses arrive after the first layout
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        ReadingActivity again = open();
        later.forEach(Runnable::run);
        idle();
        languages = again.findViewById(R.id.language_spinner);
        // Position 1 was kept from the first activity and must apply to rows that were loaded only
        // after the spinner was restored.
        assertEquals(1, languages.getSelectedItemPosition());
        assertEquals(View.VISIBLE, view(again, 1, R.id.tv_urdu).getVisibility());
        // Position 2 switches the rows to the Hindi view.
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 2, 2);
        idle();
        assertEquals(View.VISIBLE, view(again, 1, R.id.hindi).getVisibility());
        assertTrue(text(again, 1, R.id.hindi).contains("आयत 1"));
    }

    @Test
    public void theFontPanelOpensBeforeTheVersesArrive() {
        List<Runnable> later = new ArrayList<>(); // as on a device, the verses arrive after the first layout
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        ReadingActivity activity = open();
        activity.findViewById(R.id.btFont).performClick();
        // The font button is pressed while the verse task is still queued; idling 100 ms runs what
        // the click posted, then the queued task loads the verses and the list must still fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        later.forEach(Runnable::run);
        idle();
        assertEquals(5, list(activity).getAdapter().getCount());
    }

    @Test
    public void fontAndTextSizeChangeTheVerses() {
        ReadingActivity activity = open();
        AppController controller = (AppController) app;
        activity.findViewById(R.id.btFont).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fontSelect).getVisibility());
        Spinner fonts = activity.findViewById(R.id.fontSpinner);
        Object before = controller.typeface;
        // Position 2 gives AppController a new typeface object, the rows use that same object, and
        // the choice is stored under fontPos.
        fonts.getOnItemSelectedListener().onItemSelected(fonts, null, 2, 2);
        assertNotSame(before, controller.typeface);
        assertSame(controller.typeface, view(activity, 1, R.id.tv_ayah).getTypeface());
        assertEquals(2, PreferenceUtils.getInt("fontPos", 0));

        activity.findViewById(R.id.btn_tt_setting).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_text_adjust).getVisibility());
        SeekBar size = activity.findViewById(R.id.seekbar_text_size);
        size.setProgress(34);
        // After setProgress, the test calls onStopTrackingTouch itself, as a finger lifting would;
        // then the verse and translation rows both report a text size of 34.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(34f, view(activity, 1, R.id.tv_ayah).getTextSize(), 0.01);
        assertEquals(34f, view(activity, 1, R.id.text_translation).getTextSize(), 0.01);
    }

    @Test
    public void downloadsAMissingRecitationThenPreparesIt() throws IOException {
        ReadingActivity activity = open();
        // With no s112.mp3 in the Download folder, the audio button opens SurahDownloadDialog
        // instead of playing.
        activity.findViewById(R.id.btn_audio).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurahDownloadDialog.class.getName(), ask.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/quran/112.mp3", ask.getStringExtra("ALINK"));

        SurahDownloadDialog dialog = Robolectric.buildActivity(SurahDownloadDialog.class, ask).setup().get();
        dialog.findViewById(R.id.btn_download).performClick();
        assertTrue(dialog.isFinishing());
        DownloadDbHelper db = new DownloadDbHelper(app);
        db.open();
        Cursor pending = db.queryDownloads();
        assertTrue(pending.moveToFirst());
        // Column 0 is the DownloadManager id, used below to find the request; column 1 is the
        // surah and column 2 the temporary file name.
        long id = pending.getLong(0);
        assertEquals(112, pending.getInt(1));
        assertEquals("tmp_s112.mp3", pending.getString(2));
        pending.close();
        DownloadManager manager = (DownloadManager) app.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(Uri.parse("http://127.0.0.1:8080/quran/112.mp3"), shadowOf(request).getUri());

        // The request is marked successful and tmp_s112.mp3 is put in the Download folder before
        // the completion broadcast is delivered by hand.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File temp = audio("tmp_s112.mp3");
        new DownloadCompleteReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals(ServiceClass.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric records the receiver's request to start ServiceClass without carrying it
        // out, so the test creates the service and sends it one start command.
        Robolectric.buildService(ServiceClass.class).create().startCommand(0, 1);
        idle();

        // Once the service has run, the temporary file is gone, s112.mp3 is in its place and the
        // pending download row is removed.
        assertFalse(temp.exists());
        assertTrue(new File(downloads, "s112.mp3").exists());
        pending = db.queryDownloads();
        assertFalse(pending.moveToFirst());
        pending.close();
        db.close();
        activity.findViewById(R.id.btn_audio).performClick();
        // Now that the file exists, the button plays: playState becomes 1 and the icon becomes
        // pause.
        assertEquals(1, activity.playState);
        assertEquals(R.drawable.pause_btn, resource(activity.findViewById(R.id.btn_audio)));
    }

    @Test
    public void playsHighlightsTheRecitedVerseSeeksPausesAndStops() throws IOException {
        audio("s112.mp3");
        ReadingActivity activity = open();
        AppController controller = (AppController) app;
        // Start times in milliseconds for the five rows of surah 112, read from the quran_timings
        // XML.
        List<Integer> starts = AyahParser.collectAyahs(activity, activity.getResources().getXml(R.xml.quran_timings), 112);
        assertEquals(5, starts.size());

        View play = activity.findViewById(R.id.btn_audio);
        play.performClick();
        assertEquals(R.drawable.pause_btn, resource(play));
        // The clock moves 10 ms past the start of verse 2 (for example to 5010 ms if verse 2
        // starts at 5000), and six single tasks let the polling see the new position; idle() is
        // used only past the last verse, where the polling ends.
        ShadowSystemClock.advanceBy(Duration.ofMillis(starts.get(2) + 10));
        for (int i = 0; i < 6; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, controller.currentAyah);

        // Tapping row 3 seeks to verse 3.
        list(activity).performItemClick(null, 3, 3);
        for (int i = 0; i < 6; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(3, controller.currentAyah);
        // The clock moves from verse 3's start to 10 ms past the start of verse 4, the last verse.
        ShadowSystemClock.advanceBy(Duration.ofMillis(starts.get(4) - starts.get(3) + 10));
        idle(); // past the last verse the polling ends
        assertEquals(4, controller.currentAyah);

        play.performClick();
        // Pressing again pauses, giving playState 0 and the play icon; stop then resets the
        // current verse to 0.
        assertEquals(0, activity.playState);
        assertEquals(R.drawable.play_btn, resource(play));
        activity.onStopClick(null);
        assertEquals(0, controller.currentAyah);
    }

    @Test
    public void longPressSharesTheVerseOrOpensTheQuotesEditor() {
        ReadingActivity activity = open();
        String verse = activity.verses.get(1).getArabicAyah();
        ListView verses = list(activity);
        verses.getOnItemLongClickListener().onItemLongClick(verses, null, 1, 1);
        // The long press shows a dialog with share and quotes buttons; share starts a chooser
        // wrapping an ACTION_SEND intent whose text is the Arabic verse.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(verse, send.getStringExtra(Intent.EXTRA_TEXT));

        verses.getOnItemLongClickListener().onItemLongClick(verses, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.quotes).performClick();
        // The quotes button opens IslamicQuotes with the same verse in the EXTRA_SESSION_ID extra.
        Intent quotes = shadowOf(activity).getNextStartedActivity();
        assertEquals(IslamicQuotes.class.getName(), quotes.getComponent().getClassName());
        assertEquals(verse, quotes.getStringExtra("EXTRA_SESSION_ID"));
    }

    @Test
    public void transliterationSwitchWritesTheVersesInLatinLetters() {
        ReadingActivity activity = open();
        // Each call toggles the rows between Latin transliteration and the Arabic text.
        activity.onTransliteration(null);
        assertTrue(text(activity, 1, R.id.tv_ayah).startsWith("qul huwa allahu ahadun"));
        activity.onTransliteration(null);
        assertTrue(text(activity, 1, R.id.tv_ayah).startsWith("قُلۡ"));
    }
}
