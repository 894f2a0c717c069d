package net.pelvevan.pazaak.screens;

import c.a.b.s.m;
import c.a.b.v.a.k.f_2;
import c.a.b.v.a.k.i_2;
import c.a.b.v.a.k.n;
import h.i.b_2;
import h.i.c_2;
import h.i.e_2;
import h.i.j_2;
import java.util.ArrayList;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.PazaakGameController;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * Builds the whole board in the constructor and keeps references to its pieces. Every getter
 * returns the stored object itself, not a copy, so callers change the board in place. The player
 * and opponent card lists hold nine entries each. The unknown, total, played and toggle lists hold
 * four each.
 */
public final class GameBoardLayout {
    public static final Companion Companion = new Companion();
    private final PazaakGame game;
    private final String loggedInUserId;
    /**
     * Each label list is index-parallel with its frame list. playerCardLabels[i] and
     * playerCardFrames[i] are built in the same loop pass and added to one c_2, and the same holds
     * for the opponent, unknown and played lists. Removing or reordering an add in one list breaks
     * that pairing.
     */
    private final ArrayList<i_2> playerCardLabels;
    private final ArrayList<i_2> opponentCardLabels;
    private final ArrayList<i_2> unknownCardLabels;
    private final ArrayList<i_2> playerTotalLabels;
    private final ArrayList<h.i.f_2> playedCards;
    private final ArrayList<h.i.f_2> toggleButtons;
    private final ArrayList<f_2> playerCardFrames;
    private final ArrayList<f_2> opponentCardFrames;
    private final ArrayList<f_2> playedCardFrames;
    private final ArrayList<f_2> unknownCardFrames;
    private final m lightGreyFill;
    private final m darkPurpleFill;
    private final m blackFill;
    private boolean playerTurn;
    private boolean showDeckCounts;
    private final i_2 playerScoreLabel;
    private final f_2 turnIndicator;
    private final i_2 playerTopCardLabel;
    private final i_2 opponentTopCardLabel;
    private final f_2 opponentTurnIndicator;
    private final i_2 opponentCountLabel;
    private final h.i.f_2 quitButton;
    private final h.i.f_2 quitBackground;
    private final h.i.f_2 hitButton;
    private final h.i.f_2 hitBackground;
    private final h.i.f_2 standButton;
    private final h.i.f_2 standBackground;
    private final e_2 hitStandPanel;
    private final i_2 styledLabel;
    private final e_2 rootPanel;
    private final h.i.f_2 nextRoundButton;
    private final e_2 nextRoundPanel;
    private final f_2 blackOverlay;
    private final i_2 subtitleLabel;

