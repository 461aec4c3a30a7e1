package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import app.download.receiver.DownloadDbHelper;
import app.download.receiver.DownloadResultHandler;

/**
 * Runs while surah downloads are pending. DownloadCompleteReceiver starts it when a download
 * finishes and it is not running; on each start it hands every pending download that the
 * DownloadManager has finished (or lost) to DownloadResultHandler, as the receiver does, and
 * stops itself once none is left.
 */
public class ServiceClass extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadDbHelper dbHelper = new DownloadDbHelper(this);
        dbHelper.open();
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dbHelper.queryDownloads();
        while (cursor.moveToNext()) {
            long downloadId = cursor.getLong(cursor.getColumnIndex("download_id"));
            int surahNo = cursor.getInt(cursor.getColumnIndex("surah_no"));
            String tempName = cursor.getString(cursor.getColumnIndex("temp_name"));
            Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (c != null && c.moveToFirst()) {
                DownloadResultHandler.handleCompleted(this, c, tempName, downloadId, surahNo);
            } else {
                DownloadResultHandler.handleMissing(this, tempName, surahNo);
            }
            if (c != null) c.close();
        }
        cursor.close();
        cursor = dbHelper.queryDownloads();
        boolean pending = cursor.moveToFirst();
        cursor.close();
        dbHelper.close();
        if (!pending) stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
