/*
 * Tests how DownloadResultHandler treats downloads that failed, are still running or have
 * vanished, using Robolectric's download manager and a real DownloadDbHelper. enqueue registers a
 * request, forces its status, records it in the helper's table and creates the matching temporary
 * file in the downloads folder, so each handler call finds both a row and a file.
 */
package app.download.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadResultHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager manager = (DownloadManager) app.getSystemService(DownloadManager.class);

    private long enqueue(DownloadDbHelper db, int surah, int status) throws Exception {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1:8080/q/" + surah + ".mp3"));
        // Only the returned id matters; the test sets the status itself right after enqueueing.
        long id = manager.enqueue(request);
        shadowOf(request).setStatus(status);
        db.insertDownload(id, surah, "tmp_s" + surah + ".mp3");
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        assertTrue(new File(dir, "tmp_s" + surah + ".mp3").createNewFile());
        return id;
    }

    private static int count(DownloadDbHelper db) {
        Cursor cursor = db.queryDownloads();
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void failedAndLostDownloadsAreDroppedAndReportedRunningOnesWait() throws Exception {
        DownloadDbHelper db = new DownloadDbHelper(app);
        db.open();
        long failed = enqueue(db, 2, DownloadManager.STATUS_FAILED);
        long running = enqueue(db, 3, DownloadManager.STATUS_RUNNING);

        Cursor c = manager.query(new DownloadManager.Query().setFilterById(running));
        assertTrue(c.moveToFirst());
        // A running download yields false and keeps its row; the failed one below also yields
        // false, and the count of one left after it shows its row was removed.
        assertFalse(DownloadResultHandler.handleCompleted(app, c, "tmp_s3.mp3", running, 3));
        c = manager.query(new DownloadManager.Query().setFilterById(failed));
        assertTrue(c.moveToFirst());
        assertFalse(DownloadResultHandler.handleCompleted(app, c, "tmp_s2.mp3", failed, 2));
        assertEquals(1, count(db));
        // handleMissing removes the remaining running row, bringing the count to zero, and sends
        // the second broadcast.
        DownloadResultHandler.handleMissing(app, "tmp_s3.mp3", 3);
        assertEquals(0, count(db));
        db.close();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("download_complete", sent.get(0).getAction());
        // The first broadcast belongs to the failed download: STATUS false and POSITION 2. The
        // default of true makes a missing extra fail the check.
        assertFalse(sent.get(0).getBooleanExtra("STATUS", true));
        assertEquals(2, sent.get(0).getIntExtra("POSITION", 0));
        assertEquals(3, sent.get(1).getIntExtra("POSITION", 0));
        assertFalse(DownloadResultHandler.isAudioValid(app, "s2.mp3", 2, 1));
        // The failed download's temporary file is deleted along with its row.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/tmp_s2.mp3").exists());
    }
}