    /**
     * Holds no state. The private constructor leaves the static Companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
            // Default constructor
        }
    }

    /**
     * commonLogic is read only here and is not stored, so the widgets reflect the game state at
     * construction time. Later changes reach the board only through the returned widgets.
     */
    public GameBoardLayout(PazaakGame game, PazaakGameController commonLogic, String loggedInUserId) {
        this.game = game;
        this.loggedInUserId = loggedInUserId;

        this.playerCardLabels = new ArrayList();
        this.opponentCardLabels = new ArrayList();
        this.unknownCardLabels = new ArrayList();
        this.playerTotalLabels = new ArrayList();
        this.playedCards = new ArrayList();
        this.toggleButtons = new ArrayList();
        this.playerCardFrames = new ArrayList();
        this.opponentCardFrames = new ArrayList();
        this.playedCardFrames = new ArrayList();
        this.unknownCardFrames = new ArrayList();

        // One m per fill, shared by all widgets that use it. Every card frame below wraps this
        // same lightGreyFill: 9 + 9 + 4 + 4 = 26 frames.
        this.lightGreyFill = game.getEngine().t(SquareTexture.LIGHT_GREY_SQUARE.getTextureRef());

        this.darkPurpleFill = game.getEngine().t(SquareTexture.DARK_PURPLE_SQUARE.getTextureRef());

        this.blackFill = game.getEngine().t(SquareTexture.BLACK_SQUARE.getTextureRef());

        this.playerTurn = commonLogic.getGameState().isPlayerTurn(loggedInUserId);
        // The reveal check asks about the side opposite playerTurn, which is also the side the
        // four "?" slots read from below. The totals, played previews and toggle buttons read the
        // playerTurn side. Changing one of these side flags without the others mixes two hands on
        // one board.
        this.showDeckCounts = commonLogic.getGameState().isHandRevealed(!this.playerTurn);

        j_2 disposition = j_2.a;
        h.i.i_2 skin = h.i.i_2.c;
        n style = skin.a();
        e_2 lrgTable = new e_2(style);
        c.a.b.v.a.b_2 lrgTableActor = (c.a.b.v.a.b_2) disposition.h(lrgTable);
        lrgTable.Y0(true);
        lrgTable.g1().l();
        c_2 lrgTableCell = new c_2();
        c.a.b.v.a.k.c_2 lrgTableCellActor = (c.a.b.v.a.k.c_2) lrgTable.h(lrgTableCell);
        lrgTableCellActor.l();

        // name() yields the enum constant's declared identifier. Renaming a ButtonSkin,
        // CardBorderType or ButtonStyle constant therefore changes the string handed to the
        // widget.
        String greyWhite = ButtonSkin.WHITE_LRG_RADIUS.name();
        n style2 = skin.a();
        b_2 lrgTableTextButton = new b_2(style2, greyWhite);
        c.a.b.v.a.b_2 blackWhiteTextButtonActor = lrgTableCell.h(lrgTableTextButton);
        lrgTableTextButton.t1(true, true);

        n style3 = skin.a();
        e_2 grid3x3 = new e_2(style3);
        c.a.b.v.a.b_2 greyBack3x3Actor = lrgTableTextButton.h(grid3x3);

        String whiteSml = ButtonSkin.WHITE_SML_RADIUS.name();
        n style4 = skin.a();
        b_2 textButton2 = new b_2(style4, whiteSml);
        c.a.b.v.a.k.c_2 textButton2Cell = (c.a.b.v.a.k.c_2) grid3x3.h(textButton2);
        textButton2Cell.e(2);
        textButton2Cell.l();
        textButton2Cell.s(0.0f, 4.5f, 4.5f, 4.5f);
        textButton2Cell.n(26.666666f);
        textButton2.t1(true, true);

        n style5 = skin.a();
        e_2 player2row = new e_2(style5);
        c.a.b.v.a.b_2 player2rowActor = textButton2.h(player2row);

        String bodyDarkPurple2 = CardBorderType.BODY_DARK_PURPLE.name();
        n style6 = skin.a();
        // Both score labels and opponentCountLabel start at "0". Card slot labels start empty and
        // the unknown slots start at "?".
        i_2 player2score = new i_2("0", style6, bodyDarkPurple2);
        c.a.b.v.a.k.c_2 player2scoreCell = (c.a.b.v.a.k.c_2) player2row.h(player2score);
        player2score.I0(1);
        player2scoreCell.l();
        player2scoreCell.C(18.0f);
        player2score.O0(true);
        this.playerScoreLabel = player2score;

        String login2icon = UiTexture.TURN_INDICATOR.getValue();
        n turnIndStyle = skin.a();
        f_2 turnIndicatorImage = new f_2(turnIndStyle.j(login2icon));
        c.a.b.v.a.k.c_2 turnIndicatorImageCell = (c.a.b.v.a.k.c_2) player2row.h(turnIndicatorImage);
        turnIndicatorImage.u0(false);
        this.turnIndicator = turnIndicatorImage;

        String whiteSolid2 = ButtonSkin.WHITE_SOLID.name();
        n style8 = skin.a();
        b_2 textButton3 = new b_2(style8, whiteSolid2);
        c.a.b.v.a.k.c_2 textButton3Cell = (c.a.b.v.a.k.c_2) player2row.h(textButton3);
        textButton3Cell.l();
        textButton3Cell.C(22.5f);
        textButton3.t1(true, true);
        textButton3Cell.a(16);

        String bodyDarkPurple3 = CardBorderType.BODY_DARK_PURPLE.name();
        n style9 = skin.a();
        i_2 player3score = new i_2("0", style9, bodyDarkPurple3);
        c.a.b.v.a.b_2 player3scoreActor = textButton3.h(player3score);
        player3score.I0(1);
        player3score.O0(true);
        this.playerTopCardLabel = player3score;

        String whiteSml2 = ButtonSkin.WHITE_SML_RADIUS.name();
        n style10 = skin.a();
        b_2 textButton4 = new b_2(style10, whiteSml2);
        c.a.b.v.a.k.c_2 textButton4Cell = (c.a.b.v.a.k.c_2) grid3x3.h(textButton4);
        textButton4Cell.e(2);
        textButton4Cell.l();
        textButton4Cell.s(0.0f, 4.5f, 4.5f, 4.5f);
        textButton4Cell.n(26.666666f);
        textButton4.t1(true, true);

        n style11 = skin.a();
        e_2 cpu2row = new e_2(style11);
        c.a.b.v.a.b_2 cpu2rowActor = textButton4.h(cpu2row);

        String whiteSolid3 = ButtonSkin.WHITE_SOLID.name();
        n style13 = skin.a();
        b_2 textButton5 = new b_2(style13, whiteSolid3);
        c.a.b.v.a.k.c_2 textButton5Cell = (c.a.b.v.a.k.c_2) cpu2row.h(textButton5);
        textButton5Cell.l();
        textButton5Cell.C(22.5f);
        textButton5.t1(true, true);
        textButton5Cell.a(8);

        String bodyDarkPurple4 = CardBorderType.BODY_DARK_PURPLE.name();
        n style14 = skin.a();
        i_2 cpu2score = new i_2("0", style14, bodyDarkPurple4);
        c.a.b.v.a.b_2 cpu2scoreActor = textButton5.h(cpu2score);
        cpu2score.I0(1);
        cpu2score.O0(true);
        this.opponentTopCardLabel = cpu2score;

        String login3icon = UiTexture.TURN_INDICATOR.getValue();
        n turnIndStyle3 = skin.a();
        f_2 turnIndicatorImage3 = new f_2(turnIndStyle3.j(login3icon));
        c.a.b.v.a.k.c_2 turnIndicatorImageCell3 = (c.a.b.v.a.k.c_2) cpu2row.h(turnIndicatorImage3);
        turnIndicatorImage3.u0(false);
        this.opponentTurnIndicator = turnIndicatorImage3;

        String bodyDarkPurple5 = CardBorderType.BODY_DARK_PURPLE.name();
        n style18 = skin.a();
        i_2 opponentLabel = new i_2("0", style18, bodyDarkPurple5);
        c.a.b.v.a.k.c_2 opponentLabelCell = (c.a.b.v.a.k.c_2) cpu2row.h(opponentLabel);

        opponentLabel.I0(1);
        opponentLabelCell.l();
        opponentLabelCell.C(18.0f);
        opponentLabel.O0(true);
        this.opponentCountLabel = opponentLabel;

        grid3x3.v1();

        String whiteSml3 = ButtonSkin.WHITE_SML_RADIUS.name();
        n style20 = skin.a();
        b_2 textButton6 = new b_2(style20, whiteSml3);
        c.a.b.v.a.k.c_2 textButton6Cell = (c.a.b.v.a.k.c_2) grid3x3.h(textButton6);
        textButton6Cell.l();
        textButton6Cell.e(2);
        textButton6.t1(true, true);
        textButton6Cell.w(1.0f);
        n style21 = skin.a();
        e_2 individual1x3 = new e_2(style21);
        c.a.b.v.a.b_2 individual1x3Actor = textButton6.h(individual1x3);

        // Nine passes, indices 0 to 8, with v1() called after indices 2, 5 and 8. If the bound
        // changes, those index checks must change with it, or the last group never gets its v1()
        // call.
        for (int colIndex1x3 = 0; colIndex1x3 <= 8; colIndex1x3++) {
            c_2 cardCell1x3 = new c_2();

            c.a.b.v.a.k.c_2 table1x3Actor = (c.a.b.v.a.k.c_2) individual1x3.h(cardCell1x3);
            table1x3Actor.g().i();
            table1x3Actor.C(23.0f);
            table1x3Actor.s(1.0f, 1.0f, 0.0f, 1.0f);

            String label23Value = CardBorderType.CARD_NO_BORDER.name();
            n style23 = skin.a();

            i_2 label23Label = new i_2("", style23, label23Value);
            c.a.b.v.a.b_2 labelActor23 = cardCell1x3.h(label23Label);
            label23Label.I0(1);
            label23Label.O0(true);

            this.playerCardLabels.add(label23Label);

            f_2 smlGreyFrameType = new f_2(this.lightGreyFill);
            c.a.b.v.a.b_2 smlGreyFrameActor = cardCell1x3.h(smlGreyFrameType);

            // Every card frame gets this same setup at creation: A().M is set to 0.5f and
            // u0(false) is applied.
            smlGreyFrameType.A().M = 0.5f;
            smlGreyFrameType.u0(false);
            this.playerCardFrames.add(smlGreyFrameType);

            // Start a new row after every third card
            if (colIndex1x3 == 2 || colIndex1x3 == 5 || colIndex1x3 == 8) {
                individual1x3.v1();
            }
        }

        String whiteSml4 = ButtonSkin.WHITE_SML_RADIUS.name();
        n style24 = skin.a();
        b_2 textButton7 = new b_2(style24, whiteSml4);
        c.a.b.v.a.k.c_2 textButton7Cell = (c.a.b.v.a.k.c_2) grid3x3.h(textButton7);
        textButton7Cell.l();
        textButton7Cell.e(2);
        textButton7.t1(true, true);
        textButton7Cell.v(1.0f);
        n style25 = skin.a();
        e_2 inner2x3Table = new e_2(style25);
        c.a.b.v.a.b_2 inner2x3TableActor = textButton7.h(inner2x3Table);

        // Same nine-slot shape as the player loop. Keep both loops in step so opponentCardLabels
        // and opponentCardFrames match playerCardLabels in size.
        for (int colIndex2x3 = 0; colIndex2x3 <= 8; colIndex2x3++) {
            c_2 cardCell2x3 = new c_2();
            c.a.b.v.a.k.c_2 table2x3Actor = (c.a.b.v.a.k.c_2) inner2x3Table.h(cardCell2x3);
            table2x3Actor.g().i();
            table2x3Actor.C(23.0f);
            table2x3Actor.s(1.0f, 1.0f, 0.0f, 1.0f);
            String label27 = CardBorderType.CARD_NO_BORDER.name();
            n style27 = skin.a();
            i_2 labelActor27 = new i_2("", style27, label27);
            c.a.b.v.a.b_2 label27Actor = cardCell2x3.h(labelActor27);
            labelActor27.I0(1);
            labelActor27.O0(true);
            this.opponentCardLabels.add(labelActor27);

            f_2 smlGreyFrameType2 = new f_2(this.lightGreyFill);
            c.a.b.v.a.b_2 smlGreyFrameActor2 = cardCell2x3.h(smlGreyFrameType2);

            smlGreyFrameType2.A().M = 0.5f;
            smlGreyFrameType2.u0(false);
            this.opponentCardFrames.add(smlGreyFrameType2);

            // Start a new row after every third card
            if (colIndex2x3 == 2 || colIndex2x3 == 5 || colIndex2x3 == 8) {
                inner2x3Table.v1();
            }
        }

        grid3x3.v1();

        n style30 = skin.a();
        e_2 invisibleQuitSpace = new e_2(style30);
        c.a.b.v.a.k.c_2 invisibleQuitSpaceCell = (c.a.b.v.a.k.c_2) grid3x3.h(invisibleQuitSpace);

        invisibleQuitSpaceCell.e(2);
        invisibleQuitSpaceCell.l();
        c_2 notVisibleQuitSpace = new c_2();
        c.a.b.v.a.k.c_2 notVisibleQuitSpaceActor = (c.a.b.v.a.k.c_2) invisibleQuitSpace.h(notVisibleQuitSpace);
        notVisibleQuitSpaceActor.s(1.0f, 1.0f, 0.0f, 1.0f);
        notVisibleQuitSpaceActor.l();
        notVisibleQuitSpaceActor.n(21.333334f);
        String wt = ButtonStyle.WHITE_TRANSPARENT.name();
        n style33 = skin.a();
        // The text button and its DARK_PURPLE_SOLID partner are added to the same
        // notVisibleQuitSpace. The partner is added second and starts with u0(false). HIT and
        // STAND repeat this pairing, so each button field has a matching background field.
        h.i.f_2 transparentLabel = new h.i.f_2("QUIT", style33, wt);
        c.a.b.v.a.b_2 transparentLabelActor = notVisibleQuitSpace.h(transparentLabel);
        i_2 transparentTextLabel = transparentLabel.I1();
        transparentTextLabel.O0(true);
        this.quitButton = transparentLabel;

        String dpPurple = ButtonStyle.DARK_PURPLE_SOLID.name();
        n style35 = skin.a();
        h.i.f_2 purpleLabel = new h.i.f_2("", style35, dpPurple);
        c.a.b.v.a.b_2 purpleLabelActor = notVisibleQuitSpace.h(purpleLabel);
        purpleLabel.A().M = 0.5f;
        purpleLabel.u0(false);
        this.quitBackground = purpleLabel;

        n style37 = skin.a();
        i_2 quitLabel = new i_2("", style37, "default");
        c.a.b.v.a.k.c_2 quitLabelCell = (c.a.b.v.a.k.c_2) invisibleQuitSpace.h(quitLabel);

        quitLabel.O0(true);
        quitLabelCell.l();

        String whiteSml5 = ButtonSkin.WHITE_SML_RADIUS.name();
        n style38 = skin.a();
        b_2 textButton9 = new b_2(style38, whiteSml5);
        c.a.b.v.a.k.c_2 textButton9Cell = (c.a.b.v.a.k.c_2) grid3x3.h(textButton9);
        textButton9Cell.e(2);
        textButton9Cell.l();
        textButton9.t1(true, true);
        textButton9Cell.v(1.0f);
        textButton9Cell.x(2.0f);

        n style40 = skin.a();
        e_2 grid4x4 = new e_2(style40);
        c.a.b.v.a.b_2 grid4x4Actor = textButton9.h(grid4x4);

        // Four passes, so getHandCard on the !playerTurn side is asked only for slots 0 to 3. Even
        // then it is called only when the check below passes.
        for (int colIndex4x4 = 0; colIndex4x4 <= 3; colIndex4x4++) {
            c_2 cardCell4x4 = new c_2();
            c.a.b.v.a.k.c_2 table4x4Actor = (c.a.b.v.a.k.c_2) grid4x4.h(cardCell4x4);
            table4x4Actor.l();

            ArrayList<i_2> playerUnknownCardLabels = this.unknownCardLabels;
            String bodyDarkPurple6 = CardBorderType.BODY_DARK_PURPLE.name();
            n style42 = skin.a();
            i_2 labelActor40 = new i_2("?", style42, bodyDarkPurple6);
            c.a.b.v.a.b_2 label40Actor = cardCell4x4.h(labelActor40);

            // Show the opponent's hand cards instead of "?" when they are revealed
            if (commonLogic.isBonusEnabled() && this.showDeckCounts) {
                // Only the text changes, and the label keeps its index in unknownCardLabels either
                // way. With the bonus off or the hand not revealed, the "?" set at construction
                // stays.
                labelActor40.M0(commonLogic.getGameState().getHandCard(!this.playerTurn, colIndex4x4));
            }

            labelActor40.I0(1);
            labelActor40.O0(true);
            playerUnknownCardLabels.add(labelActor40);

            f_2 smlGreyFrameType3 = new f_2(this.lightGreyFill);
            c.a.b.v.a.b_2 label41Actor = cardCell4x4.h(smlGreyFrameType3);
            smlGreyFrameType3.A().M = 0.5f;
            smlGreyFrameType3.u0(false);
            this.unknownCardFrames.add(smlGreyFrameType3);
        }

        grid3x3.v1();
        String whiteSml6 = ButtonSkin.WHITE_SML_RADIUS.name();
        n style46 = skin.a();
        b_2 textButton11 = new b_2(style46, whiteSml6);
        c.a.b.v.a.k.c_2 textButton11Cell = (c.a.b.v.a.k.c_2) grid3x3.h(textButton11);
        textButton11Cell.l();
        textButton11Cell.e(4);
        textButton11.t1(true, true);
        textButton11Cell.x(2.0f);

        n style48 = skin.a();
        e_2 player4x4 = new e_2(style48);
        c.a.b.v.a.b_2 player4x4Actor = textButton11.h(player4x4);

        for (int colIndex4x4Player = 0; colIndex4x4Player <= 3; colIndex4x4Player++) {
            // The initial text comes straight from hand slot i on the playerTurn side. The same
            // slot index is used for playedCards and toggleButtons below.
            String playerTotalText4x4 = commonLogic.getGameState().getHandCard(this.playerTurn, colIndex4x4Player);
            String bodyDarkPurpleSml = CardBorderType.BODY_DARK_PURPLE_SMALLER.name();
            n style51 = skin.a();

            i_2 playerTotalLabel = new i_2(playerTotalText4x4, style51, bodyDarkPurpleSml);
            c.a.b.v.a.k.c_2 playerTotalLabelCell = (c.a.b.v.a.k.c_2) player4x4.h(playerTotalLabel);
            playerTotalLabelCell.l();
            playerTotalLabelCell.s(0.0f, 1.0f, 0.0f, 1.0f);
            playerTotalLabelCell.n(26.666666f);
            playerTotalLabel.I0(1);
            playerTotalLabel.O0(true);
            this.playerTotalLabels.add(playerTotalLabel);
        }

        player4x4.v1();

        n style54 = skin.a();
        e_2 playedPreviewCards = new e_2(style54);
        c.a.b.v.a.k.c_2 playedPreviewCardsCell = (c.a.b.v.a.k.c_2) player4x4.h(playedPreviewCards);
        playedPreviewCardsCell.l();
        playedPreviewCardsCell.e(4);

        for (int colIndex4x4Played = 0; colIndex4x4Played <= 3; colIndex4x4Played++) {
            c_2 playedPreviewCellCell = new c_2();
            c.a.b.v.a.k.c_2 playedPreviewCellActor = (c.a.b.v.a.k.c_2) playedPreviewCards.h(playedPreviewCellCell);
            playedPreviewCellActor.l();
            playedPreviewCellActor.s(0.0f, 1.0f, 0.0f, 1.0f);
            playedPreviewCellActor.n(32.0f);
            // The value list is fetched per side, but getCardIndexes() takes no side argument. It
            // is read the same way whichever side playerTurn picks.
            ArrayList<String> playerCards = commonLogic.getGameState().getHandCardValues(this.playerTurn, colIndex4x4Played);

            // The value currently chosen for this hand card
            Object obj = commonLogic.getCardIndexes().get(colIndex4x4Played);

            // The entry for slot i of getCardIndexes() picks which entry of playerCards is shown.
            // It must exist for slots 0 to 3. A null entry fails at intValue() with a
            // NullPointerException, and an entry that is not a Number fails the cast. A value
            // outside 0 to playerCards.size() - 1 makes ArrayList.get throw
            // IndexOutOfBoundsException.
            String selectedCard = playerCards.get(((Number) obj).intValue());

            String playedTransparent = ButtonStyle.WHITE_TRANSPARENT.name();
            n style58 = skin.a();

            h.i.f_2 playedCardButton = new h.i.f_2(selectedCard, style58, playedTransparent);
            c.a.b.v.a.b_2 playedCardButtonActor = playedPreviewCellCell.h(playedCardButton);

            i_2 playedCardLabel = playedCardButton.I1();
            playedCardLabel.O0(true);

            this.playedCards.add(playedCardButton);

            f_2 smlGreyFrameType4 = new f_2(this.lightGreyFill);
            c.a.b.v.a.b_2 smlGreyFrameTypeActor = playedPreviewCellCell.h(smlGreyFrameType4);

            smlGreyFrameType4.A().M = 0.5f;
            smlGreyFrameType4.u0(false);
            this.playedCardFrames.add(smlGreyFrameType4);
        }

        player4x4.v1();

        for (int colIndex4x4Toggle = 0; colIndex4x4Toggle <= 3; colIndex4x4Toggle++) {
            ArrayList<h.i.f_2> playerToggleButtons = this.toggleButtons;
            String transparent8 = ButtonStyle.WHITE_TRANSPARENT.name();
            n style66 = skin.a();
            h.i.f_2 toggleButton = new h.i.f_2("<->", style66, transparent8);
            c.a.b.v.a.k.c_2 toggleButtonCell = (c.a.b.v.a.k.c_2) player4x4.h(toggleButton);
            toggleButtonCell.s(1.0f, 1.0f, 0.0f, 1.0f);
            toggleButtonCell.l();
            toggleButtonCell.n(16.0f);

            // Toggling only makes sense for cards with more than one value
            int size = commonLogic.getGameState().getHandCardValues(this.playerTurn, colIndex4x4Toggle).size();
            if (size < 2) {
                toggleButton.u0(false);
            }

            i_2 transparentTextLabel3 = toggleButton.I1();
            transparentTextLabel3.O0(true);
            playerToggleButtons.add(toggleButton);
        }

        grid3x3.v1();
        c_2 hitStandPanelCell = new c_2();
        c.a.b.v.a.k.c_2 hitStandPanelCellActor = (c.a.b.v.a.k.c_2) grid3x3.h(hitStandPanelCell);

        hitStandPanelCellActor.e(4);
        hitStandPanelCellActor.l();
        hitStandPanelCellActor.s(0.0f, 4.5f, 0.0f, 4.5f);

        n style69 = skin.a();
        e_2 hitStandButtons = new e_2(style69);
        c.a.b.v.a.b_2 hitStandButtonsActor = hitStandPanelCell.h(hitStandButtons);

        n style70 = skin.a();
        c.a.b.v.a.k.c_2 hitStandSpaceCell = (c.a.b.v.a.k.c_2) hitStandButtons.h(new i_2("", style70, "default"));
        hitStandSpaceCell.l();
        hitStandButtons.v1();

        n style72 = skin.a();
        c.a.b.v.a.k.c_2 hitStandSpaceCell2 = (c.a.b.v.a.k.c_2) hitStandButtons.h(new i_2("", style72, "default"));
        hitStandSpaceCell2.l();
        hitStandButtons.v1();
        c_2 hitCell = new c_2();

        c.a.b.v.a.k.c_2 hitCellActor = (c.a.b.v.a.k.c_2) hitStandButtons.h(hitCell);
        hitCellActor.l();
        hitCellActor.s(0.0f, 1.0f, 0.0f, 1.0f);
        hitCellActor.p(26.666666f);
        hitCellActor.a(4);

        String wt2 = ButtonStyle.WHITE_TRANSPARENT.name();
        n style74 = skin.a();
        h.i.f_2 hitTextButton = new h.i.f_2("HIT", style74, wt2);
        c.a.b.v.a.b_2 hitTextButtonActor = hitCell.h(hitTextButton);

        i_2 hitTextButtonLabel = hitTextButton.I1();
        hitTextButtonLabel.O0(true);
        this.hitButton = hitTextButton;

        String dpp = ButtonStyle.DARK_PURPLE_SOLID.name();
        n style78 = skin.a();
        h.i.f_2 hitSolidButton = new h.i.f_2("", style78, dpp);
        c.a.b.v.a.b_2 hitSolidButtonActor = hitCell.h(hitSolidButton);
        hitSolidButton.A().M = 0.5f;
        hitSolidButton.u0(false);
        this.hitBackground = hitSolidButton;

        c_2 standCell = new c_2();
        c.a.b.v.a.k.c_2 standCellActor = (c.a.b.v.a.k.c_2) hitStandButtons.h(standCell);
        standCellActor.l();
        standCellActor.s(0.0f, 1.0f, 0.0f, 1.0f);
        standCellActor.p(26.666666f);
        standCellActor.a(4);

        String wt3 = ButtonStyle.WHITE_TRANSPARENT.name();
        n style80 = skin.a();
        h.i.f_2 standTextButton = new h.i.f_2("STAND", style80, wt3);
        c.a.b.v.a.b_2 standTextButtonActor = standCell.h(standTextButton);
        i_2 standTextButtonLabel = standTextButton.I1();
        standTextButtonLabel.O0(true);
        this.standButton = standTextButton;

        String dpp2 = ButtonStyle.DARK_PURPLE_SOLID.name();
        n style84 = skin.a();
        h.i.f_2 standSolidButton = new h.i.f_2("", style84, dpp2);
        c.a.b.v.a.b_2 standSolidButtonActor = standCell.h(standSolidButton);

        standSolidButton.A().M = 0.5f;
        standSolidButton.u0(false);
        this.standBackground = standSolidButton;
        this.hitStandPanel = hitStandButtons;

        n style86 = skin.a();
        e_2 requestNextRoundPanel = new e_2(style86);
        // The next-round panel goes into the same hitStandPanelCell as hitStandButtons, added
        // after them. It starts with u0(false).
        c.a.b.v.a.b_2 requestNextRoundPanelActor = hitStandPanelCell.h(requestNextRoundPanel);
        requestNextRoundPanel.u0(false);

        String wt4 = ButtonSkin.WHITE_SML_RADIUS.name();
        n style88 = skin.a();
        b_2 styledUiBox = new b_2(style88, wt4);
        c.a.b.v.a.k.c_2 styledUiBoxCell = (c.a.b.v.a.k.c_2) requestNextRoundPanel.h(styledUiBox);

        styledUiBoxCell.l();
        styledUiBox.t1(true, true);
        styledUiBoxCell.x(2.0f);

        n style90 = skin.a();
        e_2 requestNextRoundInnerPanel = new e_2(style90);
        c.a.b.v.a.b_2 requestNextRoundInnerActor = styledUiBox.h(requestNextRoundInnerPanel);

        String textbox = CardBorderType.STYLED_WHITE.name();
        n style92 = skin.a();
        i_2 requestNextRoundTextBox = new i_2("", style92, textbox);
        c.a.b.v.a.k.c_2 requestNextRoundTextBoxCell = (c.a.b.v.a.k.c_2) requestNextRoundInnerPanel.h(requestNextRoundTextBox);

        requestNextRoundTextBox.u0(false);
        requestNextRoundTextBox.I0(1);
        requestNextRoundTextBox.O0(true);
        requestNextRoundTextBoxCell.l();
        requestNextRoundTextBoxCell.n(9.142858f);
        this.styledLabel = requestNextRoundTextBox;

        requestNextRoundInnerPanel.v1();

        String subtext = CardBorderType.BODY_DARK_PURPLE_SMALLER.name();
        n style99 = skin.a();
        i_2 subTextBox = new i_2("", style99, subtext);
        c.a.b.v.a.k.c_2 subTextBoxCell = (c.a.b.v.a.k.c_2) requestNextRoundInnerPanel.h(subTextBox);

        subTextBox.u0(false);
        subTextBox.I0(1);
        subTextBox.O0(true);
        subTextBoxCell.l();
        subTextBoxCell.n(16.0f);
        this.subtitleLabel = subTextBox;

        requestNextRoundPanel.v1();

        String wt5 = ButtonStyle.WHITE_TRANSPARENT.name();
        n style102 = skin.a();
        h.i.f_2 nextRoundTextButton = new h.i.f_2("NEXT ROUND", style102, wt5);
        c.a.b.v.a.k.c_2 nextRoundTextButtonCell = (c.a.b.v.a.k.c_2) requestNextRoundPanel.h(nextRoundTextButton);
        nextRoundTextButton.u0(false);
        nextRoundTextButtonCell.l();

        i_2 nextRoundButtonLabel = nextRoundTextButton.I1();
        nextRoundButtonLabel.O0(true);
        nextRoundTextButtonCell.s(1.0f, 18.0f, 0.0f, 18.0f);
        nextRoundTextButtonCell.p(26.666666f);
        this.nextRoundButton = nextRoundTextButton;
        this.nextRoundPanel = requestNextRoundPanel;

        // Added to lrgTableCell after the outer board button, so it shares that container with the
        // whole board. It starts with u0(false), like the frames.
        f_2 blackborder = new f_2(this.blackFill);
        c.a.b.v.a.b_2 blackborderActor = lrgTableCell.h(blackborder);
        blackborder.A().M = 0.5f;
        blackborder.u0(false);
        this.blackOverlay = blackborder;
        lrgTable.X0();

        this.rootPanel = lrgTable;
    }

