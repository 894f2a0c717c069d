/*
 * Menu choices, each tied to a fixed int code from 0 to 2, returned by getValue.
 */
package net.pelvevan.pazaak.model;

public enum OptionChoice {

    QUIT_GAME(0),
    DISCARD_CHANGES(1),
    CREATE_INVITE(2);

    public final int getValue() {
        return value;
    }

    private final int value;

    OptionChoice(int value) {
        this.value = value;
    }
}
