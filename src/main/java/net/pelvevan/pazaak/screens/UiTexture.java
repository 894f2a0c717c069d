/*
 * Names the UI texture assets as constants, each tied to a fixed lowercase string key that
 * getValue returns. The constant names are shorter labels that do not always match their keys; for
 * example, SCROLL_KNOB maps to vertical_scrollbar_bigger and LOADING_ANIM to anim_rnd_sqr.
 */
package net.pelvevan.pazaak.screens;

public enum UiTexture {
    SCROLL_V("vertical_scrollbar_background"),
    SCROLL_KNOB("vertical_scrollbar_bigger"),
    CARD_MAIN_BORDER("card_normal"),
    CARD_SPECIAL_BORDER("card_special"),
    CARD_POSITIVE_BORDER("card_positive"),
    CARD_NEGATIVE_BORDER("card_negative"),
    CARD_PLUS_MINUS_PLUS_BORDER("card_positive_negative_positive"),
    CARD_PLUS_MINUS_MINUS_BORDER("card_positive_negative_negative"),
    TURN_INDICATOR("turn_indicator"),
    CURSOR("cursor_bar"),
    LOADING_ANIM("anim_rnd_sqr"),
    CYAN_BG_TRANSPARENT("cyan_bg_transparent"),
    CYAN_BRD_CLEAR_BG_TRANSPARENT("cyan_brd_clear_bg_transparent"),
    CYAN_BRD_CYAN_BG_TRANSPARENT("cyan_brd_cyan_bg_transparent"),
    CYAN_BRD_CYAN_BG_OPAQUE("cyan_brd_cyan_bg_opaque"),
    WHITE_BRD_CLEAR_BG_TRANSPARENT("white_brd_clear_bg_transparent"),
    WHITE_BRD_WHITE_BG_TRANSLUCENT("white_brd_white_bg_translucent"),
    WHITE_BRD_GREY_BG_OPAQUE_SML_RADIUS("white_brd_grey_bg_opaque_sml_radius"),
    WHITE_SOLID_SML_RADIUS("white_solid_sml_radius"),
    WHITE_BRD_GREY_BG_OPAQUE("white_brd_grey_bg_opaque"),
    DARK_PURPLE_BRD_CLEAR_BG_TRANSPARENT("dark_purple_brd_clear_bg_transparent"),
    DARK_PURPLE_BRD_DARK_PURPLE_BG_OPAQUE("dark_purple_brd_dark_purple_bg_opaque"),
    TITLE_WORDS("title_words");

    /**
     * This key is set once per constant by the constructor and never changes, so the same constant
     * always yields the same key.
     */
    private final String value;

    UiTexture(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
