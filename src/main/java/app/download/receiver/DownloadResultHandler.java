package app.download.receiver;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

import app.lib.quran.reader.core.shared.features.common.download.storage.paths.StoragePaths;

/**
 * Finishes the surah downloads that DownloadCompleteReceiver and ServiceClass hand over: a
 * successful one is renamed from its temporary name to s<N>.mp3 in the Download folder; a failed
 * or lost one is removed. Either way the row leaves the download table and the reader is told
 * through the "download_complete" broadcast (STATUS, POSITION, NAME, FROM).
 */
public class DownloadResultHandler {

    /** c stands on the DownloadManager row of downloadId. Returns true when the audio is in place. */
    public static boolean handleCompleted(Context context, Cursor c, String tempName, long downloadId, int surahNo) {
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
            return false;
        }
        File temp = new File(StoragePaths.downloadDir(), tempName);
        File audio = new File(StoragePaths.downloadDir(), "s" + surahNo + ".mp3");
        if (status == DownloadManager.STATUS_SUCCESSFUL && temp.exists()) {
            audio.delete();
            temp.renameTo(audio);
        } else {
            temp.delete();
        }
        boolean ok = status == DownloadManager.STATUS_SUCCESSFUL && isAudioValid(context, audio.getName(), surahNo, 0);
        finish(context, tempName, surahNo, ok);
        return ok;
    }

    /** The DownloadManager no longer knows the download (cancelled or cleared). */
    public static void handleMissing(Context context, String tempName, int surahNo) {
        new File(StoragePaths.downloadDir(), tempName).delete();
        finish(context, tempName, surahNo, false);
    }

    /** The recitation file exists in the Download folder and is not empty. */
    public static boolean isAudioValid(Context context, String fileName, int surahNumber, int reciter) {
        File audio = new File(StoragePaths.downloadDir(), fileName);
        return audio.isFile() && audio.length() > 0;
    }

    private static void finish(Context context, String tempName, int surahNo, boolean ok) {
        DownloadDbHelper dbHelper = new DownloadDbHelper(context);
        dbHelper.open();
        dbHelper.deleteDownload(tempName);
        dbHelper.close();

        Intent intent = new Intent("download_complete");
        intent.setPackage(context.getPackageName());
        intent.putExtra("STATUS", ok);
        intent.putExtra("POSITION", surahNo);
        intent.putExtra("NAME", "s" + surahNo + ".mp3");
        intent.putExtra("FROM", "download");
        context.sendBroadcast(intent);
    }
}
