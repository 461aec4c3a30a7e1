/*
 * Subscribes to the "naats" node of Firebase Realtime Database and maps each child to a
 * NaatsModel. Every change of the node, the first load included, rebuilds the list and swaps in a
 * new NaatsAdapter with this screen as its item-click listener. The subscription lives from
 * initViews to onDestroy, where it is removed and the current adapter's player released.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the naats of the "naats" database node through NaatsAdapter, which plays, downloads and
 * sets them as ringtone. Leaving the screen releases the shared player.
 */
public class Naats extends BaseActivity implements NaatsAdapter.OnNaatItemClickListener {
    RecyclerView recyclerView;
    NaatsAdapter adapter;
    /**
     * Held so onDestroy can detach this exact listener; without removal the callback would keep
     * firing into a closed screen.
     */
    ValueEventListener databaseListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_naats;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        AppUtils.logActivityName(firebaseAnalytics, "Naats Activity");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.naats_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // addValueEventListener fires once with the current data and again on each change under
        // the node.
        databaseListener = FirebaseDatabase.getInstance().getReference().child("naats").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<NaatsModel> naats = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Children keep the snapshot's order, which for a plain read is key order.
                    naats.add(child.getValue(NaatsModel.class));
                }
                // A fresh adapter per change replaces the old one wholesale rather than updating
                // it.
                adapter = new NaatsAdapter(Naats.this, naats);
                adapter.setOnNaatItemClickListener(Naats.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Called when the read is refused, e.g. by database rules; the list keeps whatever
                // it last showed.
                Toast.makeText(Naats.this, "Opsss.... Something is wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().child("naats").removeEventListener(databaseListener);
        // The adapter stays null until the first data arrives, so leaving before then skips the
        // release.
        if (adapter != null) {
            adapter.releasePlayer();
        }
        super.onDestroy();
    }
}
