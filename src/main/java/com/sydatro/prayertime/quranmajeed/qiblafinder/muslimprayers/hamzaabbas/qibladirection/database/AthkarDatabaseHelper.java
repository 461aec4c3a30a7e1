/*
 * Opens the SQLite database "aafwathakkir" at version 1 and defines twenty tables with the same
 * shape, one for each language name. Each table has an autoincrement id, a required athkar_id, the
 * athkar text and a tag. Android calls onCreate only when the database file does not yet exist,
 * and calls onUpgrade when the stored version is lower than DATABASE_VERSION. The upgrade drops
 * every table and rebuilds it through onCreate, so all stored rows are lost. The static hasTable
 * works on any open database and reports whether a table with the exact given name exists.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AthkarDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes existing installs run onUpgrade, which wipes every table. Lowering
     * it makes SQLiteOpenHelper's default downgrade handling throw.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * This is the database file name; changing it makes the helper open a separate, empty database
     * rather than rename the old one.
     */
    private static final String DATABASE_NAME = "aafwathakkir";

    /**
     * Passes a null cursor factory, so default cursors are used. Construction does not open the
     * file; tables appear only when the database is first opened for reading or writing.
     */
    public AthkarDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once for a new file, inside the transaction that SQLiteOpenHelper opens. Any table
     * added here also needs a matching drop in onUpgrade, or an upgrade fails on the existing
     * table.
     */
    public void onCreate(SQLiteDatabase db) {

        //when the database does not exist yet, create all tables
        db.execSQL("Create Table amharic ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table arabic ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table azerbaijani ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        // azeri and azerbaijani are separate tables, as are malay and behasa_melayu, so lookups
        // must use the exact table name.
        db.execSQL("Create Table azeri ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table behasa_melayu ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table bengali ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table chinese_simplified ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table chinese_traditional ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table english ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table french ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table german ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table hindi ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table indonesian ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table malay ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table pashto ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table persian ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table russian ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table spanish ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table turkish ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

        db.execSQL("Create Table urdu ( id Integer not null PRIMARY KEY AUTOINCREMENT, athkar_id Integer not null, athkar TEXT, tag TEXT );");

    }

    /**
     * Both version numbers are ignored, so every upgrade, from any old version, drops and rebuilds
     * everything. "if exists" keeps a drop from failing when a table was never created.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("Drop table if exists amharic");

        db.execSQL("Drop table if exists arabic");

        db.execSQL("Drop table if exists azerbaijani");

        db.execSQL("Drop table if exists azeri");

        db.execSQL("Drop table if exists behasa_melayu");

        db.execSQL("Drop table if exists bengali");

        db.execSQL("Drop table if exists chinese_simplified");

        db.execSQL("Drop table if exists chinese_traditional");

        db.execSQL("Drop table if exists english");

        db.execSQL("Drop table if exists french");

        db.execSQL("Drop table if exists german");

        db.execSQL("Drop table if exists hindi");

        db.execSQL("Drop table if exists indonesian");

        db.execSQL("Drop table if exists malay");

        db.execSQL("Drop table if exists pashto");

        db.execSQL("Drop table if exists persian");

        db.execSQL("Drop table if exists russian");

        db.execSQL("Drop table if exists spanish");

        db.execSQL("Drop table if exists turkish");

        db.execSQL("Drop table if exists urdu");

        // Rebuilds all twenty tables empty; without this call the database would be left with no
        // tables after an upgrade.
        onCreate(db);
    }

    /** Whether the database holds the table of this language. */
    public static boolean hasTable(SQLiteDatabase db, String language) {
        // The name is bound as an argument, so it is matched literally, and the default binary
        // comparison makes it case sensitive ("English" does not match "english"). type = 'table'
        // excludes indexes and views.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{language});
        // moveToFirst returns false on an empty result, so this is true only when a matching row
        // exists. The cursor is closed before returning.
        boolean found = tables.moveToFirst();
        tables.close();
        return found;
    }
}
