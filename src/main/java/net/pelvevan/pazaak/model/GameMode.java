/*
 * Selects play against the computer or one of two online modes.
 */
package net.pelvevan.pazaak.model;

public enum GameMode {
    SINGLEPLAYER,
    MULTIPLAYER_MATCHMAKING,
    MULTIPLAYER_INVITE;
}
