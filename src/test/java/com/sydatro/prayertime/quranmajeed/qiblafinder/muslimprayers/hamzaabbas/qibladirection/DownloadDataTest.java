/*
 * Tests the athkar download service and the database helper behind it. The first test seeds an old
 * row into the english and french tables, starts DownloadData, idles the main looper, and then
 * reads each language table back ordered by athkar_id. It checks that the service stopped itself,
 * that the tables the server fills hold only the new rows, and that french keeps its row. The
 * second test puts an older english layout in place and calls onUpgrade directly, then reads the
 * table in the current columns.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database.AthkarDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDataTest {

    /**
     * Formats each row as "id athkar tag" in athkar_id order, so assertions compare whole rows as
     * strings; a missing tag prints as null.
     */
    private static List<String> athkar(SQLiteDatabase db, String table) {
        List<String> rows = new ArrayList<>();
        Cursor c = db.query(table, new String[]{"athkar_id", "athkar", "tag"}, null, null, null, null, "athkar_id");
        while (c.moveToNext()) {
            rows.add(c.getInt(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        c.close();
        return rows;
    }

    @Test
    public void copiesTheServersAthkarIntoTheLanguageTablesReplacingOldRowsThenStops() {
        SQLiteDatabase db = new AthkarDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues stale = new ContentValues();
        // Id 9 is not among the three english rows expected afterwards, so its absence shows old
        // rows are replaced rather than merged.
        stale.put("athkar_id", 9);
        stale.put("athkar", "old");
        db.insert("english", null, stale);
        db.insert("french", null, stale);
        db.close();

        // startCommand(0, 1) delivers one start with flags 0 and start id 1 after create.
        ServiceController<DownloadData> service = Robolectric.buildService(DownloadData.class).create().startCommand(0, 1);
        // Idling runs the work posted to the main looper, so the stopSelf check below sees the
        // finished service.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        db = new AthkarDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> english = athkar(db, "english");
        // Three english rows replace the seeded one; the arabic row at index 2 and the two urdu
        // rows show the other tables are filled too.
        assertEquals(3, english.size());
        assertEquals("1 Glory be to Allah (SubhanAllah) morning", english.get(0));
        assertEquals("3 الله أكبر evening", athkar(db, "arabic").get(2));
        assertEquals(2, athkar(db, "urdu").size());
        // A language the server does not send keeps what it had.
        assertEquals(1, athkar(db, "french").size());
        db.close();
    }

    @Test
    public void anUpgradeRebuildsTheTablesInTheCurrentSchema() {
        AthkarDatabaseHelper helper = new AthkarDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // An older english table, without athkar_id and tag.
        db.execSQL("Drop table english");
        db.execSQL("Create Table english ( id Integer PRIMARY KEY, athkar TEXT )");

        // onUpgrade runs on the same open connection from version 1 to 2; the following query only
        // works if athkar_id and tag exist again, and the empty result shows the table was
        // rebuilt.
        helper.onUpgrade(db, 1, 2);
        assertTrue(athkar(db, "english").isEmpty());
        db.close();
    }
}
