package net.pelvevan.pazaak.bridge;

/**
 * The invite link's outcomes: the link made for a game, or the share step closed.
 */
public interface ConfirmCallbacks {
    void onLinkCreated(String link);
    void onShareClosed();
}
