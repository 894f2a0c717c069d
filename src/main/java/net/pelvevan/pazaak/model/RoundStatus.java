/*
 * A side's state within a round; OpponentAi dispatches on it.
 */
package net.pelvevan.pazaak.model;

public enum RoundStatus {
    STILL_PLAYING,
    STOOD,
    GOAL_REACHED,
    BUSTED,
    WILL_BUST_IF_CARD_NOT_PLAYED
}
