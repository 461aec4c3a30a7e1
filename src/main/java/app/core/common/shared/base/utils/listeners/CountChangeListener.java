package app.core.common.shared.base.utils.listeners;

/** Told when an ad counter changes. */
public interface CountChangeListener {
    void onCountChanged(int count);
}
