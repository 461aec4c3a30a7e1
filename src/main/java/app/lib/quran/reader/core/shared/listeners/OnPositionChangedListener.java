package app.lib.quran.reader.core.shared.listeners;

/** Told which item of a list (the reader's font list) is the one shown as chosen. */
public interface OnPositionChangedListener {
    void onPositionChanged(int position);
}
