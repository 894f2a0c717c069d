/*
 * Builds a fixed Pazaak board as a scene2d widget tree, entirely in the constructor, and then
 * hands the widgets out through getters so other code can change their text and visibility. The
 * constructor reads three fill textures from the game's engine. It then asks commonLogic's game
 * state which side this device shows, and seeds the hand, played-value, toggle and "?" slots from
 * that state. Widgets are added in a strict order, because Table cells fill left to right until
 * row() is called and a Stack draws later children over earlier ones. Many widgets start hidden so
 * callers can reveal them later, and apart from the two boolean flags every field is final.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.Texture;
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
 * Holds references to every widget a caller may need to update. The returned objects are the same
 * instances placed in the tree, so changing one through a getter changes what is drawn.
 */
public final class GameBoardLayout {
    /**
     * Companion declares nothing but a private constructor, so this instance carries no state.
     */
    public static final Companion Companion = new Companion();
    /**
     * Used in the constructor only to fetch textures from getEngine(), and returned unchanged by
     * getGame().
     */
    private final PazaakGame game;
    /**
     * Passed to isDevicePlayer to pick which side of the game state this layout reads hand cards
     * from.
     */
    private final String loggedInUserId;
    /**
     * Each label list is index-parallel with its frame list. playerCardLabels[i] and
     * playerCardFrames[i] are built in the same loop pass and added to one KStack, and the same holds
     * for the opponent, unknown and played lists. Removing or reordering an add in one list breaks
     * that pairing.
     */
    private final ArrayList<Label> playerCardLabels;
    /**
     * Nine entries, one per cell of the 3x3 opponent grid, paired by index with
     * opponentCardFrames.
     */
    private final ArrayList<Label> opponentCardLabels;
    /**
     * Four entries, each starting as "?" unless the reveal check in the constructor replaced the
     * text with a hand card name.
     */
    private final ArrayList<Label> unknownCardLabels;
    /**
     * Four labels, one per hand slot. Entry i starts with the name of hand card i on the
     * devicePlayerFirst side.
     */
    private final ArrayList<Label> playerTotalLabels;
    /**
     * Four buttons, one per hand slot, each showing the value chosen for that slot by
     * getCardIndexes() at construction.
     */
    private final ArrayList<KTextButton> playedCards;
    /**
     * Four "<->" buttons, one per hand slot. Entry i is hidden when hand slot i has fewer than two
     * possible values.
     */
    private final ArrayList<KTextButton> toggleButtons;
    /**
     * Nine translucent frames, one over each player card label.
     */
    private final ArrayList<Image> playerCardFrames;
    private final ArrayList<Image> opponentCardFrames;
    private final ArrayList<Image> playedCardFrames;
    private final ArrayList<Image> unknownCardFrames;
    /**
     * The three textures come from the engine, and this class never disposes them.
     */
    private final Texture lightGreyFill;
    private final Texture darkPurpleFill;
    private final Texture blackFill;
    /**
     * Set from isDevicePlayer at construction and read by the hand-slot loops while widgets are
     * built.
     */
    private boolean devicePlayerFirst;
    /**
     * Its value at construction decides whether the four "?" labels show hand card names instead.
     * Later changes through the setter only change what getShowDeckCounts() returns.
     */
    private boolean showDeckCounts;
    /**
     * Starts with the text "0" until a caller sets it.
     */
    private final Label playerScoreLabel;
    /**
     * Hidden at creation, like opponentTurnIndicator.
     */
    private final Image turnIndicator;
    private final Label playerTopCardLabel;
    private final Label opponentTopCardLabel;
    private final Image opponentTurnIndicator;
    private final Label opponentCountLabel;
    /**
     * Each button below has a solid background partner laid over it in the same stack. The partner
     * starts hidden at half alpha.
     */
    private final KTextButton quitButton;
    private final KTextButton quitBackground;
    private final KTextButton hitButton;
    private final KTextButton hitBackground;
    private final KTextButton standButton;
    private final KTextButton standBackground;
    /**
     * The table holding the two spacer rows and the HIT and STAND stacks. It shares hitStandStack
     * with nextRoundPanel.
     */
    private final KTableWidget hitStandPanel;
    /**
     * The upper text line of the next-round panel, hidden at creation.
     */
    private final Label styledLabel;
    /**
     * The outermost table. It sizes itself to its parent once it is added to one, because
     * setFillParent(true) is set on it.
     */
    private final KTableWidget rootPanel;
    private final KTextButton nextRoundButton;
    /**
     * Sits in the same stack as hitStandPanel and starts hidden, so by default only the HIT and
     * STAND area shows there.
     */
    private final KTableWidget nextRoundPanel;
    /**
     * A half-alpha black image laid over the whole board, hidden at creation.
     */
    private final Image blackOverlay;
    private final Label subtitleLabel;

    public static final class Companion {
        private Companion() {
            // Default constructor
        }
    }

