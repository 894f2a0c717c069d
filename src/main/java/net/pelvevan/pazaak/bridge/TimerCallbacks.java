package net.pelvevan.pazaak.bridge;

/**
 * Countdown hooks: seconds remaining, seconds past the limit, and a plain tick.
 */
public interface TimerCallbacks {
    void onTimeLeft(int secondsLeft);
    void onTimeout(int secondsOver);
    void onTick();

}
