/*
 * Builds a plain ListView of surah names inside a fragment and turns a tap into a ReadingActivity
 * launch. The Surah list is filled once and reused. openSurah reads the base URL at tap time, so a
 * changed setting applies to the next tap.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The list of the 114 surahs shown by SurahListActivity. A tap opens ReadingActivity with the
 * surah number ("surah_no", 1-based) and its recitation URL ("surah_link"): the base URL of the
 * setting "recitation_base_url" (default R.string.recitation_base_url) followed by "NNN.mp3".
 */
public class SurahListPresenter extends Fragment {

    public SurahListActivity activity;
    private final ArrayList<Surah> surahs = new ArrayList<>();
    private SurahListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host may set activity before the view is created; otherwise it comes from
        // getActivity(), and refresh needs it.
        if (activity == null) activity = (SurahListActivity) getActivity();
        ListView listView = new ListView(getActivity());
        // On the first call the adapter is still null, so refresh only fills the list here.
        refresh();
        adapter = new SurahListAdapter(getActivity(), surahs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in surahs, and one is added to that Surah's
                // getNumber() to form surah_no.
                openSurah(surahs.get(position).getNumber() + 1);
            }
        });
        return listView;
    }

    /** Fills the list from the surah name arrays (once) and redraws it. */
    public void refresh() {
        // The empty check means later calls only redraw and never add the names twice.
        if (surahs.isEmpty()) {
            String[] englishNames = activity.getResources().getStringArray(R.array.surah_names);
            String[] arabicNames = activity.getResources().getStringArray(R.array.surah_names_arabic);
            // The English array sets the count; the Arabic array is read at the same index, so it
            // must be at least as long.
            for (int i = 0; i < englishNames.length; i++) {
                surahs.add(new Surah(0, englishNames[i], arabicNames[i], 0, i));
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void openSurah(int surahNo) {
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("recitation_base_url", activity.getString(R.string.recitation_base_url));
        Intent intent = new Intent(activity, ReadingActivity.class);
        intent.putExtra("surah_no", surahNo);
        // Locale.US keeps ASCII digits whatever the device locale. Surah 7 gives baseUrl followed
        // by "007.mp3", and surah 114 gives "114.mp3".
        intent.putExtra("surah_link", baseUrl + String.format(Locale.US, "%03d.mp3", surahNo));
        startActivity(intent);
    }
}
