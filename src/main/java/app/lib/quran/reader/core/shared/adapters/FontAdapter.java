/*
 * Hands the font names to the spinner through the inherited layout and reports each position whose
 * view is built, just before that view is returned.
 */
package app.lib.quran.reader.core.shared.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.lib.quran.reader.core.shared.listeners.OnPositionChangedListener;

/** The reader's font names for its spinner; tells the listener which font the spinner shows. */
public class FontAdapter extends ArrayAdapter<String> {

    private final OnPositionChangedListener listener;

    public FontAdapter(Context context, int resource, String[] fonts, OnPositionChangedListener listener) {
        super(context, resource, fonts);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs on every getView call, so the listener may hear the same position many times as the
        // view is redrawn.
        listener.onPositionChanged(position);
        return super.getView(position, convertView, parent);
    }
}
