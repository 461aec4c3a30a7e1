/*
 * Supplies a grid with one ImageView per entry of icons, and the array index serves as both the
 * cell's position and its id. A cell is created only when the grid has no view to recycle; a
 * recycled cell keeps its size and scaling and only gets the new image.
 */
package app.common.core.base.shared.feature.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The home screen's grid: one cell per menu icon, in the given order.
 */
public class MenuGridAdapter extends BaseAdapter {
    private final Context context;
    private final int[] icons;

    public MenuGridAdapter(Context context, int[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 96 dp converted to pixels, e.g. density 2.0 gives 192 px; the int cast drops any
            // fraction.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
        }
        imageView.setImageResource(icons[position]);
        return imageView;
    }
}
