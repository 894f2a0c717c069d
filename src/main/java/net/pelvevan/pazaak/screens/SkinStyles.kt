package net.pelvevan.pazaak.screens

// Names of the skin's Label.LabelStyle styles.
enum class CardBorderType {
    `default`,
    BODY_DARK_PURPLE,
    BODY_DARK_PURPLE_SMALLER,
    STYLED_CYAN,
    STYLED_WHITE,
    STYLED_DARK_PURPLE,
    SCREEN_HEADING,
    CARD_NO_BORDER,
    CARD_MAIN_BORDER,
    CARD_SPECIAL_BORDER,
    CARD_POSITIVE_BORDER,
    CARD_NEGATIVE_BORDER,
    CARD_PLUS_MINUS_PLUS_BORDER,
    CARD_PLUS_MINUS_MINUS_BORDER
}

// Names of the skin's TextButton.TextButtonStyle styles.
enum class ButtonStyle {
    `default`,
    LOADING_BAR,
    BODY_FNT,
    WHITE_TRANSPARENT,
    WHITE_TRANSPARENT_SML,
    DARK_PURPLE_SOLID
}

// Names of the skin's ScrollPane.ScrollPaneStyle styles.
enum class ButtonSkin {
    `default`,
    WHITE_SML_RADIUS,
    WHITE_SOLID,
    WHITE_LRG_RADIUS
}

// Names of the skin's TextField.TextFieldStyle styles.
enum class TextFieldStyleName {
    `default`
}

// Names of the skin's Window.WindowStyle styles.
enum class WindowStyle {
    `default`,
    WHITE
}
