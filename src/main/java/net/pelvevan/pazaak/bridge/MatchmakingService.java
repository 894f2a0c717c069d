package net.pelvevan.pazaak.bridge;

/**
 * The sign-in service. Logging in, sending a password reset and creating an account report success
 * through a Runnable and failure through an ErrorCallback with a message.
 */
public interface MatchmakingService {
    boolean isConnected();

    void logIn(String email, String password, Runnable onSuccess, ErrorCallback onFailure);
    void sendPasswordReset(String email, Runnable onSent, ErrorCallback onFailure);

    String getUserId();
    String getEmail();

    void createAccount(String email, String password, Runnable onCreated,                    ErrorCallback onFailure);

    void disconnect();
}
