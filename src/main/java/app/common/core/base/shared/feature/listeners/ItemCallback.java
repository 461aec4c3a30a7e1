package app.common.core.base.shared.feature.listeners;

/**
 * Told which position of a list or grid the user selected.
 */
public interface ItemCallback {
    void onPositionSelected(int position);
}