    public final e_2 getNextRoundPanel() {
        return this.nextRoundPanel;
    }

    public final h.i.f_2 getStandBackground() {
        return this.standBackground;
    }

    public final h.i.f_2 getStandButton() {
        return this.standButton;
    }

    public final e_2 getRootPanel() {
        return this.rootPanel;
    }

    public final f_2 getBlackOverlay() {
        return this.blackOverlay;
    }

    /**
     * This only stores the flag. Widgets already built from the old value are left as they are.
     * Within this class, only getPlayerTurn() reads the field after construction.
     */
    public final void setPlayerTurn(boolean z) {
        this.playerTurn = z;
    }

    public final void setShowDeckCounts(boolean z) {
        this.showDeckCounts = z;
    }

    public final ArrayList<i_2> getPlayerCardLabels() {
        return this.playerCardLabels;
    }

    public final ArrayList<i_2> getPlayerTotalLabels() {
        return this.playerTotalLabels;
    }

    public final ArrayList<f_2> getPlayedCardFrames() {
        return this.playedCardFrames;
    }

    public final ArrayList<h.i.f_2> getPlayedCards() {
        return this.playedCards;
    }

    public final ArrayList<h.i.f_2> getToggleButtons() {
        return this.toggleButtons;
    }

    public final boolean getPlayerTurn() {
        return this.playerTurn;
    }

