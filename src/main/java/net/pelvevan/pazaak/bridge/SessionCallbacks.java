package net.pelvevan.pazaak.bridge;

/**
 * Session lifecycle hooks, plus queries for active, paused and level.
 */
public interface SessionCallbacks {
    void onStart();
    void onEnd();
    void onReset();
    void onNotify(String msg, boolean b);
    void onLabel(String string);
    boolean isActive();
    void setActive(boolean active);
    int getLevel();
    boolean isPaused();
}