    /**
     * Builds the whole widget tree in one pass. The engine must already hold the three square
     * textures. The game state must answer for hand slots 0 to 3 on both sides, and
     * getCardIndexes() must have usable entries for indices 0 to 3, or construction throws before
     * rootPanel is set.
     */
    public GameBoardLayout(PazaakGame game, PazaakGameController commonLogic, String loggedInUserId) {
        this.game = game;
        this.loggedInUserId = loggedInUserId;

        // Each list starts empty and is filled to a fixed size below: 9 for the player and
        // opponent card lists, 4 for the rest.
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

        // Used only for the black overlay image.
        this.blackFill = game.getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());

        // Read before any widget is built, because the hand-slot loops below pass it to the game
        // state.
        this.devicePlayerFirst = commonLogic.getGameState().isDevicePlayer(loggedInUserId);
        // The reveal check asks about the side opposite devicePlayerFirst, which is also the side the
        // four "?" slots read from below. The totals, played previews and toggle buttons read the
        // devicePlayerFirst side. Changing one of these side flags without the others mixes two hands on
        // one board.
        this.showDeckCounts = commonLogic.getGameState().hasHandCards(!this.devicePlayerFirst);

        scene2d widgets = scene2d.INSTANCE;
        Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;
        Skin defaultSkin = skinHolder.getDefaultSkin();
        // rootTable has no parent here. It is handed to callers through getRootPanel() to be
        // placed in a stage or container.
        KTableWidget rootTable = new KTableWidget(defaultSkin);
        widgets.storeActor(rootTable);
        rootTable.setFillParent(true);
        // defaults() applies only to cells added afterwards, so the single rootStack cell grows to
        // fill the table.
        rootTable.defaults().grow();
        // rootStack holds two layers: boardPane is added first and drawn underneath, and
        // blackOverlayImage is added last and drawn on top.
        KStack rootStack = new KStack();
        Cell rootStackCell = rootTable.storeActor(rootStack);
        rootStackCell.grow();

        String boardPaneStyle = ButtonSkin.WHITE_LRG_RADIUS.name();
        KScrollPane boardPane = new KScrollPane(defaultSkin, boardPaneStyle);
        rootStack.storeActor(boardPane);
        // Scrolling is off on both axes here and in every pane below, so each KScrollPane acts
        // only as a styled frame around one child.
        boardPane.setScrollingDisabled(true, true);

        // Five rows, built as follows. Row 1 holds the player and opponent info rows, row 2 the
        // two 3x3 card grids, and row 3 the quit area and the four "?" slots. Row 4 holds the hand
        // table and row 5 the hit/stand stack. Cells in rows 1 to 3 span 2 columns each, so a pair
        // fills the same 4 columns that rows 4 and 5 span with one cell.
        KTableWidget boardGrid = new KTableWidget(defaultSkin);
        boardPane.storeActor(boardGrid);

        String playerRowPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane playerRowPane = new KScrollPane(defaultSkin, playerRowPaneStyle);
        Cell playerRowPaneCell = boardGrid.storeActor(playerRowPane);
        playerRowPaneCell.colspan(2);
        playerRowPaneCell.grow();
        // Cell.pad takes top, left, bottom, right, so this cell has no top padding and 4.5 on the
        // other three sides.
        playerRowPaneCell.pad(0.0f, 4.5f, 4.5f, 4.5f);
        playerRowPaneCell.height(26.666666f);
        playerRowPane.setScrollingDisabled(true, true);

        KTableWidget playerRow = new KTableWidget(defaultSkin);
        playerRowPane.storeActor(playerRow);

        // Left to right, this row holds the score label (width 18), the turn indicator, and the
        // top-card pane (width 22.5, aligned right). The opponent row below mirrors this order.
        String playerScoreStyle = CardBorderType.BODY_DARK_PURPLE.name();
        Label playerScore = new Label("0", defaultSkin, playerScoreStyle);
        Cell playerScoreCell = playerRow.storeActor(playerScore);
        playerScore.setAlignment(Align.center);
        playerScoreCell.grow();
        playerScoreCell.width(18.0f);
        playerScore.setWrap(true);
        this.playerScoreLabel = playerScore;

        String playerTurnIcon = UiTexture.TURN_INDICATOR.getValue();
        Image playerTurnIndicatorImage = new Image(defaultSkin.getDrawable(playerTurnIcon));
        playerRow.storeActor(playerTurnIndicatorImage);
        // A caller shows this through getTurnIndicator() when it is the player's turn.
        playerTurnIndicatorImage.setVisible(false);
        this.turnIndicator = playerTurnIndicatorImage;

        String playerTopCardPaneStyle = ButtonSkin.WHITE_SOLID.name();
        KScrollPane playerTopCardPane = new KScrollPane(defaultSkin, playerTopCardPaneStyle);
        Cell playerTopCardPaneCell = playerRow.storeActor(playerTopCardPane);
        playerTopCardPaneCell.grow();
        playerTopCardPaneCell.width(22.5f);
        playerTopCardPane.setScrollingDisabled(true, true);
        // Aligned right so the player's top card sits next to the opponent row's top card, which
        // is aligned left.
        playerTopCardPaneCell.align(Align.right);

