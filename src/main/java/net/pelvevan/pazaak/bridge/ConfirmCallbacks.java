package net.pelvevan.pazaak.bridge;

/**
 * Result of a prompt: either a confirmed key or a cancellation.
 */
public interface ConfirmCallbacks {
    void onConfirmed(String key);
    void onCancelled();
}
