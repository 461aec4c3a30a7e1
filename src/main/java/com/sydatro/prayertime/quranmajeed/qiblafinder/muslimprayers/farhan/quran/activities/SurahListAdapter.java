/*
 * Turns a list of Surah objects into list rows. Each new row inflates row_surah_list and caches
 * its three TextViews in a ViewHolder stored as the row's tag. Every call then fills those views
 * with the surah's number plus one and its Arabic and English names.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;

import java.util.ArrayList;

public class SurahListAdapter extends BaseAdapter {
    ArrayList<Surah> surahs;

    private Context context;

    public SurahListAdapter(Context context, ArrayList<Surah> surahs) {
        this.context = context;
        // The list is stored as passed, not copied.
        this.surahs = surahs;
        AppController controller = (AppController) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return surahs.size();
    }

    @Override
    public Object getItem(int position) {
        return surahs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so row 5 has id 5 whichever surah sits there.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_surah_list, null);
            holder = new ViewHolder();
            holder.surahNumber = convertView.findViewById(R.id.tv_surah_no);
            holder.arabicName = convertView.findViewById(R.id.arabic_name);
            holder.englishName = convertView.findViewById(R.id.tvEnglishName);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder from its tag, which skips the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        // The displayed number is the stored number plus one, so a surah stored as 0 shows as 1.
        holder.surahNumber.setText(String.valueOf(surahs.get(position).getNumber() + 1));
        // String.valueOf turns a null name into the text "null" rather than throwing.
        holder.arabicName.setText(String.valueOf(surahs.get(position).getArabicName()));
        holder.englishName.setText(String.valueOf(surahs.get(position).getEnglishName()));
        return convertView;
    }

    private class ViewHolder {
        TextView surahNumber;
        TextView arabicName;
        TextView englishName;
    }
}
