package net.pelvevan.pazaak.bridge;

/**
 * The invite-link service and the share step: making a game's link and sharing it report their
 * outcome through the given ConfirmCallbacks.
 */
public interface PromptCallbacks {
    void createInviteLink(String gameDocId, ConfirmCallbacks onResult);
    void shareInviteLink(String link, ConfirmCallbacks onResult);
}
