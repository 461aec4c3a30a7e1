/*
 * Lists typefaces and previews each one as the same sample word, then passes the tapped Typeface
 * to one registered listener. Every bind sets the text and typeface and attaches a new click
 * listener to the row's text view.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private List<Typeface> fonts;
    private LayoutInflater inflater;
    private OnFontSelectedListener listener;

    public FontAdapter(Context context, List<Typeface> fonts) {
        inflater = LayoutInflater.from(context);
        this.fonts = fonts;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.font_item_list, viewGroup, false);
        return new FontViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FontViewHolder fontViewHolder, final int i) {
        // Every row shows identical text, so the rows differ only in their typeface.
        fontViewHolder.fontText.setText("hello");
        fontViewHolder.fontText.setTypeface(fonts.get(i));
        // The new listener captures the bind-time index i. If the list is reordered without the
        // rows being rebound, a tap reports whatever font now sits at that old index.
        fontViewHolder.fontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFontSelected(fonts.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * Only one listener is kept. A null value disables callbacks, because the click handler checks
     * for null.
     */
    public void setListener(OnFontSelectedListener onFontSelectedListener) {
        listener = onFontSelectedListener;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(Typeface typeface);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.tvFont);
        }
    }

}
