package net.pelvevan.pazaak.bridge;

/**
 * A dialog's outcome: ConfirmDialog reports its cancel or confirm button with its result code, and
 * MessageDialog reports that it was closed.
 */
public interface TimerCallbacks {
    void onDialogCancelled(int resultCode);
    void onDialogConfirmed(int resultCode);
    void onDialogClosed();

}
