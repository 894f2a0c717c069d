package net.pelvevan.pazaak.screens;

/**
 * Fixed help screen: a back-button header above a titled, scrolling list of rule paragraphs. All
 * text is set in the constructor and never changes afterwards.
 */
public final class RulesScreen {
    private final c.a.b.v.a.k.s backButton;
    private final h.i.e_2 root;

    public RulesScreen() {
        h.i.h_2 rootWidget = h.i.j_2.a;
        h.i.i_2 state = h.i.i_2.c;

        // Root.
        c.a.b.v.a.k.n skin = state.a();
        h.i.e_2 _root = new h.i.e_2(skin);
        rootWidget.h(_root);
        _root.Y0(true);

        // Header.
        skin = state.a();
        c.a.b.v.a.k.s button = new h.i.f_2("<", skin, "default");
        c.a.b.v.a.k.c_2 buttonCell = (c.a.b.v.a.k.c_2) _root.h(button);
        c.a.b.v.a.k.i_2 buttonLabel = button.I1();
        buttonLabel.O0(true);
        buttonCell.s(2.5F, 2.5F, 0.0F, 0.0F);
        buttonCell.i();
        buttonCell.C(30.0F);
        buttonCell.a(10);
        this.backButton = button;
        _root.v1();

        // "RULES" title.
        skin = state.a();
        h.i.e_2 page = new h.i.e_2(skin);
        ((c.a.b.v.a.k.c_2) _root.h(page)).l();
        // Enum.name() supplies the style string, so renaming the SCREEN_HEADING constant changes
        // the style name passed to the label.
        String titleStyle = CardBorderType.SCREEN_HEADING.name();
        skin = state.a();
        c.a.b.v.a.k.i_2 title = new c.a.b.v.a.k.i_2("RULES", skin, titleStyle);
        c.a.b.v.a.k.c_2 titleCell = (c.a.b.v.a.k.c_2) page.h(title);
        titleCell.m();
        titleCell.s(2.5F, 4.5F, 0.0F, 4.5F);
        title.I0(1);
        title.O0(true);
        page.v1();

        // Scrollable rules description.
        skin = state.a();
        h.i.b_2 scrollPane = new h.i.b_2(skin, "default");
        c.a.b.v.a.k.c_2 scrollCell = (c.a.b.v.a.k.c_2) page.h(scrollPane);
        scrollPane.n1(false);
        scrollPane.t1(true, false);
        scrollCell.l();
        scrollCell.s(2.5F, 0.0F, 0.0F, 0.0F);

        // -- scroll pane content table --
        skin = state.a();
        h.i.e_2 content = new h.i.e_2(skin);
        // Paragraph rows are added to this table, not to page. Only the table scrolls, while the
        // title above it stays in place.
        scrollPane.h(content);
        content.t1(6.0F);

        // Width available to the wrapped paragraphs.
        float textWidth = 180 - 2 * 6.0F - 17.0F;
        // Every section heading below uses this one constant's name as its style. Renaming
        // STYLED_CYAN changes all four headings at once.
        CardBorderType headingStyle = CardBorderType.STYLED_CYAN;

        String style;
        String text;
        c.a.b.v.a.k.i_2 label;
        c.a.b.v.a.k.c_2 cell;

        style = headingStyle.name();
        skin = state.a();
        label = new c.a.b.v.a.k.i_2("BASICS:", skin, style);
        ((c.a.b.v.a.k.c_2) content.h(label)).g().c();
        label.I0(1);
        label.O0(true);
        content.v1();

        // The two leading spaces indent the first line of a paragraph. Every paragraph below
        // repeats this prefix, so a new paragraph needs it too to match.
        text = "  " + "Pazaak is the blackjack-like game with round total card modifiers.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        // Numbers in these texts, such as 20, 3 rounds and 9 cards, are display text only. Nothing
        // in this class reads or enforces them, so a rule change must be copied here by hand.
        text = "  " + "The objective of the game is to have your face-up cards total higher than your opponent's without exceeding a total of 20. If a player's total is greater than 20 at the end of a turn, the opponent wins the round.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "A player must win 3 rounds to win the game. In the event a player is able to play a total of 9 cards without busting, they will automatically win the round regardless of each player's score.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        // An empty-text label in its own row separates this section from the next heading. The
        // same pattern comes before each later heading.
        skin = state.a();
        content.h(new c.a.b.v.a.k.i_2("", skin, "default"));
        content.v1();

        style = headingStyle.name();
        skin = state.a();
        label = new c.a.b.v.a.k.i_2("DEFINITIONS:", skin, style);
        ((c.a.b.v.a.k.c_2) content.h(label)).g().c();
        label.I0(1);
        label.O0(true);
        content.v1();

        // Worked example: 4 copies of each value 1 through 10 gives 4 × 10 = 40 cards.
        text = "  " + "Main deck: A collection of 40 cards made up of 4 of each card numbered 1 through 10. These are the cards provided to players at the start of their turns.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Side deck: A collection of 10 cards with values ranging from -6 through +6, as well as special cards. Each player has their own side deck, and then their 4 hand cards for a game are randomly drawn from these decks.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Hand cards: The 4 cards which let the player alter their round total. Each can be played only once per game.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Hit: A request by the player to receive a main deck card at the start of their next turn. The player's turn ends after they hit.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Stand: A decision by the player to stop playing the current round.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Bust: When the player ends the round with a total greater than 20.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        skin = state.a();
        content.h(new c.a.b.v.a.k.i_2("", skin, "default"));
        content.v1();

        style = headingStyle.name();
        skin = state.a();
        label = new c.a.b.v.a.k.i_2("RULES OF PLAY:", skin, style);
        ((c.a.b.v.a.k.c_2) content.h(label)).g().c();
        label.I0(1);
        label.O0(true);
        content.v1();

        text = "  " + "1. Each player draws 4 random cards from their side deck to form their hand. These cards are available to the player for all the rounds of the game. Each hand card can only be played once per game.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "2. The first player draws a card from the main deck and plays it face up to begin their turn.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "3. After drawing a card, a player has the option of playing one of the cards from their hand. Playing a card from the hand is optional.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "4. Only one hand card can be played each turn. Remember: A player's 4 card hand must last through all rounds of the game.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "5. The player now has the option to stand or hit. A player who stands cannot draw again or play any more cards from their hand during the round. When one player stands, the opponent can continue to take turns until they either stand or bust.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "6. If a player chooses to hit they will automatically draw another card at the beginning of their next turn. After one player chooses to stand or hit, the opponent draws a card to begin their next turn.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        // Worked example for rule 7: at 19, drawing a 5 gives 24. Playing a -4 hand card before
        // the turn ends brings it back to 20, which is not a bust.
        text = "  " + "7. Players continue to alternate turns until both players choose to stand, or until one player ends a turn with a total greater than 20 (a 'bust'). Remember: You only lose if you are over 20 at the end of your turn. A player can draw a card from the main deck that puts them over 20, then play a negative card from their hand that brings the total back under 21.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "8. In the case of a tie, another round must be played. No new cards from the side decks are drawn.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        // The nine-card limit counts hand cards and main deck cards together. For example, 7 drawn
        // plus 2 played from the hand reaches nine.
        text = "  " + "9. A player can never have more than nine cards in play during one round. (This includes cards from the hand as well as cards dealt from the main deck.) Once you have nine cards in play without busting, you automatically win the round.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "10. A +/- card played from the side deck must be declared as a positive or negative when played. Once played it cannot be changed.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "11. The first player to win 3 rounds wins the game.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        skin = state.a();
        content.h(new c.a.b.v.a.k.i_2("", skin, "default"));
        content.v1();

        style = headingStyle.name();
        skin = state.a();
        label = new c.a.b.v.a.k.i_2("SPECIAL CARDS:", skin, style);
        ((c.a.b.v.a.k.c_2) content.h(label)).g().c();
        label.I0(1);
        label.O0(true);
        content.v1();

        text = "  " + "+/- 1 or 2: This card is able to be played with the values +1, -1, +2 or -2.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Double: When played, this card adds your previously drawn card value to your round total.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Flip 2&4: Flips your played 2 and 4 card values' signs (i.e. '+2' becomes '-2', '-4' becomes '+4', etc.).";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Flip 3&6: Flips your played 3 and 6 card values' signs (i.e. '+3' becomes '-3', '-6' becomes '+6', etc.).";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        content.v1();

        text = "  " + "Tie +/-1: Allows you to win tied games. Also subtracts or adds 1 to your total.";
        skin = state.a();
        label = new c.a.b.v.a.k.i_2(text, skin, "default");
        cell = (c.a.b.v.a.k.c_2) content.h(label);
        cell.a(8);
        cell.C(textWidth);
        label.O0(true);
        // -- end scroll pane content table --

        // Finish creation.
        _root.X0();
        this.root = _root;
    }

    /**
     * Returns the same instance on every call, since the field is final and set once in the
     * constructor.
     */
    public final c.a.b.v.a.k.s getBackButton() {
        return this.backButton;
    }

    public final h.i.e_2 getRoot() {
        return this.root;
    }
}
