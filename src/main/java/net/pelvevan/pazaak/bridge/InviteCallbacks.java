package net.pelvevan.pazaak.bridge;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Invite and matchmaking events. Several hand over a LobbyCallbacks for later lobby events; state
 * arrives as string-keyed HashMaps of Serializable values.
 */
public interface InviteCallbacks {

    void onError(String errorString, LobbyCallbacks onClose);


    void onInviteReceived(boolean fromMatchmaking, String contextPlayerName, LobbyCallbacks onReady);

    void onStateSync(boolean isHost, String key, HashMap<String, Serializable> o);


    void onInviteRejected(boolean matchMaking, String invitingPlayerName, String s);


    void onModeChanged(boolean ingame, LobbyCallbacks onReady);

    void onMatchFound(boolean isHost, HashMap<String, Serializable> value, LobbyCallbacks onReady);

    void onInviteAccepted(boolean playerMadeThisInvite, String invitedPlayerSteamId);

}
