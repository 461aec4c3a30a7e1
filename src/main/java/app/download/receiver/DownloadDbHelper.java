package app.download.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reader's own database: the surah recitations still being downloaded (one row per
 * DownloadManager id, with the surah and the temporary file name) and the verse bookmarks.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public DownloadDbHelper(Context context) {
        super(context, "quran_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, download_id INTEGER, surah_no INTEGER, temp_name TEXT)");
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, surah_no INTEGER, ayah_no INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /** Pending downloads: columns download_id, surah_no, temp_name. */
    public Cursor queryDownloads() {
        return db.query("downloads", new String[]{"download_id", "surah_no", "temp_name"}, null, null, null, null, "_id");
    }

    public void insertDownload(long downloadId, int surahNo, String tempName) {
        ContentValues values = new ContentValues();
        values.put("download_id", downloadId);
        values.put("surah_no", surahNo);
        values.put("temp_name", tempName);
        db.insert("downloads", null, values);
    }

    public void deleteDownload(String tempName) {
        db.delete("downloads", "temp_name = ?", new String[]{tempName});
    }

    /** The bookmarked verses of one surah: columns _id, ayah_no. */
    public Cursor getBookmarks(int surahNo) {
        return db.query("bookmarks", new String[]{"_id", "ayah_no"}, "surah_no = ?",
                new String[]{String.valueOf(surahNo)}, null, null, "ayah_no");
    }
}