        String playerTopCardStyle = CardBorderType.BODY_DARK_PURPLE.name();
        Label playerTopCard = new Label("0", defaultSkin, playerTopCardStyle);
        playerTopCardPane.storeActor(playerTopCard);
        playerTopCard.setAlignment(Align.center);
        playerTopCard.setWrap(true);
        this.playerTopCardLabel = playerTopCard;

        // Mirror of the player row: top-card pane on the left, then the turn indicator, then the
        // count label.
        String opponentRowPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane opponentRowPane = new KScrollPane(defaultSkin, opponentRowPaneStyle);
        Cell opponentRowPaneCell = boardGrid.storeActor(opponentRowPane);
        opponentRowPaneCell.colspan(2);
        opponentRowPaneCell.grow();
        opponentRowPaneCell.pad(0.0f, 4.5f, 4.5f, 4.5f);
        opponentRowPaneCell.height(26.666666f);
        opponentRowPane.setScrollingDisabled(true, true);

        KTableWidget opponentRow = new KTableWidget(defaultSkin);
        opponentRowPane.storeActor(opponentRow);

        String opponentTopCardPaneStyle = ButtonSkin.WHITE_SOLID.name();
        KScrollPane opponentTopCardPane = new KScrollPane(defaultSkin, opponentTopCardPaneStyle);
        Cell opponentTopCardPaneCell = opponentRow.storeActor(opponentTopCardPane);
        opponentTopCardPaneCell.grow();
        opponentTopCardPaneCell.width(22.5f);
        opponentTopCardPane.setScrollingDisabled(true, true);
        opponentTopCardPaneCell.align(Align.left);

        String opponentTopCardStyle = CardBorderType.BODY_DARK_PURPLE.name();
        Label opponentTopCard = new Label("0", defaultSkin, opponentTopCardStyle);
        opponentTopCardPane.storeActor(opponentTopCard);
        opponentTopCard.setAlignment(Align.center);
        opponentTopCard.setWrap(true);
        this.opponentTopCardLabel = opponentTopCard;

        String opponentTurnIcon = UiTexture.TURN_INDICATOR.getValue();
        Image opponentTurnIndicatorImage = new Image(defaultSkin.getDrawable(opponentTurnIcon));
        opponentRow.storeActor(opponentTurnIndicatorImage);
        opponentTurnIndicatorImage.setVisible(false);
        this.opponentTurnIndicator = opponentTurnIndicatorImage;

        String opponentCountStyle = CardBorderType.BODY_DARK_PURPLE.name();
        Label opponentCount = new Label("0", defaultSkin, opponentCountStyle);
        Cell opponentCountCell = opponentRow.storeActor(opponentCount);

        opponentCount.setAlignment(Align.center);
        opponentCountCell.grow();
        opponentCountCell.width(18.0f);
        opponentCount.setWrap(true);
        this.opponentCountLabel = opponentCount;

        // Ends row 1 of boardGrid, so the two card grids start a new row.
        boardGrid.row();

        String playerCardsPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane playerCardsPane = new KScrollPane(defaultSkin, playerCardsPaneStyle);
        Cell playerCardsPaneCell = boardGrid.storeActor(playerCardsPane);
        playerCardsPaneCell.grow();
        playerCardsPaneCell.colspan(2);
        playerCardsPane.setScrollingDisabled(true, true);
        // Together with padLeft(1) on the opponent grid, this leaves a gap of 2 between the two
        // grids.
        playerCardsPaneCell.padRight(1.0f);
        KTableWidget playerCardsTable = new KTableWidget(defaultSkin);
        playerCardsPane.storeActor(playerCardsTable);

        // Nine passes, indices 0 to 8, with row() called after indices 2, 5 and 8. If the bound
        // changes, those index checks must change with it, or the last group never gets its row()
        // call.
        for (int slot = 0; slot <= 8; slot++) {
            KStack playerCardStack = new KStack();

            // Each slot is 23 wide with 1 of padding on the left and right. A row of three
            // therefore needs at least 3 * (23 + 2) = 75, and expandX().fill() lets the slots
            // share any extra width.
            Cell playerCardCell = playerCardsTable.storeActor(playerCardStack);
            playerCardCell.expandX().fill();
            playerCardCell.width(23.0f);
            playerCardCell.pad(1.0f, 1.0f, 0.0f, 1.0f);

            String playerCardStyle = CardBorderType.CARD_NO_BORDER.name();

            // Empty until a caller sets the card text through getPlayerCardLabels().
            Label playerCardLabel = new Label("", defaultSkin, playerCardStyle);
            playerCardStack.storeActor(playerCardLabel);
            playerCardLabel.setAlignment(Align.center);
            playerCardLabel.setWrap(true);

            this.playerCardLabels.add(playerCardLabel);

            // Added after the label, so when shown this half-alpha frame draws over the card label
            // in the same stack.
            Image playerCardFrame = new Image(this.lightGreyFill);
            playerCardStack.storeActor(playerCardFrame);

            // Every card frame gets this same setup at creation: getColor().a is set to 0.5f and
            // setVisible(false) is applied.
            playerCardFrame.getColor().a = 0.5f;
            playerCardFrame.setVisible(false);
            this.playerCardFrames.add(playerCardFrame);

            // Start a new row after every third card
            if (slot == 2 || slot == 5 || slot == 8) {
                playerCardsTable.row();
            }
        }

