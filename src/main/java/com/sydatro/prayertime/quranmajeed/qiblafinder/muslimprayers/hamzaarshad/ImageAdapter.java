/*
 * Supplies a square, centre-cropped thumbnail for each drawable id in the given array, one gallery
 * item per id, with each item identified by its position.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The thumbnails of the names' pictures, for the gallery. */
public class ImageAdapter extends BaseAdapter {

    private final Context context;
    private final int[] imageIds;

    public ImageAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Integer getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is and only restyled, so the gallery must hand back
        // views that this adapter made.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
        // 72 dp converted to pixels: at density 2.0 the thumbnail is 144 px square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
