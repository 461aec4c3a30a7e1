/*
 * Shows a palette of packed color ints as swatches and passes the tapped color to one registered
 * listener. The public constructor builds the palette from twelve color resources, while the
 * package-private one takes any list. Each swatch's background is set at bind time. Each view
 * holder installs its click handler once, when it is created, and at click time that handler reads
 * the color at the holder's current adapter position, so the list must not change unless the
 * adapter is notified.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ColorViewHolder> {

    /**
     * Stores the reference it was given, not a copy. Item count, binding and click lookups all
     * read this same list.
     */
    private List<Integer> colors;
    private LayoutInflater inflater;
    private OnColorSelectedListener listener;

    public ColorPickerAdapter(Context context) {
        // The palette is built before this object exists, which is why getDefaultColors has to be
        // static.
        this(context, getDefaultColors(context));
        inflater = LayoutInflater.from(context);
    }

    ColorPickerAdapter(Context context, List<Integer> colors) {
        inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    /**
     * Resolves twelve color resources in a fixed order, which is also the order the swatches
     * appear on screen: position 0 is blue_color_picker and position 11 is
     * yellow_green_color_picker. ContextCompat.getColor resolves each color against the context's
     * theme on every API level.
     */
    public static List<Integer> getDefaultColors(Context c) {
        List<Integer> colorCodes = new ArrayList();

        colorCodes.add(ContextCompat.getColor(c, R.color.blue_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.brown_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.green_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.orange_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.red_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.black));
        colorCodes.add(ContextCompat.getColor(c, R.color.red_orange_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.sky_blue_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.violet_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.white));
        colorCodes.add(ContextCompat.getColor(c, R.color.yellow_color_picker));
        colorCodes.add(ContextCompat.getColor(c, R.color.yellow_green_color_picker));

        return colorCodes;
    }


    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.color_picker_item_list, viewGroup, false);
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, int i) {
        // The stored Integer is auto-unboxed here, so a null entry in the list would throw when
        // its row is bound.
        colorViewHolder.colorView.setBackgroundColor(colors.get(i));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Only one listener is kept, and a later call replaces it. Passing null silences clicks,
     * because the click handler checks for null before calling.
     */
    public void setListener(OnColorSelectedListener onColorSelectedListener) {
        listener = onColorSelectedListener;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;


        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_picker_view);
            // Attached once per holder rather than on every bind. Because the handler reads
            // getAdapterPosition when the tap happens, a recycled holder reports the color it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onColorSelected(colors.get(getAdapterPosition()));
                    }
                }
            });

        }
    }
}