        String opponentCardsPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane opponentCardsPane = new KScrollPane(defaultSkin, opponentCardsPaneStyle);
        Cell opponentCardsPaneCell = boardGrid.storeActor(opponentCardsPane);
        opponentCardsPaneCell.grow();
        opponentCardsPaneCell.colspan(2);
        opponentCardsPane.setScrollingDisabled(true, true);
        opponentCardsPaneCell.padLeft(1.0f);
        KTableWidget opponentCardsTable = new KTableWidget(defaultSkin);
        opponentCardsPane.storeActor(opponentCardsTable);

        // Same 3x3 build as the player grid, with opponentCardLabels[i] and opponentCardFrames[i]
        // sharing stack i.
        for (int slot = 0; slot <= 8; slot++) {
            KStack opponentCardStack = new KStack();
            Cell opponentCardCell = opponentCardsTable.storeActor(opponentCardStack);
            opponentCardCell.expandX().fill();
            opponentCardCell.width(23.0f);
            opponentCardCell.pad(1.0f, 1.0f, 0.0f, 1.0f);
            String opponentCardStyle = CardBorderType.CARD_NO_BORDER.name();
            Label opponentCardLabel = new Label("", defaultSkin, opponentCardStyle);
            opponentCardStack.storeActor(opponentCardLabel);
            opponentCardLabel.setAlignment(Align.center);
            opponentCardLabel.setWrap(true);
            this.opponentCardLabels.add(opponentCardLabel);

            Image opponentCardFrame = new Image(this.lightGreyFill);
            opponentCardStack.storeActor(opponentCardFrame);

            opponentCardFrame.getColor().a = 0.5f;
            opponentCardFrame.setVisible(false);
            this.opponentCardFrames.add(opponentCardFrame);

            // Start a new row after every third card
            if (slot == 2 || slot == 5 || slot == 8) {
                opponentCardsTable.row();
            }
        }

        boardGrid.row();

        // The quit stack and an empty spacer label share one row and both grow, so the extra width
        // is split between them instead of going to the quit button alone.
        KTableWidget quitTable = new KTableWidget(defaultSkin);
        Cell quitTableCell = boardGrid.storeActor(quitTable);

        quitTableCell.colspan(2);
        quitTableCell.grow();
        KStack quitStack = new KStack();
        Cell quitStackCell = quitTable.storeActor(quitStack);
        quitStackCell.pad(1.0f, 1.0f, 0.0f, 1.0f);
        quitStackCell.grow();
        quitStackCell.height(21.333334f);
        String quitButtonStyle = ButtonStyle.WHITE_TRANSPARENT.name();
        // The text button and its DARK_PURPLE_SOLID partner are added to the same
        // quitStack. The partner is added second and starts with setVisible(false). HIT and
        // STAND repeat this pairing, so each button field has a matching background field.
        KTextButton quitTextButton = new KTextButton("QUIT", defaultSkin, quitButtonStyle);
        quitStack.storeActor(quitTextButton);
        Label quitTextButtonLabel = quitTextButton.getLabel();
        quitTextButtonLabel.setWrap(true);
        this.quitButton = quitTextButton;

        String quitBackgroundStyle = ButtonStyle.DARK_PURPLE_SOLID.name();
        KTextButton quitSolidButton = new KTextButton("", defaultSkin, quitBackgroundStyle);
        // A Stack tests touches from its last child back, so while this partner is visible it lies
        // over the QUIT text and takes touches in its place.
        quitStack.storeActor(quitSolidButton);
        quitSolidButton.getColor().a = 0.5f;
        quitSolidButton.setVisible(false);
        this.quitBackground = quitSolidButton;

        // An empty label whose only job is to take up width beside the quit stack.
        Label quitSpacer = new Label("", defaultSkin, "default");
        Cell quitSpacerCell = quitTable.storeActor(quitSpacer);

        quitSpacer.setWrap(true);
        quitSpacerCell.grow();

        String unknownCardsPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane unknownCardsPane = new KScrollPane(defaultSkin, unknownCardsPaneStyle);
        Cell unknownCardsPaneCell = boardGrid.storeActor(unknownCardsPane);
        unknownCardsPaneCell.colspan(2);
        unknownCardsPaneCell.grow();
        unknownCardsPane.setScrollingDisabled(true, true);
        unknownCardsPaneCell.padLeft(1.0f);
        // The extra top padding of 2 offsets this pane from the row's other cell.
        unknownCardsPaneCell.padTop(2.0f);

        KTableWidget unknownCardsTable = new KTableWidget(defaultSkin);
        unknownCardsPane.storeActor(unknownCardsTable);

