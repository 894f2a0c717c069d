package net.pelvevan.pazaak.model;

import com.badlogic.gdx.graphics.Color;

/**
 * The game's text and message colours. DARK_PURPLE is the loading screen's clear colour.
 */
public enum GameColor {
    CYAN(new Color(0x00ffffff)),
    DARK_GREEN(new Color(0x1e7b1eff)),
    DARK_PURPLE(new Color(0x2f2b3aff)),
    RED(new Color(0xff0000ff)),
    WHITE(new Color(0xffffffff));

    public final Color getColor() {
        return color;
    }

    private final Color color;

    GameColor(Color color) {
        this.color = color;
    }
}
