package net.pelvevan.pazaak.bridge;

/**
 * Hosting, joining and inviting report success through a Runnable and failure through an
 * ErrorCallback with a message.
 */
public interface MatchmakingService {
    boolean isConnected();

    void hostMatch(String roomInviteCode, String password, Runnable onStart, ErrorCallback onFailure);
    void joinMatch(String roomInviteCode, Runnable onStart, ErrorCallback onFailure);

    String getPlayerName();
    String getPlayerId();

    void inviteToMatch(String invitationListener, String whichLobby, Runnable onInviteSent,                    ErrorCallback error);

    void disconnect();
}