        // Four passes, so getHandCardName on the !devicePlayerFirst side is asked only for slots 0 to 3. Even
        // then it is called only when the check below passes.
        for (int handSlot = 0; handSlot <= 3; handSlot++) {
            KStack unknownCardStack = new KStack();
            Cell unknownCardCell = unknownCardsTable.storeActor(unknownCardStack);
            unknownCardCell.grow();

            // Local alias of the field. The label is added to it only after the reveal check below
            // may have changed its text.
            ArrayList<Label> unknownLabelList = this.unknownCardLabels;
            String unknownCardStyle = CardBorderType.BODY_DARK_PURPLE.name();
            Label unknownCardLabel = new Label("?", defaultSkin, unknownCardStyle);
            unknownCardStack.storeActor(unknownCardLabel);

            // Show the opponent's hand cards instead of "?" when they are revealed
            if (commonLogic.isBonusEnabled() && this.showDeckCounts) {
                unknownCardLabel.setText(commonLogic.getGameState().getHandCardName(!this.devicePlayerFirst, handSlot));
            }

            unknownCardLabel.setAlignment(Align.center);
            unknownCardLabel.setWrap(true);
            unknownLabelList.add(unknownCardLabel);

            // The frame is added after the "?" label, so it draws over it when shown.
            Image unknownCardFrame = new Image(this.lightGreyFill);
            unknownCardStack.storeActor(unknownCardFrame);
            unknownCardFrame.getColor().a = 0.5f;
            unknownCardFrame.setVisible(false);
            this.unknownCardFrames.add(unknownCardFrame);
        }

        // Ends row 3. The hand pane takes the whole width of row 4 with colspan 4.
        boardGrid.row();
        String handPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane handPane = new KScrollPane(defaultSkin, handPaneStyle);
        Cell handPaneCell = boardGrid.storeActor(handPane);
        handPaneCell.grow();
        handPaneCell.colspan(4);
        handPane.setScrollingDisabled(true, true);
        handPaneCell.padTop(2.0f);

        // handTable has three rows, and column i of each belongs to hand slot i. Row 1 holds the
        // name labels, row 2 a nested table of played buttons, and row 3 the toggle buttons.
        KTableWidget handTable = new KTableWidget(defaultSkin);
        handPane.storeActor(handTable);

        for (int handSlot = 0; handSlot <= 3; handSlot++) {
            // The initial text comes straight from hand slot i on the devicePlayerFirst side. The same
            // slot index is used for playedCards and toggleButtons below.
            String handCardName = commonLogic.getGameState().getHandCardName(this.devicePlayerFirst, handSlot);
            String playerTotalStyle = CardBorderType.BODY_DARK_PURPLE_SMALLER.name();

            Label playerTotalLabel = new Label(handCardName, defaultSkin, playerTotalStyle);
            Cell playerTotalLabelCell = handTable.storeActor(playerTotalLabel);
            playerTotalLabelCell.grow();
            playerTotalLabelCell.pad(0.0f, 1.0f, 0.0f, 1.0f);
            // The fixed height keeps the name row from growing with long wrapped names.
            playerTotalLabelCell.height(26.666666f);
            playerTotalLabel.setAlignment(Align.center);
            playerTotalLabel.setWrap(true);
            this.playerTotalLabels.add(playerTotalLabel);
        }

        // Ends the name row, so the nested played-card table starts a new row under it.
        handTable.row();

        KTableWidget playedPreviewTable = new KTableWidget(defaultSkin);
        // One nested table spans the four columns, and its own four cells hold the played-card
        // stacks.
        Cell playedPreviewTableCell = handTable.storeActor(playedPreviewTable);
        playedPreviewTableCell.grow();
        playedPreviewTableCell.colspan(4);

        for (int handSlot = 0; handSlot <= 3; handSlot++) {
            KStack playedCardStack = new KStack();
            Cell playedCardCell = playedPreviewTable.storeActor(playedCardStack);
            playedCardCell.grow();
            playedCardCell.pad(0.0f, 1.0f, 0.0f, 1.0f);
            // The played-card row is taller than the name row (32 against 26.666666) and the
            // toggle row (16).
            playedCardCell.height(32.0f);
            // The value list is fetched per side, but getCardIndexes() takes no side argument. It
            // is read the same way whichever side devicePlayerFirst picks.
            ArrayList<String> cardValues = commonLogic.getGameState().getPossibleHandCardValues(this.devicePlayerFirst, handSlot);

            // The value currently chosen for this hand card
            Object selectedIndex = commonLogic.getCardIndexes().get(handSlot);

            // The entry for slot i of getCardIndexes() picks which entry of cardValues is shown.
            // It must exist for slots 0 to 3. A null entry fails at intValue() with a
            // NullPointerException, and an entry that is not a Number fails the cast. A value
            // outside 0 to cardValues.size() - 1 makes ArrayList.get throw
            // IndexOutOfBoundsException.
            String selectedCard = cardValues.get(((Number) selectedIndex).intValue());

            String playedCardStyle = ButtonStyle.WHITE_TRANSPARENT.name();

            // For a slot with two possible values and a getCardIndexes() entry of 1, the button
            // starts with the second value's text.
            KTextButton playedCardButton = new KTextButton(selectedCard, defaultSkin, playedCardStyle);
            playedCardStack.storeActor(playedCardButton);

            Label playedCardLabel = playedCardButton.getLabel();
            playedCardLabel.setWrap(true);

            this.playedCards.add(playedCardButton);

            // The frame over the played button starts hidden at half alpha, like the card frames.
            Image playedCardFrame = new Image(this.lightGreyFill);
            playedCardStack.storeActor(playedCardFrame);

            playedCardFrame.getColor().a = 0.5f;
            playedCardFrame.setVisible(false);
            this.playedCardFrames.add(playedCardFrame);
        }

