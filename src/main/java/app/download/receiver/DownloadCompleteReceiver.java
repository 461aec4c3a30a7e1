/*
 * Handles a download broadcast by checking the download records kept in DownloadDbHelper. With no
 * records it stops ServiceClass. If records exist but the service is not running, it only starts
 * the service. Otherwise it looks up each record in DownloadManager and passes a found row to
 * handleCompleted and an absent one to handleMissing. The database is opened and closed within
 * each broadcast.
 */
package app.download.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities.ServiceClass;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.PrayerApplication;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every onReceive, so no database handle is shared between broadcasts.
     */
    private DownloadDbHelper dbHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("onReceive", "Enter");
        dbHelper = new DownloadDbHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.queryDownloads();
        if (cursor.moveToFirst()) {
            // When the service has to be started, this call processes none of the records.
            if (!((PrayerApplication) context.getApplicationContext()).isServiceRunning()) {
                context.startService(new Intent(context, ServiceClass.class));
                Log.d("onReceive", "Service Started");
            } else {
                Log.d("onReceive", "Service Running");
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("download_id"));
                    int surahNo = cursor.getInt(cursor.getColumnIndex("surah_no"));
                    String tempName = cursor.getString(cursor.getColumnIndex("temp_name"));

                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        // The id is stored and read as an int, then widened to the long the filter
                        // expects.
                        long downloadId = id;
                        query.setFilterById(downloadId);
                        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Cursor c = mgr.query(query);
                        if (c.moveToFirst()) {
                            DownloadResultHandler.handleCompleted(context, c, tempName, downloadId, surahNo);
                        } else {
                            // No row means DownloadManager has no entry for the stored id.
                            DownloadResultHandler.handleMissing(context, tempName, surahNo);
                        }
                        c.close();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } else {
            context.stopService(new Intent(context, ServiceClass.class));
            // This stops further delivery only when the broadcast is ordered.
            abortBroadcast();
            Log.e("onReceive", "Service Stopped");
        }
        // Reached after every branch, so the record cursor and the database are released each
        // time.
        cursor.close();
        dbHelper.close();
    }
}
