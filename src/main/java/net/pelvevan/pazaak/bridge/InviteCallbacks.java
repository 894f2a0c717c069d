package net.pelvevan.pazaak.bridge;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The online game-document store. Joining and creating a game hand over a LobbyCallbacks that is
 * told of later changes to that game; a game document is a string-keyed HashMap of Serializable
 * values. host is the calling screen's host flag.
 */
public interface InviteCallbacks {

    void joinInviteGame(String gameDocId, LobbyCallbacks lobby);


    void joinGame(boolean host, String gameDocId, LobbyCallbacks lobby);

    void saveGame(boolean host, String gameDocId, HashMap<String, Serializable> gameDoc);


    void addParticipant(boolean host, String gameDocId, String userId);


    void listOpenGames(boolean host, LobbyCallbacks lobby);

    void createGame(boolean host, HashMap<String, Serializable> gameDoc, LobbyCallbacks lobby);

    void withdrawGame(boolean host, String gameDocId);

}
