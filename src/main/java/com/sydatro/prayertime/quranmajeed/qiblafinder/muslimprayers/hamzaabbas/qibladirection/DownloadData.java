/*
 * Downloads the athkar texts into the local database. onStartCommand asks the content server for a
 * single read of the "athkar" node and returns at once. The read's callback hands the snapshot to
 * copyAthkar and then stops the service, on success and on error alike. copyAthkar treats each
 * child's key as a table name and rewrites each known table inside its own transaction.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database.AthkarDatabaseHelper;

/**
 * Started when the network is up. It copies the content server's "athkar" node (one list per
 * language, each entry with athkar_id, athkar and tag) into the table of that language in the
 * athkar database, replacing what the table held, and then stops.
 */
public class DownloadData extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // addListenerForSingleValueEvent delivers one result and then detaches, so each start of
        // the service makes one read.
        FirebaseDatabase.getInstance().getReference().child("athkar")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        copyAthkar(snapshot);
                        stopSelf();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Log.e("DownloadData", error.getMessage());
                        stopSelf();
                    }
                });
        // START_NOT_STICKY: if the process is killed before the read returns, the system does not
        // recreate the service.
        return START_NOT_STICKY;
    }

    void copyAthkar(DataSnapshot athkar) {
        SQLiteDatabase db = new AthkarDatabaseHelper(this).getWritableDatabase();
        try {
            for (DataSnapshot language : athkar.getChildren()) {
                // The language key is used as the table name, so server keys must match the
                // helper's table names exactly; any other key is skipped below.
                String table = language.getKey();
                // Only the language tables the database has are filled.
                if (!AthkarDatabaseHelper.hasTable(db, table)) {
                    continue;
                }
                db.beginTransaction();
                try {
                    // Clearing first leaves the table holding only the server's entries. Because
                    // the delete and the inserts share one transaction, an exception rolls this
                    // language back to its old rows, while languages finished earlier stay
                    // committed.
                    db.delete(table, null, null);
                    for (DataSnapshot entry : language.getChildren()) {
                        ContentValues values = new ContentValues();
                        values.put("athkar_id", entry.child("athkar_id").getValue(Integer.class));
                        values.put("athkar", entry.child("athkar").getValue(String.class));
                        values.put("tag", entry.child("tag").getValue(String.class));
                        db.insert(table, null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } finally {
            db.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
