/*
 * Keeps the tasbih names the user types in, stored under "names" in the "MY_TASBIH" preferences as
 * a JSON string array. onCreate parses that array into tasbihList, which the TasbihListAdapter
 * shares; each add appends to the list, rewrites the whole array and notifies the adapter. The
 * list in memory and the stored array stay in the same order, so a name's position matches across
 * restarts.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The user's own tasbih names: one is added from the text field, and all are listed with
 * TasbihListAdapter, each opening TasbihDetails. The names are kept in order in the "MY_TASBIH"
 * preferences as a JSON array.
 */
public class MyTasbihListActivity extends AppCompatActivity {

    /**
     * Shared with the adapter, so additions show after notifyDataSetChanged without a new adapter.
     */
    ArrayList<String> tasbihList = new ArrayList<>();
    TasbihListAdapter adapter;
    EditText nameInput;
    Button addButton;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tasbih_list);

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setTitle("My Tasbih");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        try {
            // A missing key yields "[]", an empty list.
            JSONArray saved = new JSONArray(getSharedPreferences("MY_TASBIH", Context.MODE_PRIVATE).getString("names", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                tasbihList.add(saved.getString(i));
            }
        } catch (JSONException e) {
            // A stored value that does not parse is logged, and the screen starts with the names
            // read so far, none if the array itself is unreadable.
            e.printStackTrace();
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerv_view);
        adapter = new TasbihListAdapter(this, tasbihList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        nameInput = findViewById(R.id.tasbih_name);
        addButton = findViewById(R.id.add_tasbih);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so "  Subhan  " is stored as "Subhan" and a field of only spaces adds
                // nothing; duplicate names are still added.
                String name = nameInput.getText().toString().trim();
                if (name.isEmpty()) {
                    return;
                }
                tasbihList.add(name);
                SharedPreferences.Editor editor = getSharedPreferences("MY_TASBIH", Context.MODE_PRIVATE).edit();
                // The whole list is rewritten each time, e.g. ["a","b"] plus "c" stores
                // ["a","b","c"].
                editor.putString("names", new JSONArray(tasbihList).toString());
                // commit writes synchronously, so the name is saved before the field clears.
                editor.commit();
                nameInput.setText("");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts shown in the rows change in TasbihDetails.
        adapter.notifyDataSetChanged();
    }
}
