/*
 * Shows option tiles, each an image resource paired with a text label taken from parallel arrays.
 * A tap on a tile's image reports the tile's index to the OnTabSelectedListener supplied at
 * construction. The item count comes from stickerIds, so labels must have at least as many
 * entries.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.OnTabSelectedListener;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> implements View.OnClickListener {

    /**
     * Drawable resource ids. Entry i is paired with labels[i] in the same row.
     */
    int[] stickerIds;
    OnTabSelectedListener listener;
    String[] labels;

    public StickerAdapter(Context context, OnTabSelectedListener listener, int[] stickerIds, String[] labels) {
        this.listener = listener;
        this.stickerIds = stickerIds;
        this.labels = labels;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_image, viewGroup, false);

        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder viewHolder, final int i) {
        int sticker = stickerIds[i];
        viewHolder.stickerImage.setImageResource(sticker);
        // Throws ArrayIndexOutOfBoundsException when labels has fewer entries than stickerIds.
        viewHolder.optionText.setText(labels[i]);
        // Only the image reacts to taps, not the label. It reports the bind-time index i, which
        // matches the tile's position because the arrays never change inside this adapter.
        viewHolder.stickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTabSelected(i);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public int getItemCount() {
        // The row count is the length of the id array, which means labels does not set how many
        // rows appear.
        return stickerIds.length;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerImage;
        TextView optionText;

        public StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.sticker_image);
            optionText = itemView.findViewById(R.id.tv_opt);
        }
    }

}
