package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.Context;
import android.content.res.Resources;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.util.ArrayList;

/**
 * Reads the names from the resources: row 0 is the name Allah, rows 1 to 99 the 99 names, in the
 * order of the recitation (R.raw.names) and of R.array.allah_name_millis.
 */
public class NameLoader {

    private final Context context;

    public NameLoader(Context context) {
        this.context = context;
    }

    public ArrayList<NameItem> loadNames() {
        Resources res = context.getResources();
        String[] arabic = res.getStringArray(R.array.allah_names_arabic);
        String[] names = res.getStringArray(R.array.allah_names);
        String[] meanings = res.getStringArray(R.array.allah_names_meaning);
        ArrayList<NameItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new NameItem(arabic[i], names[i], meanings[i]));
        }
        return items;
    }
}
