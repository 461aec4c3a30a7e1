/*
 * Opens the overflow menu for one naat row. It records that naat's link and title on the adapter,
 * inflates the naat menu anchored to the row's menu button, and hands item clicks to a
 * PopupMenuItemListener built from this listener.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.view.View;
import android.widget.PopupMenu;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

class MenuClickListener implements View.OnClickListener {
    final NaatsAdapter adapter;

    final int position;
    final NaatsAdapter.NaatViewHolder holder;

    MenuClickListener(NaatsAdapter naatsAdapter, final int adjustedPosition, final NaatsAdapter.NaatViewHolder holder) {
        this.adapter = naatsAdapter;
        this.position =adjustedPosition;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // Stored before the menu shows, so the dialogs and ringtone tasks that follow can read
        // them from the adapter.
        adapter.currentLink = adapter.naats.get(position).getLink();
        adapter.currentTitle = adapter.naats.get(position).getTitle();
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.menuButton);

        // Set the menu items
        popupMenu.inflate(R.menu.naat_menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));

        popupMenu.show();
    }


}