    public final ArrayList<f_2> getPlayerCardFrames() {
        return this.playerCardFrames;
    }

    public final i_2 getPlayerTopCardLabel() {
        return this.playerTopCardLabel;
    }

    public final f_2 getTurnIndicator() {
        return this.turnIndicator;
    }

    public final i_2 getPlayerScoreLabel() {
        return this.playerScoreLabel;
    }

    public final PazaakGame getGame() {
        return this.game;
    }

    public final h.i.f_2 getHitBackground() {
        return this.hitBackground;
    }

    public final h.i.f_2 getHitButton() {
        return this.hitButton;
    }

    public final String getLoggedInUserId() {
        return this.loggedInUserId;
    }

    public final h.i.f_2 getNextRoundButton() {
        return this.nextRoundButton;
    }

    public final ArrayList<i_2> getOpponentCardLabels() {
        return this.opponentCardLabels;
    }

    public final ArrayList<f_2> getUnknownCardFrames() {
        return this.unknownCardFrames;
    }

    public final ArrayList<i_2> getUnknownCardLabels() {
        return this.unknownCardLabels;
    }

    public final ArrayList<f_2> getOpponentCardFrames() {
        return this.opponentCardFrames;
    }

    public final i_2 getOpponentTopCardLabel() {
        return this.opponentTopCardLabel;
    }

    public final f_2 getOpponentTurnIndicator() {
        return this.opponentTurnIndicator;
    }

    public final i_2 getOpponentCountLabel() {
        return this.opponentCountLabel;
    }

    public final i_2 getSubtitleLabel() {
        return this.subtitleLabel;
    }

    public final i_2 getStyledLabel() {
        return this.styledLabel;
    }

    public final h.i.f_2 getQuitBackground() {
        return this.quitBackground;
    }

    public final h.i.f_2 getQuitButton() {
        return this.quitButton;
    }
}