        // Ends the played-card row, so the toggle buttons take the third row.
        handTable.row();

        for (int handSlot = 0; handSlot <= 3; handSlot++) {
            ArrayList<KTextButton> toggleButtonList = this.toggleButtons;
            String toggleButtonStyle = ButtonStyle.WHITE_TRANSPARENT.name();
            KTextButton toggleButton = new KTextButton("<->", defaultSkin, toggleButtonStyle);
            Cell toggleButtonCell = handTable.storeActor(toggleButton);
            toggleButtonCell.pad(1.0f, 1.0f, 0.0f, 1.0f);
            toggleButtonCell.grow();
            toggleButtonCell.height(16.0f);

            // Toggling only makes sense for cards with more than one value
            int size = commonLogic.getGameState().getPossibleHandCardValues(this.devicePlayerFirst, handSlot).size();
            // A slot with one possible value or none gets a hidden button. A hidden actor still
            // keeps its table cell, so the columns stay aligned.
            if (size < 2) {
                toggleButton.setVisible(false);
            }

            Label toggleButtonLabel = toggleButton.getLabel();
            toggleButtonLabel.setWrap(true);
            toggleButtonList.add(toggleButton);
        }

        boardGrid.row();
        // Two layers share this stack. hitStandButtons is drawn underneath, and
        // requestNextRoundPanel is drawn over it when shown.
        KStack hitStandStack = new KStack();
        Cell hitStandStackCell = boardGrid.storeActor(hitStandStack);

        hitStandStackCell.colspan(4);
        hitStandStackCell.grow();
        hitStandStackCell.pad(0.0f, 4.5f, 0.0f, 4.5f);

        KTableWidget hitStandButtons = new KTableWidget(defaultSkin);
        hitStandStack.storeActor(hitStandButtons);

        // Two empty growing spacer rows sit above the HIT and STAND row and push it toward the
        // bottom of the stack.
        Cell upperSpacerCell = hitStandButtons.storeActor(new Label("", defaultSkin, "default"));
        upperSpacerCell.grow();
        hitStandButtons.row();

        Cell lowerSpacerCell = hitStandButtons.storeActor(new Label("", defaultSkin, "default"));
        lowerSpacerCell.grow();
        hitStandButtons.row();
        KStack hitStack = new KStack();

        Cell hitStackCell = hitStandButtons.storeActor(hitStack);
        hitStackCell.grow();
        hitStackCell.pad(0.0f, 1.0f, 0.0f, 1.0f);
        // maxHeight caps the button height while grow() still lets the cell widen, and
        // align(Align.bottom) keeps the stack on the bottom edge of its cell.
        hitStackCell.maxHeight(26.666666f);
        hitStackCell.align(Align.bottom);

        String hitButtonStyle = ButtonStyle.WHITE_TRANSPARENT.name();
        KTextButton hitTextButton = new KTextButton("HIT", defaultSkin, hitButtonStyle);
        hitStack.storeActor(hitTextButton);

        Label hitTextButtonLabel = hitTextButton.getLabel();
        hitTextButtonLabel.setWrap(true);
        this.hitButton = hitTextButton;

        String hitBackgroundStyle = ButtonStyle.DARK_PURPLE_SOLID.name();
        KTextButton hitSolidButton = new KTextButton("", defaultSkin, hitBackgroundStyle);
        // Added after the HIT button, so when shown it covers that button at half alpha and takes
        // touches in its place.
        hitStack.storeActor(hitSolidButton);
        hitSolidButton.getColor().a = 0.5f;
        hitSolidButton.setVisible(false);
        this.hitBackground = hitSolidButton;

        // STAND takes the second cell of the same row as HIT, with the same padding, height cap
        // and alignment.
        KStack standStack = new KStack();
        Cell standStackCell = hitStandButtons.storeActor(standStack);
        standStackCell.grow();
        standStackCell.pad(0.0f, 1.0f, 0.0f, 1.0f);
        standStackCell.maxHeight(26.666666f);
        standStackCell.align(Align.bottom);

        String standButtonStyle = ButtonStyle.WHITE_TRANSPARENT.name();
        KTextButton standTextButton = new KTextButton("STAND", defaultSkin, standButtonStyle);
        standStack.storeActor(standTextButton);
        Label standTextButtonLabel = standTextButton.getLabel();
        standTextButtonLabel.setWrap(true);
        this.standButton = standTextButton;

