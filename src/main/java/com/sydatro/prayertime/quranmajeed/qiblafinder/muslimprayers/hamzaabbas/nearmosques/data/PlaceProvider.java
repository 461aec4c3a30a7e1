/*
 * Stores places in one SQLite table and serves it as a ContentProvider. The Uri path is ignored,
 * so every Uri reaches the same table. Each write notifies observers of the Uri it was given, and
 * query registers its cursor on that Uri, so open cursors learn of inserts, updates and deletes.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data.PlaceContract.PlaceEntry;

/**
 * Serves PlaceContract.PlaceEntry.CONTENT_URI from a SQLite table, in the order the places were
 * stored (nearest first).
 */
public class PlaceProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The helper opens nothing yet. The file is created on the first read or write, and that
        // is when onCreate builds the table.
        dbHelper = new SQLiteOpenHelper(getContext(), "places.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + PlaceEntry.TABLE_NAME + " (" + PlaceEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + PlaceEntry.COLUMN_PLACE_ID + " TEXT, " + PlaceEntry.COLUMN_LATITUDE + " REAL, "
                        + PlaceEntry.COLUMN_LONGITUDE + " REAL, " + PlaceEntry.COLUMN_NAME + " TEXT, "
                        + PlaceEntry.COLUMN_OPENING_HOUR_STATUS + " TEXT, " + PlaceEntry.COLUMN_RATING + " REAL, "
                        + PlaceEntry.COLUMN_ADDRESS + " TEXT, " + PlaceEntry.COLUMN_PHONE_NUMBER + " TEXT, "
                        + PlaceEntry.COLUMN_WEBSITE + " TEXT, " + PlaceEntry.COLUMN_SHARE_LINK + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(PlaceEntry.TABLE_NAME, projection, selection, selectionArgs,
                null, null, sortOrder == null ? PlaceEntry._ID : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type, since the provider serves only the whole table.
        return "vnd.android.cursor.dir/" + PlaceContract.AUTHORITY + "." + PlaceEntry.TABLE_NAME;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns -1 on failure, which then appears as the last path segment. The inherited
        // bulkInsert calls this method once per row, so each row sends its own change notice.
        long id = dbHelper.getWritableDatabase().insert(PlaceEntry.TABLE_NAME, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, and the return value is the number removed.
        int count = dbHelper.getWritableDatabase().delete(PlaceEntry.TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(PlaceEntry.TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
