package net.pelvevan.pazaak.bridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the game-document store tells a game screen: its game changed or was deleted, or the open
 * games are listed by their document ids.
 */
public interface LobbyCallbacks {
    void onGameDeleted();

    void onGameChanged(String gameDocId, HashMap<String, Serializable> gameDoc);

    void onOpenGamesListed(ArrayList<String> gameDocIds, boolean fetchError);
}
