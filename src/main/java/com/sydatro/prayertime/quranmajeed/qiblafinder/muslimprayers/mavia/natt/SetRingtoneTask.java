/*
 * Sets an mp3 already in Downloads as the default ringtone when posted from the popup menu. It
 * looks up the media store row whose DATA column equals the path and updates it with title, mime
 * type, size and the ringtone flag. It then hands RingtoneManager a content uri built from the
 * row's first column.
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

class SetRingtoneTask implements Runnable {
    final PopupMenuItemListener menuItemListener;
    final String filePath;

    SetRingtoneTask(PopupMenuItemListener menuItemListener, String filePath) {
        this.menuItemListener = menuItemListener;
        this.filePath=filePath;
    }

    @Override
    public void run() {

        File file = new File(filePath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, menuItemListener.menuClickListener.adapter.currentTitle);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

        // The collection uri is chosen from the path; the title written is the adapter's
        // currentTitle, set when the menu opened.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);

        Cursor cursor = menuItemListener.menuClickListener.adapter.context.getContentResolver().query(
                uri,
                null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);
        // With no matching row nothing is updated and no ringtone is set, but the cursor is still
        // closed.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            Log.e("Ringtone Status", "All Set");


            String _id = cursor.getString(0);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            menuItemListener.menuClickListener.adapter.context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});

            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));

            try {
                // Any exception from setting the ringtone is printed, and the cursor is still
                // closed afterwards.
                RingtoneManager.setActualDefaultRingtoneUri (menuItemListener.menuClickListener.adapter.context,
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
