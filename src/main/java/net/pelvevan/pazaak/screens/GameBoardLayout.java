package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KScrollPane;
import ktx.scene2d.KStack;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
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
     * playerCardFrames[i] are built in the same loop pass and added to one KStack, and the same holds
     * for the opponent, unknown and played lists. Removing or reordering an add in one list breaks
     * that pairing.
     */
    private final ArrayList<Label> playerCardLabels;
    private final ArrayList<Label> opponentCardLabels;
    private final ArrayList<Label> unknownCardLabels;
    private final ArrayList<Label> playerTotalLabels;
    private final ArrayList<KTextButton> playedCards;
    private final ArrayList<KTextButton> toggleButtons;
    private final ArrayList<Image> playerCardFrames;
    private final ArrayList<Image> opponentCardFrames;
    private final ArrayList<Image> playedCardFrames;
    private final ArrayList<Image> unknownCardFrames;
    private final Texture lightGreyFill;
    private final Texture darkPurpleFill;
    private final Texture blackFill;
    private boolean devicePlayerFirst;
    private boolean showDeckCounts;
    private final Label playerScoreLabel;
    private final Image turnIndicator;
    private final Label playerTopCardLabel;
    private final Label opponentTopCardLabel;
    private final Image opponentTurnIndicator;
    private final Label opponentCountLabel;
    private final KTextButton quitButton;
    private final KTextButton quitBackground;
    private final KTextButton hitButton;
    private final KTextButton hitBackground;
    private final KTextButton standButton;
    private final KTextButton standBackground;
    private final KTableWidget hitStandPanel;
    private final Label styledLabel;
    private final KTableWidget rootPanel;
    private final KTextButton nextRoundButton;
    private final KTableWidget nextRoundPanel;
    private final Image blackOverlay;
    private final Label subtitleLabel;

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

        // One Texture per fill, shared by all widgets that use it. Every card frame below wraps this
        // same lightGreyFill: 9 + 9 + 4 + 4 = 26 frames.
        this.lightGreyFill = game.getEngine().get(SquareTexture.LIGHT_GREY_SQUARE.getTextureRef());

        this.darkPurpleFill = game.getEngine().get(SquareTexture.DARK_PURPLE_SQUARE.getTextureRef());

        this.blackFill = game.getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());

        this.devicePlayerFirst = commonLogic.getGameState().isDevicePlayer(loggedInUserId);
        // The reveal check asks about the side opposite devicePlayerFirst, which is also the side
        // the four "?" slots read from below. The totals, played previews and toggle buttons read
        // the devicePlayerFirst side. Changing one of these side flags without the others mixes two
        // hands on one board.
        this.showDeckCounts = commonLogic.getGameState().hasHandCards(!this.devicePlayerFirst);

        scene2d disposition = scene2d.INSTANCE;
        Scene2DSkin skin = Scene2DSkin.INSTANCE;
        Skin style = skin.getDefaultSkin();
        KTableWidget lrgTable = new KTableWidget(style);
        Actor lrgTableActor = disposition.storeActor(lrgTable);
        lrgTable.setFillParent(true);
        lrgTable.defaults().grow();
        KStack lrgTableCell = new KStack();
        Cell lrgTableCellActor = lrgTable.storeActor(lrgTableCell);
        lrgTableCellActor.grow();

        // name() yields the enum constant's declared identifier. Renaming a ButtonSkin,
        // CardBorderType or ButtonStyle constant therefore changes the string handed to the
        // widget.
        String greyWhite = ButtonSkin.WHITE_LRG_RADIUS.name();
        Skin style2 = skin.getDefaultSkin();
        KScrollPane lrgTableTextButton = new KScrollPane(style2, greyWhite);
        Actor blackWhiteTextButtonActor = lrgTableCell.storeActor(lrgTableTextButton);
        lrgTableTextButton.setScrollingDisabled(true, true);

        Skin style3 = skin.getDefaultSkin();
        KTableWidget grid3x3 = new KTableWidget(style3);
        Actor greyBack3x3Actor = lrgTableTextButton.storeActor(grid3x3);

        String whiteSml = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style4 = skin.getDefaultSkin();
        KScrollPane textButton2 = new KScrollPane(style4, whiteSml);
        Cell textButton2Cell = grid3x3.storeActor(textButton2);
        textButton2Cell.colspan(2);
        textButton2Cell.grow();
        textButton2Cell.pad(0.0f, 4.5f, 4.5f, 4.5f);
        textButton2Cell.height(26.666666f);
        textButton2.setScrollingDisabled(true, true);

        Skin style5 = skin.getDefaultSkin();
        KTableWidget player2row = new KTableWidget(style5);
        Actor player2rowActor = textButton2.storeActor(player2row);

        String bodyDarkPurple2 = CardBorderType.BODY_DARK_PURPLE.name();
        Skin style6 = skin.getDefaultSkin();
        // Both score labels and opponentCountLabel start at "0". Card slot labels start empty and
        // the unknown slots start at "?".
        Label player2score = new Label("0", style6, bodyDarkPurple2);
        Cell player2scoreCell = player2row.storeActor(player2score);
        player2score.setAlignment(Align.center);
        player2scoreCell.grow();
        player2scoreCell.width(18.0f);
        player2score.setWrap(true);
        this.playerScoreLabel = player2score;

        String login2icon = UiTexture.TURN_INDICATOR.getValue();
        Skin turnIndStyle = skin.getDefaultSkin();
        Image turnIndicatorImage = new Image(turnIndStyle.getDrawable(login2icon));
        Cell turnIndicatorImageCell = player2row.storeActor(turnIndicatorImage);
        turnIndicatorImage.setVisible(false);
        this.turnIndicator = turnIndicatorImage;

        String whiteSolid2 = ButtonSkin.WHITE_SOLID.name();
        Skin style8 = skin.getDefaultSkin();
        KScrollPane textButton3 = new KScrollPane(style8, whiteSolid2);
        Cell textButton3Cell = player2row.storeActor(textButton3);
        textButton3Cell.grow();
        textButton3Cell.width(22.5f);
        textButton3.setScrollingDisabled(true, true);
        textButton3Cell.align(Align.right);

        String bodyDarkPurple3 = CardBorderType.BODY_DARK_PURPLE.name();
        Skin style9 = skin.getDefaultSkin();
        Label player3score = new Label("0", style9, bodyDarkPurple3);
        Actor player3scoreActor = textButton3.storeActor(player3score);
        player3score.setAlignment(Align.center);
        player3score.setWrap(true);
        this.playerTopCardLabel = player3score;

        String whiteSml2 = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style10 = skin.getDefaultSkin();
        KScrollPane textButton4 = new KScrollPane(style10, whiteSml2);
        Cell textButton4Cell = grid3x3.storeActor(textButton4);
        textButton4Cell.colspan(2);
        textButton4Cell.grow();
        textButton4Cell.pad(0.0f, 4.5f, 4.5f, 4.5f);
        textButton4Cell.height(26.666666f);
        textButton4.setScrollingDisabled(true, true);

        Skin style11 = skin.getDefaultSkin();
        KTableWidget cpu2row = new KTableWidget(style11);
        Actor cpu2rowActor = textButton4.storeActor(cpu2row);

        String whiteSolid3 = ButtonSkin.WHITE_SOLID.name();
        Skin style13 = skin.getDefaultSkin();
        KScrollPane textButton5 = new KScrollPane(style13, whiteSolid3);
        Cell textButton5Cell = cpu2row.storeActor(textButton5);
        textButton5Cell.grow();
        textButton5Cell.width(22.5f);
        textButton5.setScrollingDisabled(true, true);
        textButton5Cell.align(Align.left);

        String bodyDarkPurple4 = CardBorderType.BODY_DARK_PURPLE.name();
        Skin style14 = skin.getDefaultSkin();
        Label cpu2score = new Label("0", style14, bodyDarkPurple4);
        Actor cpu2scoreActor = textButton5.storeActor(cpu2score);
        cpu2score.setAlignment(Align.center);
        cpu2score.setWrap(true);
        this.opponentTopCardLabel = cpu2score;

        String login3icon = UiTexture.TURN_INDICATOR.getValue();
        Skin turnIndStyle3 = skin.getDefaultSkin();
        Image turnIndicatorImage3 = new Image(turnIndStyle3.getDrawable(login3icon));
        Cell turnIndicatorImageCell3 = cpu2row.storeActor(turnIndicatorImage3);
        turnIndicatorImage3.setVisible(false);
        this.opponentTurnIndicator = turnIndicatorImage3;

        String bodyDarkPurple5 = CardBorderType.BODY_DARK_PURPLE.name();
        Skin style18 = skin.getDefaultSkin();
        Label opponentLabel = new Label("0", style18, bodyDarkPurple5);
        Cell opponentLabelCell = cpu2row.storeActor(opponentLabel);

        opponentLabel.setAlignment(Align.center);
        opponentLabelCell.grow();
        opponentLabelCell.width(18.0f);
        opponentLabel.setWrap(true);
        this.opponentCountLabel = opponentLabel;

        grid3x3.row();

        String whiteSml3 = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style20 = skin.getDefaultSkin();
        KScrollPane textButton6 = new KScrollPane(style20, whiteSml3);
        Cell textButton6Cell = grid3x3.storeActor(textButton6);
        textButton6Cell.grow();
        textButton6Cell.colspan(2);
        textButton6.setScrollingDisabled(true, true);
        textButton6Cell.padRight(1.0f);
        Skin style21 = skin.getDefaultSkin();
        KTableWidget individual1x3 = new KTableWidget(style21);
        Actor individual1x3Actor = textButton6.storeActor(individual1x3);

        // Nine passes, indices 0 to 8, with row() called after indices 2, 5 and 8. If the bound
        // changes, those index checks must change with it, or the last group never gets its row()
        // call.
        for (int colIndex1x3 = 0; colIndex1x3 <= 8; colIndex1x3++) {
            KStack cardCell1x3 = new KStack();

            Cell table1x3Actor = individual1x3.storeActor(cardCell1x3);
            table1x3Actor.expandX().fill();
            table1x3Actor.width(23.0f);
            table1x3Actor.pad(1.0f, 1.0f, 0.0f, 1.0f);

            String label23Value = CardBorderType.CARD_NO_BORDER.name();
            Skin style23 = skin.getDefaultSkin();

            Label label23Label = new Label("", style23, label23Value);
            Actor labelActor23 = cardCell1x3.storeActor(label23Label);
            label23Label.setAlignment(Align.center);
            label23Label.setWrap(true);

            this.playerCardLabels.add(label23Label);

            Image smlGreyFrameType = new Image(this.lightGreyFill);
            Actor smlGreyFrameActor = cardCell1x3.storeActor(smlGreyFrameType);

            // Every card frame gets this same setup at creation: getColor().a is set to 0.5f and
            // setVisible(false) is applied.
            smlGreyFrameType.getColor().a = 0.5f;
            smlGreyFrameType.setVisible(false);
            this.playerCardFrames.add(smlGreyFrameType);

            // Start a new row after every third card
            if (colIndex1x3 == 2 || colIndex1x3 == 5 || colIndex1x3 == 8) {
                individual1x3.row();
            }
        }

        String whiteSml4 = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style24 = skin.getDefaultSkin();
        KScrollPane textButton7 = new KScrollPane(style24, whiteSml4);
        Cell textButton7Cell = grid3x3.storeActor(textButton7);
        textButton7Cell.grow();
        textButton7Cell.colspan(2);
        textButton7.setScrollingDisabled(true, true);
        textButton7Cell.padLeft(1.0f);
        Skin style25 = skin.getDefaultSkin();
        KTableWidget inner2x3Table = new KTableWidget(style25);
        Actor inner2x3TableActor = textButton7.storeActor(inner2x3Table);

        // Same nine-slot shape as the player loop. Keep both loops in step so opponentCardLabels
        // and opponentCardFrames match playerCardLabels in size.
        for (int colIndex2x3 = 0; colIndex2x3 <= 8; colIndex2x3++) {
            KStack cardCell2x3 = new KStack();
            Cell table2x3Actor = inner2x3Table.storeActor(cardCell2x3);
            table2x3Actor.expandX().fill();
            table2x3Actor.width(23.0f);
            table2x3Actor.pad(1.0f, 1.0f, 0.0f, 1.0f);
            String label27 = CardBorderType.CARD_NO_BORDER.name();
            Skin style27 = skin.getDefaultSkin();
            Label labelActor27 = new Label("", style27, label27);
            Actor label27Actor = cardCell2x3.storeActor(labelActor27);
            labelActor27.setAlignment(Align.center);
            labelActor27.setWrap(true);
            this.opponentCardLabels.add(labelActor27);

            Image smlGreyFrameType2 = new Image(this.lightGreyFill);
            Actor smlGreyFrameActor2 = cardCell2x3.storeActor(smlGreyFrameType2);

            smlGreyFrameType2.getColor().a = 0.5f;
            smlGreyFrameType2.setVisible(false);
            this.opponentCardFrames.add(smlGreyFrameType2);

            // Start a new row after every third card
            if (colIndex2x3 == 2 || colIndex2x3 == 5 || colIndex2x3 == 8) {
                inner2x3Table.row();
            }
        }

        grid3x3.row();

        Skin style30 = skin.getDefaultSkin();
        KTableWidget invisibleQuitSpace = new KTableWidget(style30);
        Cell invisibleQuitSpaceCell = grid3x3.storeActor(invisibleQuitSpace);

        invisibleQuitSpaceCell.colspan(2);
        invisibleQuitSpaceCell.grow();
        KStack notVisibleQuitSpace = new KStack();
        Cell notVisibleQuitSpaceActor = invisibleQuitSpace.storeActor(notVisibleQuitSpace);
        notVisibleQuitSpaceActor.pad(1.0f, 1.0f, 0.0f, 1.0f);
        notVisibleQuitSpaceActor.grow();
        notVisibleQuitSpaceActor.height(21.333334f);
        String wt = ButtonStyle.WHITE_TRANSPARENT.name();
        Skin style33 = skin.getDefaultSkin();
        // The text button and its DARK_PURPLE_SOLID partner are added to the same
        // notVisibleQuitSpace. The partner is added second and starts with setVisible(false). HIT and
        // STAND repeat this pairing, so each button field has a matching background field.
        KTextButton transparentLabel = new KTextButton("QUIT", style33, wt);
        Actor transparentLabelActor = notVisibleQuitSpace.storeActor(transparentLabel);
        Label transparentTextLabel = transparentLabel.getLabel();
        transparentTextLabel.setWrap(true);
        this.quitButton = transparentLabel;

        String dpPurple = ButtonStyle.DARK_PURPLE_SOLID.name();
        Skin style35 = skin.getDefaultSkin();
        KTextButton purpleLabel = new KTextButton("", style35, dpPurple);
        Actor purpleLabelActor = notVisibleQuitSpace.storeActor(purpleLabel);
        purpleLabel.getColor().a = 0.5f;
        purpleLabel.setVisible(false);
        this.quitBackground = purpleLabel;

        Skin style37 = skin.getDefaultSkin();
        Label quitLabel = new Label("", style37, "default");
        Cell quitLabelCell = invisibleQuitSpace.storeActor(quitLabel);

        quitLabel.setWrap(true);
        quitLabelCell.grow();

        String whiteSml5 = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style38 = skin.getDefaultSkin();
        KScrollPane textButton9 = new KScrollPane(style38, whiteSml5);
        Cell textButton9Cell = grid3x3.storeActor(textButton9);
        textButton9Cell.colspan(2);
        textButton9Cell.grow();
        textButton9.setScrollingDisabled(true, true);
        textButton9Cell.padLeft(1.0f);
        textButton9Cell.padTop(2.0f);

        Skin style40 = skin.getDefaultSkin();
        KTableWidget grid4x4 = new KTableWidget(style40);
        Actor grid4x4Actor = textButton9.storeActor(grid4x4);

        // Four passes, so getHandCardName on the !devicePlayerFirst side is asked only for slots 0
        // to 3. Even then it is called only when the check below passes.
        for (int colIndex4x4 = 0; colIndex4x4 <= 3; colIndex4x4++) {
            KStack cardCell4x4 = new KStack();
            Cell table4x4Actor = grid4x4.storeActor(cardCell4x4);
            table4x4Actor.grow();

            ArrayList<Label> playerUnknownCardLabels = this.unknownCardLabels;
            String bodyDarkPurple6 = CardBorderType.BODY_DARK_PURPLE.name();
            Skin style42 = skin.getDefaultSkin();
            Label labelActor40 = new Label("?", style42, bodyDarkPurple6);
            Actor label40Actor = cardCell4x4.storeActor(labelActor40);

            // Show the opponent's hand cards instead of "?" when they are revealed
            if (commonLogic.isBonusEnabled() && this.showDeckCounts) {
                // Only the text changes, and the label keeps its index in unknownCardLabels either
                // way. With the bonus off or the hand not revealed, the "?" set at construction
                // stays.
                labelActor40.setText(commonLogic.getGameState().getHandCardName(!this.devicePlayerFirst, colIndex4x4));
            }

            labelActor40.setAlignment(Align.center);
            labelActor40.setWrap(true);
            playerUnknownCardLabels.add(labelActor40);

            Image smlGreyFrameType3 = new Image(this.lightGreyFill);
            Actor label41Actor = cardCell4x4.storeActor(smlGreyFrameType3);
            smlGreyFrameType3.getColor().a = 0.5f;
            smlGreyFrameType3.setVisible(false);
            this.unknownCardFrames.add(smlGreyFrameType3);
        }

        grid3x3.row();
        String whiteSml6 = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style46 = skin.getDefaultSkin();
        KScrollPane textButton11 = new KScrollPane(style46, whiteSml6);
        Cell textButton11Cell = grid3x3.storeActor(textButton11);
        textButton11Cell.grow();
        textButton11Cell.colspan(4);
        textButton11.setScrollingDisabled(true, true);
        textButton11Cell.padTop(2.0f);

        Skin style48 = skin.getDefaultSkin();
        KTableWidget player4x4 = new KTableWidget(style48);
        Actor player4x4Actor = textButton11.storeActor(player4x4);

        for (int colIndex4x4Player = 0; colIndex4x4Player <= 3; colIndex4x4Player++) {
            // The initial text comes straight from hand slot i on the devicePlayerFirst side. The
            // same slot index is used for playedCards and toggleButtons below.
            String playerTotalText4x4 = commonLogic.getGameState().getHandCardName(this.devicePlayerFirst, colIndex4x4Player);
            String bodyDarkPurpleSml = CardBorderType.BODY_DARK_PURPLE_SMALLER.name();
            Skin style51 = skin.getDefaultSkin();

            Label playerTotalLabel = new Label(playerTotalText4x4, style51, bodyDarkPurpleSml);
            Cell playerTotalLabelCell = player4x4.storeActor(playerTotalLabel);
            playerTotalLabelCell.grow();
            playerTotalLabelCell.pad(0.0f, 1.0f, 0.0f, 1.0f);
            playerTotalLabelCell.height(26.666666f);
            playerTotalLabel.setAlignment(Align.center);
            playerTotalLabel.setWrap(true);
            this.playerTotalLabels.add(playerTotalLabel);
        }

        player4x4.row();

        Skin style54 = skin.getDefaultSkin();
        KTableWidget playedPreviewCards = new KTableWidget(style54);
        Cell playedPreviewCardsCell = player4x4.storeActor(playedPreviewCards);
        playedPreviewCardsCell.grow();
        playedPreviewCardsCell.colspan(4);

        for (int colIndex4x4Played = 0; colIndex4x4Played <= 3; colIndex4x4Played++) {
            KStack playedPreviewCellCell = new KStack();
            Cell playedPreviewCellActor = playedPreviewCards.storeActor(playedPreviewCellCell);
            playedPreviewCellActor.grow();
            playedPreviewCellActor.pad(0.0f, 1.0f, 0.0f, 1.0f);
            playedPreviewCellActor.height(32.0f);
            // The value list is fetched per side, but getCardIndexes() takes no side argument. It
            // is read the same way whichever side devicePlayerFirst picks.
            ArrayList<String> playerCards = commonLogic.getGameState().getPossibleHandCardValues(this.devicePlayerFirst, colIndex4x4Played);

            // The value currently chosen for this hand card
            Object obj = commonLogic.getCardIndexes().get(colIndex4x4Played);

            // The entry for slot i of getCardIndexes() picks which entry of playerCards is shown.
            // It must exist for slots 0 to 3. A null entry fails at intValue() with a
            // NullPointerException, and an entry that is not a Number fails the cast. A value
            // outside 0 to playerCards.size() - 1 makes ArrayList.get throw
            // IndexOutOfBoundsException.
            String selectedCard = playerCards.get(((Number) obj).intValue());

            String playedTransparent = ButtonStyle.WHITE_TRANSPARENT.name();
            Skin style58 = skin.getDefaultSkin();

            KTextButton playedCardButton = new KTextButton(selectedCard, style58, playedTransparent);
            Actor playedCardButtonActor = playedPreviewCellCell.storeActor(playedCardButton);

            Label playedCardLabel = playedCardButton.getLabel();
            playedCardLabel.setWrap(true);

            this.playedCards.add(playedCardButton);

            Image smlGreyFrameType4 = new Image(this.lightGreyFill);
            Actor smlGreyFrameTypeActor = playedPreviewCellCell.storeActor(smlGreyFrameType4);

            smlGreyFrameType4.getColor().a = 0.5f;
            smlGreyFrameType4.setVisible(false);
            this.playedCardFrames.add(smlGreyFrameType4);
        }

        player4x4.row();

        for (int colIndex4x4Toggle = 0; colIndex4x4Toggle <= 3; colIndex4x4Toggle++) {
            ArrayList<KTextButton> playerToggleButtons = this.toggleButtons;
            String transparent8 = ButtonStyle.WHITE_TRANSPARENT.name();
            Skin style66 = skin.getDefaultSkin();
            KTextButton toggleButton = new KTextButton("<->", style66, transparent8);
            Cell toggleButtonCell = player4x4.storeActor(toggleButton);
            toggleButtonCell.pad(1.0f, 1.0f, 0.0f, 1.0f);
            toggleButtonCell.grow();
            toggleButtonCell.height(16.0f);

            // Toggling only makes sense for cards with more than one value
            int size = commonLogic.getGameState().getPossibleHandCardValues(this.devicePlayerFirst, colIndex4x4Toggle).size();
            if (size < 2) {
                toggleButton.setVisible(false);
            }

            Label transparentTextLabel3 = toggleButton.getLabel();
            transparentTextLabel3.setWrap(true);
            playerToggleButtons.add(toggleButton);
        }

        grid3x3.row();
        KStack hitStandPanelCell = new KStack();
        Cell hitStandPanelCellActor = grid3x3.storeActor(hitStandPanelCell);

        hitStandPanelCellActor.colspan(4);
        hitStandPanelCellActor.grow();
        hitStandPanelCellActor.pad(0.0f, 4.5f, 0.0f, 4.5f);

        Skin style69 = skin.getDefaultSkin();
        KTableWidget hitStandButtons = new KTableWidget(style69);
        Actor hitStandButtonsActor = hitStandPanelCell.storeActor(hitStandButtons);

        Skin style70 = skin.getDefaultSkin();
        Cell hitStandSpaceCell = hitStandButtons.storeActor(new Label("", style70, "default"));
        hitStandSpaceCell.grow();
        hitStandButtons.row();

        Skin style72 = skin.getDefaultSkin();
        Cell hitStandSpaceCell2 = hitStandButtons.storeActor(new Label("", style72, "default"));
        hitStandSpaceCell2.grow();
        hitStandButtons.row();
        KStack hitCell = new KStack();

        Cell hitCellActor = hitStandButtons.storeActor(hitCell);
        hitCellActor.grow();
        hitCellActor.pad(0.0f, 1.0f, 0.0f, 1.0f);
        hitCellActor.maxHeight(26.666666f);
        hitCellActor.align(Align.bottom);

        String wt2 = ButtonStyle.WHITE_TRANSPARENT.name();
        Skin style74 = skin.getDefaultSkin();
        KTextButton hitTextButton = new KTextButton("HIT", style74, wt2);
        Actor hitTextButtonActor = hitCell.storeActor(hitTextButton);

        Label hitTextButtonLabel = hitTextButton.getLabel();
        hitTextButtonLabel.setWrap(true);
        this.hitButton = hitTextButton;

        String dpp = ButtonStyle.DARK_PURPLE_SOLID.name();
        Skin style78 = skin.getDefaultSkin();
        KTextButton hitSolidButton = new KTextButton("", style78, dpp);
        Actor hitSolidButtonActor = hitCell.storeActor(hitSolidButton);
        hitSolidButton.getColor().a = 0.5f;
        hitSolidButton.setVisible(false);
        this.hitBackground = hitSolidButton;

        KStack standCell = new KStack();
        Cell standCellActor = hitStandButtons.storeActor(standCell);
        standCellActor.grow();
        standCellActor.pad(0.0f, 1.0f, 0.0f, 1.0f);
        standCellActor.maxHeight(26.666666f);
        standCellActor.align(Align.bottom);

        String wt3 = ButtonStyle.WHITE_TRANSPARENT.name();
        Skin style80 = skin.getDefaultSkin();
        KTextButton standTextButton = new KTextButton("STAND", style80, wt3);
        Actor standTextButtonActor = standCell.storeActor(standTextButton);
        Label standTextButtonLabel = standTextButton.getLabel();
        standTextButtonLabel.setWrap(true);
        this.standButton = standTextButton;

        String dpp2 = ButtonStyle.DARK_PURPLE_SOLID.name();
        Skin style84 = skin.getDefaultSkin();
        KTextButton standSolidButton = new KTextButton("", style84, dpp2);
        Actor standSolidButtonActor = standCell.storeActor(standSolidButton);

        standSolidButton.getColor().a = 0.5f;
        standSolidButton.setVisible(false);
        this.standBackground = standSolidButton;
        this.hitStandPanel = hitStandButtons;

        Skin style86 = skin.getDefaultSkin();
        KTableWidget requestNextRoundPanel = new KTableWidget(style86);
        // The next-round panel goes into the same hitStandPanelCell as hitStandButtons, added
        // after them. It starts with setVisible(false).
        Actor requestNextRoundPanelActor = hitStandPanelCell.storeActor(requestNextRoundPanel);
        requestNextRoundPanel.setVisible(false);

        String wt4 = ButtonSkin.WHITE_SML_RADIUS.name();
        Skin style88 = skin.getDefaultSkin();
        KScrollPane styledUiBox = new KScrollPane(style88, wt4);
        Cell styledUiBoxCell = requestNextRoundPanel.storeActor(styledUiBox);

        styledUiBoxCell.grow();
        styledUiBox.setScrollingDisabled(true, true);
        styledUiBoxCell.padTop(2.0f);

        Skin style90 = skin.getDefaultSkin();
        KTableWidget requestNextRoundInnerPanel = new KTableWidget(style90);
        Actor requestNextRoundInnerActor = styledUiBox.storeActor(requestNextRoundInnerPanel);

        String textbox = CardBorderType.STYLED_WHITE.name();
        Skin style92 = skin.getDefaultSkin();
        Label requestNextRoundTextBox = new Label("", style92, textbox);
        Cell requestNextRoundTextBoxCell = requestNextRoundInnerPanel.storeActor(requestNextRoundTextBox);

        requestNextRoundTextBox.setVisible(false);
        requestNextRoundTextBox.setAlignment(Align.center);
        requestNextRoundTextBox.setWrap(true);
        requestNextRoundTextBoxCell.grow();
        requestNextRoundTextBoxCell.height(9.142858f);
        this.styledLabel = requestNextRoundTextBox;

        requestNextRoundInnerPanel.row();

        String subtext = CardBorderType.BODY_DARK_PURPLE_SMALLER.name();
        Skin style99 = skin.getDefaultSkin();
        Label subTextBox = new Label("", style99, subtext);
        Cell subTextBoxCell = requestNextRoundInnerPanel.storeActor(subTextBox);

        subTextBox.setVisible(false);
        subTextBox.setAlignment(Align.center);
        subTextBox.setWrap(true);
        subTextBoxCell.grow();
        subTextBoxCell.height(16.0f);
        this.subtitleLabel = subTextBox;

        requestNextRoundPanel.row();

        String wt5 = ButtonStyle.WHITE_TRANSPARENT.name();
        Skin style102 = skin.getDefaultSkin();
        KTextButton nextRoundTextButton = new KTextButton("NEXT ROUND", style102, wt5);
        Cell nextRoundTextButtonCell = requestNextRoundPanel.storeActor(nextRoundTextButton);
        nextRoundTextButton.setVisible(false);
        nextRoundTextButtonCell.grow();

        Label nextRoundButtonLabel = nextRoundTextButton.getLabel();
        nextRoundButtonLabel.setWrap(true);
        nextRoundTextButtonCell.pad(1.0f, 18.0f, 0.0f, 18.0f);
        nextRoundTextButtonCell.maxHeight(26.666666f);
        this.nextRoundButton = nextRoundTextButton;
        this.nextRoundPanel = requestNextRoundPanel;

        // Added to lrgTableCell after the outer board button, so it shares that container with the
        // whole board. It starts with setVisible(false), like the frames.
        Image blackborder = new Image(this.blackFill);
        Actor blackborderActor = lrgTableCell.storeActor(blackborder);
        blackborder.getColor().a = 0.5f;
        blackborder.setVisible(false);
        this.blackOverlay = blackborder;
        lrgTable.pack();

        this.rootPanel = lrgTable;
    }

    public final KTableWidget getNextRoundPanel() {
        return this.nextRoundPanel;
    }

    public final KTextButton getStandBackground() {
        return this.standBackground;
    }

    public final KTextButton getStandButton() {
        return this.standButton;
    }

    public final KTableWidget getRootPanel() {
        return this.rootPanel;
    }

    public final Image getBlackOverlay() {
        return this.blackOverlay;
    }

    /**
     * This only stores the flag. Widgets already built from the old value are left as they are.
     * Within this class, only getDevicePlayerFirst() reads the field after construction.
     */
    public final void setDevicePlayerFirst(boolean devicePlayerFirst) {
        this.devicePlayerFirst = devicePlayerFirst;
    }

    public final boolean getShowDeckCounts() {
        return this.showDeckCounts;
    }

    public final void setShowDeckCounts(boolean z) {
        this.showDeckCounts = z;
    }

    public final ArrayList<Label> getPlayerCardLabels() {
        return this.playerCardLabels;
    }

    public final ArrayList<Label> getPlayerTotalLabels() {
        return this.playerTotalLabels;
    }

    public final ArrayList<Image> getPlayedCardFrames() {
        return this.playedCardFrames;
    }

    public final ArrayList<KTextButton> getPlayedCards() {
        return this.playedCards;
    }

    public final ArrayList<KTextButton> getToggleButtons() {
        return this.toggleButtons;
    }

    public final boolean getDevicePlayerFirst() {
        return this.devicePlayerFirst;
    }

    public final ArrayList<Image> getPlayerCardFrames() {
        return this.playerCardFrames;
    }

    public final Label getPlayerTopCardLabel() {
        return this.playerTopCardLabel;
    }

    public final Image getTurnIndicator() {
        return this.turnIndicator;
    }

    public final Label getPlayerScoreLabel() {
        return this.playerScoreLabel;
    }

    public final PazaakGame getGame() {
        return this.game;
    }

    public final KTextButton getHitBackground() {
        return this.hitBackground;
    }

    public final KTextButton getHitButton() {
        return this.hitButton;
    }

    public final String getLoggedInUserId() {
        return this.loggedInUserId;
    }

    public final KTextButton getNextRoundButton() {
        return this.nextRoundButton;
    }

    public final ArrayList<Label> getOpponentCardLabels() {
        return this.opponentCardLabels;
    }

    public final ArrayList<Image> getUnknownCardFrames() {
        return this.unknownCardFrames;
    }

    public final ArrayList<Label> getUnknownCardLabels() {
        return this.unknownCardLabels;
    }

    public final ArrayList<Image> getOpponentCardFrames() {
        return this.opponentCardFrames;
    }

    public final Label getOpponentTopCardLabel() {
        return this.opponentTopCardLabel;
    }

    public final Image getOpponentTurnIndicator() {
        return this.opponentTurnIndicator;
    }

    public final Label getOpponentCountLabel() {
        return this.opponentCountLabel;
    }

    public final Label getSubtitleLabel() {
        return this.subtitleLabel;
    }

    public final Label getStyledLabel() {
        return this.styledLabel;
    }

    public final KTextButton getQuitBackground() {
        return this.quitBackground;
    }

    public final KTextButton getQuitButton() {
        return this.quitButton;
    }
}