        String standBackgroundStyle = ButtonStyle.DARK_PURPLE_SOLID.name();
        KTextButton standSolidButton = new KTextButton("", defaultSkin, standBackgroundStyle);
        // Same pairing as HIT: a hidden half-alpha solid button laid over the STAND text.
        standStack.storeActor(standSolidButton);

        standSolidButton.getColor().a = 0.5f;
        standSolidButton.setVisible(false);
        this.standBackground = standSolidButton;
        this.hitStandPanel = hitStandButtons;

        KTableWidget requestNextRoundPanel = new KTableWidget(defaultSkin);
        // The next-round panel goes into the same hitStandStack as hitStandButtons, added
        // after them. It starts with setVisible(false).
        hitStandStack.storeActor(requestNextRoundPanel);
        requestNextRoundPanel.setVisible(false);

        String nextRoundPaneStyle = ButtonSkin.WHITE_SML_RADIUS.name();
        KScrollPane nextRoundPane = new KScrollPane(defaultSkin, nextRoundPaneStyle);
        // Inside the panel, row 1 is a framed pane holding styledLabel above subtitleLabel, and
        // row 2 is the NEXT ROUND button.
        Cell nextRoundPaneCell = requestNextRoundPanel.storeActor(nextRoundPane);

        nextRoundPaneCell.grow();
        nextRoundPane.setScrollingDisabled(true, true);
        nextRoundPaneCell.padTop(2.0f);

        KTableWidget requestNextRoundInnerPanel = new KTableWidget(defaultSkin);
        nextRoundPane.storeActor(requestNextRoundInnerPanel);

        String textBoxStyle = CardBorderType.STYLED_WHITE.name();
        Label requestNextRoundTextBox = new Label("", defaultSkin, textBoxStyle);
        Cell requestNextRoundTextBoxCell = requestNextRoundInnerPanel.storeActor(requestNextRoundTextBox);

        // The panel, both labels and the button all start hidden on their own. Showing only
        // nextRoundPanel still leaves its children invisible until each is shown too.
        requestNextRoundTextBox.setVisible(false);
        requestNextRoundTextBox.setAlignment(Align.center);
        requestNextRoundTextBox.setWrap(true);
        requestNextRoundTextBoxCell.grow();
        // The upper line is much shorter than the subtitle line below it, whose height is 16.
        requestNextRoundTextBoxCell.height(9.142858f);
        this.styledLabel = requestNextRoundTextBox;

        requestNextRoundInnerPanel.row();

        String subTextBoxStyle = CardBorderType.BODY_DARK_PURPLE_SMALLER.name();
        Label subTextBox = new Label("", defaultSkin, subTextBoxStyle);
        Cell subTextBoxCell = requestNextRoundInnerPanel.storeActor(subTextBox);

        subTextBox.setVisible(false);
        subTextBox.setAlignment(Align.center);
        subTextBox.setWrap(true);
        subTextBoxCell.grow();
        subTextBoxCell.height(16.0f);
        this.subtitleLabel = subTextBox;

        requestNextRoundPanel.row();

        String nextRoundButtonStyle = ButtonStyle.WHITE_TRANSPARENT.name();
        KTextButton nextRoundTextButton = new KTextButton("NEXT ROUND", defaultSkin, nextRoundButtonStyle);
        Cell nextRoundTextButtonCell = requestNextRoundPanel.storeActor(nextRoundTextButton);
        nextRoundTextButton.setVisible(false);
        nextRoundTextButtonCell.grow();

        Label nextRoundButtonLabel = nextRoundTextButton.getLabel();
        nextRoundButtonLabel.setWrap(true);
        // Side padding of 18 makes the button narrower than the panel above it.
        nextRoundTextButtonCell.pad(1.0f, 18.0f, 0.0f, 18.0f);
        nextRoundTextButtonCell.maxHeight(26.666666f);
        this.nextRoundButton = nextRoundTextButton;
        this.nextRoundPanel = requestNextRoundPanel;

        // Added to rootStack after the outer board button, so it shares that container with the
        // whole board. It starts with setVisible(false), like the frames.
        Image blackOverlayImage = new Image(this.blackFill);
        rootStack.storeActor(blackOverlayImage);
        // Half alpha lets the board stay visible under the overlay when a caller shows it.
        blackOverlayImage.getColor().a = 0.5f;
        blackOverlayImage.setVisible(false);
        this.blackOverlay = blackOverlayImage;
        // pack() lays out the finished tree at its preferred size now. Because fillParent is set,
        // the table takes its parent's size once it is added to one.
        rootTable.pack();

