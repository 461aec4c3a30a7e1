package app.common.core.base.shared.feature.listeners;

/**
 * Told when the user cancels or closes what a screen offers.
 */
public interface ActivityCallback {
    void onCancel();

    void onClose();
}
