/*
 * Builds a full-screen rules page. It has a back button row on top, then a page table with a
 * centered "RULES" title over a scroll pane that holds headed sections of wrapped paragraphs.
 * Every label reads its style from the default skin in Scene2DSkin, and the title and headings use
 * style names taken from CardBorderType constants, so that skin must define label styles under
 * those names. Each paragraph cell gets the same fixed width so the text wraps inside the
 * vertically scrolling pane. The caller handles the back button through getBackButton and places
 * the table from getRoot.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KScrollPane;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.scene2d;
import ktx.scene2d.Scene2DSkin;

public final class RulesScreen {
    private final TextButton backButton;
    private final KTableWidget root;

    public RulesScreen() {
        RootWidget rootWidget = scene2d.INSTANCE;
        Scene2DSkin state = Scene2DSkin.INSTANCE;

        // Root.
        Skin skin = state.getDefaultSkin();
        KTableWidget _root = new KTableWidget(skin);
        rootWidget.storeActor(_root);
        _root.setFillParent(true);

        // Header.
        skin = state.getDefaultSkin();
        // The header uses the same layout as the other screens: a "<" button fixed at 30 wide,
        // padded 2.5 from the top-left corner, and then a row break so that the page sits below
        // it.
        TextButton button = new KTextButton("<", skin, "default");
        Cell buttonCell = _root.storeActor(button);
        Label buttonLabel = button.getLabel();
        buttonLabel.setWrap(true);
        buttonCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        buttonCell.fill();
        buttonCell.width(30.0F);
        buttonCell.align(Align.topLeft);
        this.backButton = button;
        _root.row();

        // "RULES" title.
        skin = state.getDefaultSkin();
        KTableWidget page = new KTableWidget(skin);
        // grow() lets the page table fill all the space under the header, which is the space the
        // title and the scroll pane share.
        _root.storeActor(page).grow();
        // The enum constant's name is used as the skin style key. A Skin lookup for a LabelStyle
        // that the skin lacks throws, so renaming the constant means renaming the style in the
        // skin too.
        String titleStyle = CardBorderType.SCREEN_HEADING.name();
        skin = state.getDefaultSkin();
        Label title = new Label("RULES", skin, titleStyle);
        Cell titleCell = page.storeActor(title);
        titleCell.growX();
        // growX together with center alignment keeps the wrapped title centered across the full
        // row; the 4.5 side padding keeps it off the edges.
        titleCell.pad(2.5F, 4.5F, 0.0F, 4.5F);
        title.setAlignment(Align.center);
        title.setWrap(true);
        page.row();

        // Scrollable rules description.
        skin = state.getDefaultSkin();
        KScrollPane scrollPane = new KScrollPane(skin, "default");
        Cell scrollCell = page.storeActor(scrollPane);
        // The scroll bars stay visible instead of fading, so it is clear that the page scrolls.
        scrollPane.setFadeScrollBars(false);
        // Horizontal scrolling is off and vertical scrolling is on. Text therefore never scrolls
        // sideways and must fit the width by wrapping.
        scrollPane.setScrollingDisabled(true, false);
        // grow() makes the pane take the rest of the page below the title, so long text overflows
        // inside the pane and not the page.
        scrollCell.grow();
        scrollCell.pad(2.5F, 0.0F, 0.0F, 0.0F);

        // -- scroll pane content table --
        skin = state.getDefaultSkin();
        KTableWidget content = new KTableWidget(skin);
        // The content table becomes the child that the pane scrolls; every section below is added
        // to it, not to the page.
        scrollPane.storeActor(content);
        // The 6 padding on each side is what the 2 * 6.0F term in textWidth accounts for, so the
        // two values must change together.
        content.pad(6.0F);

        // Width available to the wrapped paragraphs.
        float textWidth = 180 - 2 * 6.0F - 17.0F;
        // All four section headings share this style, so changing it here restyles every heading
        // at once.
        CardBorderType headingStyle = CardBorderType.STYLED_CYAN;

        String style;
        String text;
        Label label;
        Cell cell;

        style = headingStyle.name();
        skin = state.getDefaultSkin();
        label = new Label("BASICS:", skin, style);
        // A heading cell grows across the whole row and is centered, and its label is also
        // center-aligned and wrapped, so a long heading breaks into centered lines.
        content.storeActor(label).growX().center();
        label.setAlignment(Align.center);
        label.setWrap(true);
        content.row();

        // The two leading spaces indent only the first line of the paragraph; wrapped lines start
        // at the left edge.
        text = "  " + "Pazaak is the blackjack-like game with round total card modifiers.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        // The fixed width is needed because a wrapped Label reports no preferred width, and a
        // scroll pane sizes its content to the preferred size. Without it, the paragraph would
        // have no width to wrap into.
        cell.width(textWidth);
        // Wrap can be set after the label is added, because the table computes layout only later,
        // when pack() or a layout pass runs.
        label.setWrap(true);
        // Each paragraph follows the same steps: a "default" label, a left-aligned cell at
        // textWidth, wrap on, then row(), so that the next item starts on its own line.
        content.row();

        text = "  " + "The objective of the game is to have your face-up cards total higher than your opponent's without exceeding a total of 20. If a player's total is greater than 20 at the end of a turn, the opponent wins the round.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "A player must win 3 rounds to win the game. In the event a player is able to play a total of 9 cards without busting, they will automatically win the round regardless of each player's score.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        skin = state.getDefaultSkin();
        // The empty label on its own row works as a blank line between the BASICS and DEFINITIONS
        // sections.
        content.storeActor(new Label("", skin, "default"));
        content.row();

        style = headingStyle.name();
        skin = state.getDefaultSkin();
        // This heading is built like BASICS: the shared heading style, a full-row cell, centered
        // and wrapped.
        label = new Label("DEFINITIONS:", skin, style);
        content.storeActor(label).growX().center();
        label.setAlignment(Align.center);
        label.setWrap(true);
        content.row();

        // Each definition follows the paragraph pattern, with the term and its meaning in one
        // wrapped label.
        text = "  " + "Main deck: A collection of 40 cards made up of 4 of each card numbered 1 through 10. These are the cards provided to players at the start of their turns.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Side deck: A collection of 10 cards with values ranging from -6 through +6, as well as special cards. Each player has their own side deck, and then their 4 hand cards for a game are randomly drawn from these decks.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Hand cards: The 4 cards which let the player alter their round total. Each can be played only once per game.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Hit: A request by the player to receive a main deck card at the start of their next turn. The player's turn ends after they hit.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Stand: A decision by the player to stop playing the current round.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Bust: When the player ends the round with a total greater than 20.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        skin = state.getDefaultSkin();
        // A second empty-label row separates DEFINITIONS from the numbered rules.
        content.storeActor(new Label("", skin, "default"));
        content.row();

        style = headingStyle.name();
        skin = state.getDefaultSkin();
        // The rules heading uses the same heading steps; the numbered items below it are plain
        // paragraphs with the number written into the text.
        label = new Label("RULES OF PLAY:", skin, style);
        content.storeActor(label).growX().center();
        label.setAlignment(Align.center);
        label.setWrap(true);
        content.row();

        // The numbers are part of the string, so inserting or removing a rule means renumbering
        // the later strings by hand.
        text = "  " + "1. Each player draws 4 random cards from their side deck to form their hand. These cards are available to the player for all the rounds of the game. Each hand card can only be played once per game.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "2. The first player draws a card from the main deck and plays it face up to begin their turn.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "3. After drawing a card, a player has the option of playing one of the cards from their hand. Playing a card from the hand is optional.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "4. Only one hand card can be played each turn. Remember: A player's 4 card hand must last through all rounds of the game.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "5. The player now has the option to stand or hit. A player who stands cannot draw again or play any more cards from their hand during the round. When one player stands, the opponent can continue to take turns until they either stand or bust.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "6. If a player chooses to hit they will automatically draw another card at the beginning of their next turn. After one player chooses to stand or hit, the opponent draws a card to begin their next turn.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        // This is the longest paragraph. Its height comes only from wrapping at textWidth, and the
        // scroll pane takes up whatever height results.
        text = "  " + "7. Players continue to alternate turns until both players choose to stand, or until one player ends a turn with a total greater than 20 (a 'bust'). Remember: You only lose if you are over 20 at the end of your turn. A player can draw a card from the main deck that puts them over 20, then play a negative card from their hand that brings the total back under 21.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "8. In the case of a tie, another round must be played. No new cards from the side decks are drawn.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "9. A player can never have more than nine cards in play during one round. (This includes cards from the hand as well as cards dealt from the main deck.) Once you have nine cards in play without busting, you automatically win the round.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "10. A +/- card played from the side deck must be declared as a positive or negative when played. Once played it cannot be changed.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "11. The first player to win 3 rounds wins the game.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        skin = state.getDefaultSkin();
        // A last empty-label row separates the numbered rules from SPECIAL CARDS.
        content.storeActor(new Label("", skin, "default"));
        content.row();

        style = headingStyle.name();
        skin = state.getDefaultSkin();
        // The final heading follows the same centered, full-row pattern as the other three.
        label = new Label("SPECIAL CARDS:", skin, style);
        content.storeActor(label).growX().center();
        label.setAlignment(Align.center);
        label.setWrap(true);
        content.row();

        // Each special card gets one wrapped paragraph, laid out like the definitions.
        text = "  " + "+/- 1 or 2: This card is able to be played with the values +1, -1, +2 or -2.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Double: When played, this card adds your previously drawn card value to your round total.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Flip 2&4: Flips your played 2 and 4 card values' signs (i.e. '+2' becomes '-2', '-4' becomes '+4', etc.).";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        text = "  " + "Flip 3&6: Flips your played 3 and 6 card values' signs (i.e. '+3' becomes '-3', '-6' becomes '+6', etc.).";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        content.row();

        // This paragraph is the last cell of the content table, so it sets the bottom of the
        // scrollable range.
        text = "  " + "Tie +/-1: Allows you to win tied games. Also subtracts or adds 1 to your total.";
        skin = state.getDefaultSkin();
        label = new Label(text, skin, "default");
        cell = content.storeActor(label);
        cell.align(Align.left);
        cell.width(textWidth);
        label.setWrap(true);
        // -- end scroll pane content table --

        // Finish creation.
        _root.pack();
        this.root = _root;
    }

    public final TextButton getBackButton() {
        return this.backButton;
    }

    public final KTableWidget getRoot() {
        return this.root;
    }
}
