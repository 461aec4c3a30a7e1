/*
 * Gives read-only SQL access to a city table stored as an app asset. open copies the asset into
 * the app's database directory on first use, then opens that copy read-only. The query methods
 * return raw cursors and need open to have run first; close releases the handle.
 */
package shared.prayer.times.core.common.support.data.local.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The cities shipped with the app (assets/cities.db, table cities: city, country, id = country
 * code, latitude, longitude, time_zone). The file is copied out of the assets once and opened
 * read-only.
 */
public class CityDatabase {
    private static final String DB_NAME = "cities.db";
    private final Context context;
    private SQLiteDatabase db;

    public CityDatabase(Context context) {
        this.context = context;
    }

    public void open() {
        File file = context.getDatabasePath(DB_NAME);
        // The copy happens only when no file is there yet, so an existing copy is reused and never
        // refreshed from the asset.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Deleting the partial file keeps a broken copy from passing the exists check on
                // the next open.
                file.delete();
                throw new IllegalStateException("Cannot copy " + DB_NAME, e);
            }
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public Cursor getAllCities() {
        return db.rawQuery("SELECT city, country FROM cities ORDER BY country, city", null);
    }

    public Cursor getCountry(String country) {
        // Country matching ignores case; the cursor holds each distinct id for that country and is
        // empty when the name is unknown.
        return db.rawQuery("SELECT DISTINCT id FROM cities WHERE country = ? COLLATE NOCASE",
                new String[]{country});
    }

    public Cursor getCity(String country, String city) {
        return db.rawQuery("SELECT city, country, latitude, longitude, time_zone FROM cities"
                + " WHERE country = ? COLLATE NOCASE AND city = ? COLLATE NOCASE", new String[]{country, city});
    }
}
