package net.pelvevan.pazaak.bridge;

/**
 * The platform utilities: the countdown to the next ad, the on-screen keyboard, notifications,
 * opening an address and the internet check, plus a stored active flag.
 */
public interface SessionCallbacks {
    void onGameFinished();
    void hideKeyboard();
    void resetAdCountdown();
    void showNotification(String msg, boolean b);
    void openUrl(String url);
    boolean isActive();
    void setActive(boolean active);
    int getGamesUntilAd();
    boolean hasInternetConnection();
}
