package net.pelvevan.pazaak.bridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lobby events; players and senders are identified by steamId strings.
 */
public interface LobbyCallbacks {
    void onLobbyClosed();

    void onMessage(String steamId, HashMap<String, Serializable> o);

    void onPlayersListed(ArrayList<String> steamIds, boolean matchFull);
}
