/*
 * Shows a scrolling list of dua entries read live from the "dua" node of Firebase Realtime
 * Database. initViews wires the back button, sets a linear layout on the RecyclerView and attaches
 * a value listener. Every data change rebuilds the list and installs a fresh DuaAdapter, with this
 * activity as its click listener. onDestroy detaches the listener so no callbacks arrive after the
 * activity is gone.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Dua extends BaseActivity implements DuaAdapter.OnDuaClickListener {

    ImageView backButton;
    RecyclerView recyclerView;
    DuaAdapter adapter;
    ArrayList<DuaModel> duaList;
    DatabaseReference databaseRef;
    /**
     * This is kept so that onDestroy can remove the exact listener that was registered.
     */
    ValueEventListener databaseListener;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dua;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
//----------------Reporting screen visits---------
        AppUtils.logActivityName(firebaseAnalytics, "Dua Activity");

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ----------- setting recycler_view-------
        recyclerView = findViewById(R.id.dua_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //-----accessing Firebase-Database-----
        databaseRef = FirebaseDatabase.getInstance().getReference().child("dua");
        // A value listener fires once with the current data and then again on every change under
        // "dua", so the list stays in sync while the screen is open.
        databaseListener = databaseRef.addValueEventListener(new ValueEventListener() {

            //---Retrieving data from firebase---
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each update replaces the whole list and adapter rather than patching it, which
                // also resets the list's scroll position.
                duaList = new ArrayList<DuaModel>();
                for(DataSnapshot dataSnapshot : snapshot.getChildren()){
                    // Firebase maps each child's fields onto DuaModel by property name.
                    DuaModel model= dataSnapshot.getValue(DuaModel.class);
                    duaList.add(model);
                }
                //---Adapter uses data to fill up the recycler-view---
                adapter = new DuaAdapter(Dua.this,duaList);
                recyclerView.setAdapter(adapter);
                // Each newly built adapter needs the click listener attached again, because it
                // does not carry over from the previous adapter.
                adapter.setClickListener(Dua.this);
            }
            //---if Error---
            @Override
            public void onCancelled(DatabaseError error) {
                // onCancelled means the read was refused, for example by database rules, and no
                // further updates will arrive on this listener.
                Toast.makeText(Dua.this, "Opsss.... Something is wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    //---detecting on which item is clicked (Getting item adapter position)---
    @Override
    public void onItemClick(int adapterPosition) {


    }

    @Override
    protected void onDestroy() {
        // This relies on initViews having run, because databaseRef and databaseListener are only
        // assigned there.
        databaseRef.removeEventListener(databaseListener);
        super.onDestroy();
    }
}
