/*
 * Reads the athkar texts from a local SQLite database each time the screen resumes and shows them
 * through a TasbihListAdapter that holds the same list object. The table is picked by the device
 * language's English name, lower-cased, falling back to "english". onCreate wires the shared list
 * to the adapter once; onResume refills that list in place and then notifies the adapter.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database.AthkarDatabaseHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The regular tasbih: the daily athkar held in the athkar database (filled by DownloadData), in
 * the table of the device language, or English when that language has none. A row opens
 * TasbihDetails.
 */
public class DailyAzkar extends AppCompatActivity {

    /**
     * Shared with the adapter by reference, so it is cleared and refilled, never replaced.
     */
    ArrayList<String> athkarList = new ArrayList<>();
    TasbihListAdapter adapter;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_azkar);

        toolbar = findViewById(R.id.toolbar);
        // Guarded because the layout may lack a toolbar; then no title or back arrow is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setTitle("Daily Azkar");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerv_view);
        adapter = new TasbihListAdapter(this, athkarList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so the athkar copied in meanwhile and the new counts show.
        loadAthkar();
        adapter.notifyDataSetChanged();
    }

    private void loadAthkar() {
        athkarList.clear();
        SQLiteDatabase db = new AthkarDatabaseHelper(this).getReadableDatabase();
        try {
            // E.g. a French locale gives "french" and a German one "german"; the name must match a
            // table in the database.
            String language = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
            String table = AthkarDatabaseHelper.hasTable(db, language) ? language : "english";
            // Sorted by athkar_id so the list keeps the table's order; only the athkar column is
            // read.
            Cursor cursor = db.query(table, new String[]{"athkar"}, null, null, null, null, "athkar_id");
            while (cursor.moveToNext()) {
                athkarList.add(cursor.getString(0));
            }
            cursor.close();
        } finally {
            // The database is closed even when the query throws.
            db.close();
        }
    }
}
