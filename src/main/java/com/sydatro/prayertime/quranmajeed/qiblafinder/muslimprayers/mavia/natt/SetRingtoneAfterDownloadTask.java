/*
 * Makes a downloaded mp3 the default phone ringtone. It finds the file's media store row by its
 * path, updates that row with title, mime type, size and the ringtone flag, and passes the row's
 * content uri to RingtoneManager. DownloadCompleteReceiver posts it with the file path, and the
 * title comes from the adapter's currentTitle.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

class SetRingtoneAfterDownloadTask implements Runnable {
     final DownloadCompleteReceiver  receiver;
     final String filePath;
    SetRingtoneAfterDownloadTask(DownloadCompleteReceiver receiver, String filePath) {
        this.receiver=receiver;
       this.filePath=filePath;
    }

    @Override
    public void run() {

        File file = new File(filePath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, receiver.confirmListener.popupListener.menuClickListener.adapter.currentTitle);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

        // The audio collection uri is picked from the path, and the row is matched where the DATA
        // column equals that exact path string.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);

        Cursor cursor = receiver.confirmListener.popupListener.menuClickListener.adapter.context.getContentResolver().query(
                uri,
                null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
        // When no row matches nothing is changed; the cursor is closed on both branches.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            Log.e("Ringtone Status", "All Set");


            String _id = cursor.getString(0);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            receiver.confirmListener.popupListener.menuClickListener.adapter.context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});

            // The row's first column is parsed as a long id and appended to the collection uri to
            // name this one file.
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));

            try {
                RingtoneManager.setActualDefaultRingtoneUri (receiver.confirmListener.popupListener.menuClickListener.adapter.context,
                        RingtoneManager.TYPE_RINGTONE,
                        newUri
                );
            } catch (Exception e) {
                e.printStackTrace();

            }
            cursor.close();

        } else if (cursor != null) {
            cursor.close();
        }


    }
}
