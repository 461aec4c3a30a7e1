/*
 * Feeds the names to a list view, one reused row per name, and paints the row at the selected
 * index with the highlight colour. setSelectedPosition stores the index and asks the list to
 * redraw, so getView, which compares each position with it, moves the highlight to the new row.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.util.ArrayList;

/** The names list; the row being recited (setSelectedPosition) is highlighted. */
public class NameListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NameItem> names;
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public NameListAdapter(Context context, ArrayList<NameItem> names) {
        this.context = context;
        this.names = names;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public NameItem getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts and colour, so every field below is written again.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_name, parent, false);
        NameItem item = names.get(position);
        ((TextView) row.findViewById(R.id.tv_name_arabic)).setText(item.arabic);
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.tv_name_meaning)).setText(item.meaning);
        // Colour 0 is fully transparent, which clears a highlight left on a recycled row; e.g.
        // with selectedPosition 5, a row reused from position 5 for position 9 loses its colour.
        row.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.name_highlight) : 0);
        return row;
    }
}