        // Assigned last, after every child is in place.
        this.rootPanel = rootTable;
    }

    /**
     * The panel is hidden at creation, and a caller must show it along with whichever children it
     * needs.
     */
    public final KTableWidget getNextRoundPanel() {
        return this.nextRoundPanel;
    }

    /**
     * Hidden at half alpha until shown. While visible it covers the STAND button.
     */
    public final KTextButton getStandBackground() {
        return this.standBackground;
    }

    public final KTextButton getStandButton() {
        return this.standButton;
    }

    /**
     * The table to add to a stage or container. It contains every other widget returned by the
     * getters.
     */
    public final KTableWidget getRootPanel() {
        return this.rootPanel;
    }

    /**
     * Hidden at creation. When shown, it covers the whole board at half alpha.
     */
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

    /**
     * Its value at construction decided whether the "?" labels were replaced with hand card names.
     */
    public final boolean getShowDeckCounts() {
        return this.showDeckCounts;
    }

    /**
     * Only stores the flag. Nothing in this class reads it again except getShowDeckCounts().
     */
    public final void setShowDeckCounts(boolean z) {
        this.showDeckCounts = z;
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes to it changes this layout's
     * list too. The same holds for the other list getters.
     */
    public final ArrayList<Label> getPlayerCardLabels() {
        return this.playerCardLabels;
    }

    /**
     * Four labels in hand-slot order, each first filled from getHandCardName on the
     * devicePlayerFirst side.
     */
    public final ArrayList<Label> getPlayerTotalLabels() {
        return this.playerTotalLabels;
    }

    /**
     * Four frames, one per played-card button, in hand-slot order.
     */
    public final ArrayList<Image> getPlayedCardFrames() {
        return this.playedCardFrames;
    }

    /**
     * Index i matches hand slot i and getCardIndexes() entry i as used at construction.
     */
    public final ArrayList<KTextButton> getPlayedCards() {
        return this.playedCards;
    }

    /**
     * Index i matches hand slot i. Entries for slots with fewer than two values start hidden.
     */
    public final ArrayList<KTextButton> getToggleButtons() {
        return this.toggleButtons;
    }

    /**
     * Reports the flag as last set. Widgets built from its value at construction do not follow
     * later changes.
     */
    public final boolean getDevicePlayerFirst() {
        return this.devicePlayerFirst;
    }

    /**
     * Nine frames in grid order: indices 0 to 2 are the first row, 3 to 5 the second and 6 to 8
     * the third.
     */
    public final ArrayList<Image> getPlayerCardFrames() {
        return this.playerCardFrames;
    }

    /**
     * Starts with "0" inside the framed top-card pane on the right of the player row.
     */
    public final Label getPlayerTopCardLabel() {
        return this.playerTopCardLabel;
    }

    public final Image getTurnIndicator() {
        return this.turnIndicator;
    }

    /**
     * The score label on the left of the player row, starting at "0".
     */
    public final Label getPlayerScoreLabel() {
        return this.playerScoreLabel;
    }

    /**
     * The game passed in at construction, whose engine supplied the three fill textures.
     */
    public final PazaakGame getGame() {
        return this.game;
    }

    public final KTextButton getHitBackground() {
        return this.hitBackground;
    }

    public final KTextButton getHitButton() {
        return this.hitButton;
    }

    /**
     * The id that was passed to isDevicePlayer to set devicePlayerFirst at construction.
     */
    public final String getLoggedInUserId() {
        return this.loggedInUserId;
    }

    /**
     * Hidden at creation, independently of its panel.
     */
    public final KTextButton getNextRoundButton() {
        return this.nextRoundButton;
    }

    /**
     * Nine labels in the same grid order as getPlayerCardLabels().
     */
    public final ArrayList<Label> getOpponentCardLabels() {
        return this.opponentCardLabels;
    }

    /**
     * Four frames, one over each "?" label, in hand-slot order.
     */
    public final ArrayList<Image> getUnknownCardFrames() {
        return this.unknownCardFrames;
    }

    /**
     * Four labels in hand-slot order, each "?" or a hand card name from the !devicePlayerFirst
     * side.
     */
    public final ArrayList<Label> getUnknownCardLabels() {
        return this.unknownCardLabels;
    }

    /**
     * Nine frames, index-paired with getOpponentCardLabels().
     */
    public final ArrayList<Image> getOpponentCardFrames() {
        return this.opponentCardFrames;
    }

    /**
     * Starts with "0" inside the framed pane on the left of the opponent row.
     */
    public final Label getOpponentTopCardLabel() {
        return this.opponentTopCardLabel;
    }

    /**
     * Hidden at creation, like the player's turn indicator.
     */
    public final Image getOpponentTurnIndicator() {
        return this.opponentTurnIndicator;
    }

    /**
     * The "0"-initialised label on the right of the opponent row, 18 wide.
     */
    public final Label getOpponentCountLabel() {
        return this.opponentCountLabel;
    }

    /**
     * The lower line inside the next-round pane, hidden at creation.
     */
    public final Label getSubtitleLabel() {
        return this.subtitleLabel;
    }

    /**
     * The upper line inside the next-round pane, hidden at creation.
     */
    public final Label getStyledLabel() {
        return this.styledLabel;
    }

    /**
     * Half-alpha solid partner over the QUIT button, hidden at creation.
     */
    public final KTextButton getQuitBackground() {
        return this.quitBackground;
    }

    /**
     * The QUIT text button. Its partner from getQuitBackground() can cover it.
     */
    public final KTextButton getQuitButton() {
        return this.quitButton;
    }
}
