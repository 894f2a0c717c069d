package net.pelvevan.pazaak.bridge;

/**
 * Connection event hooks; runOnConnect receives a Runnable to associate with connecting.
 */
public interface ConnectionListener {

    void onDisconnect();
    void runOnConnect(Runnable disconnectionCallback);
}
