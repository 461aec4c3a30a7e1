package callback;

/**
 * Told which button of a confirm dialog the user pressed.
 */
public interface DialogCallback {
    void onPositive();

    void onNegative();
}
