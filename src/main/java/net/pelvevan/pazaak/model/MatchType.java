/*
 * Three match kinds; UNDEFINED is neither matchmaking nor invite-based.
 */
package net.pelvevan.pazaak.model;

public enum MatchType {
    UNDEFINED,
    MATCHMAKING,
    INVITE_BASED;
}
