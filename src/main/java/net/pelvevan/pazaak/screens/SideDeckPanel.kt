/*
 * Builds the side-deck editing UI for a SideDeckScreen: a scrolling list of every card type with
 * minus and plus buttons and a per-type count, a scrolling list of the cards currently chosen, and
 * discard and save buttons. The per-card counts live in the screen's availableCardsHashMap. This
 * panel reads them once while building and hands each option's count label to the screen through
 * updateCardCount. On every click it asks the screen to change a count, then mirrors the change by
 * inserting or removing a row in selectedCards and rewriting countLabel. Selected rows are kept in
 * CardType declaration order, and any edit marks the screen unsaved and hides the half-transparent
 * highlights over discard and save.
 */
package net.pelvevan.pazaak.screens

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Align
import ktx.scene2d.KScrollPane
import ktx.scene2d.KStack
import ktx.scene2d.KTableWidget
import ktx.scene2d.KTextButton
import ktx.scene2d.KVerticalGroup
import ktx.scene2d.Scene2DSkin
import ktx.scene2d.scene2d
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.assets.SquareTexture
import net.pelvevan.pazaak.model.CardType
import net.pelvevan.pazaak.screen.SideDeckScreen

/**
 * The whole widget tree is built in init, so the screen must have its count maps filled before
 * constructing the panel; rootTable is the actor to add to a stage.
 */
class SideDeckPanel(private val screen: SideDeckScreen, val game: PazaakGame) {
    /**
     * Both squares are fetched from the game engine once and reused as tint images for the button
     * highlights and the overlay.
     */
    private val darkPurpleSquare = game.engine
        .get(SquareTexture.DARK_PURPLE_SQUARE.textureRef)
    private val blackSquare = game.engine
        .get(SquareTexture.BLACK_SQUARE.textureRef)
    val leftArrowButton: TextButton
    val countLabel: Label
    val cardOptions: KTableWidget
    val saveButton: TextButton
    /**
     * Holds one row per selected card copy; each row is a KTableWidget whose first cell is a Label
     * with the card's display name, which the insertion and removal code depends on.
     */
    val selectedCards: VerticalGroup
    val discardButton: TextButton
    private val discardHighlight: Image
    private val saveHighlight: Image
    /**
     * Starts hidden; it is added to formContent after the panel, so when shown it lies on top of
     * the whole panel at half opacity.
     */
    val blackOverlay: Image
    val rootTable: KTableWidget

    init {
        /*==========  Root Table  ==========*/
        val root = KTableWidget(Scene2DSkin.defaultSkin)
        scene2d.storeActor(root)
        root.setFillParent(true)
        /*==========  Form Content  ==========*/
        val formContent = KStack()
        root.storeActor(formContent).grow()
        /*==========  Side Deck Customization Panel  ==========*/
        val panel = KTableWidget(Scene2DSkin.defaultSkin)
        formContent.storeActor(panel)
        /*==========  Back Button  ==========*/
        leftArrowButton = KTextButton("<", Scene2DSkin.defaultSkin, "default")
        val backButtonCell = panel.storeActor(leftArrowButton)
        backButtonCell.colspan(3)
        leftArrowButton.label.setWrap(true)
        backButtonCell.pad(2.5f, 2.5f, 0.0f, 0.0f)
        backButtonCell.fill()
        backButtonCell.width(30f)
        backButtonCell.align(Align.topLeft)
        /*==========  Title  ==========*/
        panel.row()
        val content = KTableWidget(Scene2DSkin.defaultSkin)
        panel.storeActor(content).grow()
        val titleLabel = Label("SIDE DECK", Scene2DSkin.defaultSkin, CardBorderType.SCREEN_HEADING.name)
        val titleCell = content.storeActor(titleLabel)
        titleCell.growX()
        titleCell.pad(2.5f, 4.5f, 0.0f, 4.5f)
        titleCell.colspan(3)
        titleLabel.setAlignment(Align.center)
        titleLabel.setWrap(true)
        content.row()
        /*==========  Information Centered Label  ==========*/
        val infoLabel = Label("Available Cards", Scene2DSkin.defaultSkin, "default")
        val infoCell = content.storeActor(infoLabel)
        infoCell.growX().center()
        infoLabel.setAlignment(Align.center)
        infoCell.colspan(3)
        infoLabel.setWrap(true)
        content.row()
        /*==========  Card Options Container  ==========*/
        val cardOptionsPane = KScrollPane(Scene2DSkin.defaultSkin, "default")
        val cardOptionsPaneCell = content.storeActor(cardOptionsPane)
        cardOptionsPane.setFadeScrollBars(false)
        // Horizontal scrolling is disabled and vertical scrolling allowed, so long lists scroll up
        // and down only; with fading off, the scroll bars stay visible.
        cardOptionsPane.setScrollingDisabled(true, false)
        cardOptionsPaneCell.height(84.666664f)
        cardOptionsPaneCell.colspan(3)
        cardOptionsPaneCell.growX()
        /*==========  Card Options  ==========*/
        cardOptions = KTableWidget(Scene2DSkin.defaultSkin)
        cardOptionsPane.storeActor(cardOptions)
        // Options are added in CardType declaration order, and each call appends a full row of
        // name, count and buttons, so the table has three columns whose widths the selected rows
        // copy.
        addCardOption(cardOptions, CardType.Plus1)
        addCardOption(cardOptions, CardType.Plus2)
        addCardOption(cardOptions, CardType.Plus3)
        addCardOption(cardOptions, CardType.Plus4)
        addCardOption(cardOptions, CardType.Plus5)
        addCardOption(cardOptions, CardType.Plus6)
        addCardOption(cardOptions, CardType.Minus1)
        addCardOption(cardOptions, CardType.Minus2)
        addCardOption(cardOptions, CardType.Minus3)
        addCardOption(cardOptions, CardType.Minus4)
        addCardOption(cardOptions, CardType.Minus5)
        addCardOption(cardOptions, CardType.Minus6)
        addCardOption(cardOptions, CardType.PlusMinus1)
        addCardOption(cardOptions, CardType.PlusMinus2)
        addCardOption(cardOptions, CardType.PlusMinus3)
        addCardOption(cardOptions, CardType.PlusMinus4)
        addCardOption(cardOptions, CardType.PlusMinus5)
        addCardOption(cardOptions, CardType.PlusMinus6)
        addCardOption(cardOptions, CardType.PlusMinus1And2)
        addCardOption(cardOptions, CardType.Double)
        addCardOption(cardOptions, CardType.Flip2And4)
        addCardOption(cardOptions, CardType.Flip3And6)
        addCardOption(cardOptions, CardType.Tiebreaker)
        content.row()
        /*==========  Selected Cards Label  ==========*/
        val selectedCardsHeader = KTableWidget(Scene2DSkin.defaultSkin)
        // A nested table keeps the label and the count side by side inside one content cell that
        // spans the three columns.
        content.storeActor(selectedCardsHeader).colspan(3)
        /*==========  Selected Cards Label  ==========*/
        val selectedCardsLabel = Label("Selected Cards:", Scene2DSkin.defaultSkin, "default")
        val selectedCardsLabelCell = selectedCardsHeader.storeActor(selectedCardsLabel)
        selectedCardsLabelCell.growX()
        selectedCardsLabelCell.width(108f)
        selectedCardsLabel.setAlignment(Align.center)
        selectedCardsLabel.setWrap(true)
        /*==========  Selected Cards Count Label  ==========*/
        countLabel = Label("[10/10]", Scene2DSkin.defaultSkin, "default")
        val countLabelCell = selectedCardsHeader.storeActor(countLabel)
        countLabelCell.growX()
        countLabelCell.width(72f)
        countLabel.setAlignment(Align.center)
        countLabel.setWrap(true)
        content.row()
        /*==========  Selected Cards Container  ==========*/
        val selectedCardsPane = KScrollPane(Scene2DSkin.defaultSkin, "default")
        val selectedCardsPaneCell = content.storeActor(selectedCardsPane)
        selectedCardsPane.setFadeScrollBars(false)
        selectedCardsPane.setScrollingDisabled(true, false)
        selectedCardsPaneCell.height(64f)
        selectedCardsPaneCell.colspan(3)
        selectedCardsPaneCell.expandY().fillX()
        /*==========  Selected Cards  ==========*/
        val selectedCardsGroup = KVerticalGroup()
        selectedCardsPane.storeActor(selectedCardsGroup)
        // Rows are given the option table's first three column widths so their name, count and
        // button cells line up under the options above.
        addSelectedCards(selectedCardsGroup, cardOptions.getColumnWidth(0), cardOptions.getColumnWidth(1), cardOptions.getColumnWidth(2))
        selectedCards = selectedCardsGroup
        content.row()
        /*==========  Action Buttons  ==========*/
        val discardStack = KStack()
        val discardStackCell = content.storeActor(discardStack)
        discardStackCell.colspan(3)
        discardStackCell.pad(2.5f, 18f, 0.0f, 18f)
        discardStackCell.growX()
        discardButton = KTextButton("DISCARD", Scene2DSkin.defaultSkin, "default")
        discardStack.storeActor(discardButton)
        discardButton.label.setWrap(true)
        // The highlight image is stacked over the button at half alpha; setHighlightsVisible shows
        // it while there are no unsaved changes, shading the button.
        discardHighlight = Image(darkPurpleSquare)
        discardStack.storeActor(discardHighlight)
        discardHighlight.getColor().a = 0.5f
        discardHighlight.setVisible(true)
        content.row()
        val saveStack = KStack()
        val saveStackCell = content.storeActor(saveStack)
        saveStackCell.colspan(3)
        saveStackCell.pad(2.5f, 18f, 0.0f, 18f)
        saveStackCell.growX()
        saveButton = KTextButton("SAVE", Scene2DSkin.defaultSkin, "default")
        saveStack.storeActor(saveButton)
        saveButton.label.setWrap(true)
        saveHighlight = Image(darkPurpleSquare)
        saveStack.storeActor(saveHighlight)
        saveHighlight.getColor().a = 0.5f
        saveHighlight.setVisible(true)
        // Disabling touch lets clicks pass through the highlight to the save button beneath it.
        saveHighlight.touchable = Touchable.disabled
        blackOverlay = Image(blackSquare)
        formContent.storeActor(blackOverlay)
        blackOverlay.getColor().a = 0.5f
        blackOverlay.setVisible(false)
        rootTable = root
    }

    /**
     * Every click handler passes the negation of hasUnsavedChanges, so the highlights are shown
     * only when nothing is pending.
     */
    fun setHighlightsVisible(visible: Boolean) {
        discardHighlight.setVisible(visible)
        saveHighlight.setVisible(visible)
    }

    /* Adds an available card row with its selection count and buttons to remove or add the card. */
    private fun addCardOption(table: KTableWidget, cardType: CardType) {
        val cardName = cardType.card.name
        // A card type with no entry in the map is treated as having zero selected.
        val currentlySelected = screen.availableCardsHashMap[cardName]?.currentlySelected ?: 0
        /*==========  Main Card Label  ==========*/
        val nameLabel = Label(cardName, Scene2DSkin.defaultSkin, "default")
        val nameCell = table.storeActor(nameLabel)
        nameLabel.setAlignment(Align.right)
        nameCell.expandY().fillX()
        /*==========  Card Count Label  ==========*/
        val cardCountLabel = Label("($currentlySelected/${cardType.card.maxSelectable})", Scene2DSkin.defaultSkin, "default")
        val cardCountCell = table.storeActor(cardCountLabel)
        cardCountLabel.setAlignment(Align.center)
        cardCountCell.width(45f)
        // Stores this label on the card's entries in both the live map and the last-saved copy, so
        // the screen can rewrite the "(n/max)" text when counts change.
        updateCardCount(cardName, cardCountLabel)
        /*==========  Card Selection Buttons  ==========*/
        val buttons = KTableWidget(Scene2DSkin.defaultSkin)
        val buttonsCell = table.storeActor(buttons)
        buttons.align(Align.left)
        buttonsCell.expandY().fillX()
        /*==========  Minus Card Button  ==========*/
        val minusButton = KTextButton("-", Scene2DSkin.defaultSkin, ButtonStyle.BODY_FNT.name)
        val minusCell = buttons.storeActor(minusButton)
        minusCell.width(22.5f)
        minusCell.pad(1f, 1f, 0f, 1f)
        minusButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // The option-row minus does nothing when no card is selected at all. The sound
                // depends on canAdjustCard, but the adjust and row removal run either way with
                // updateSavedCopy = false.
                if (screen.selectedCount > 0) {
                    if (screen.canAdjustCard(cardName, false)) {
                        game.model.playSound(SoundEffect.CARD_VALUE_CHANGED, 1f)
                    }
                    screen.adjustCardCount(cardName, increase = false, updateSavedCopy = false)
                    removeCardRow(cardName)
                    screen.setUnsavedChanges(true)
                    setHighlightsVisible(!screen.hasUnsavedChanges())
                    countLabel.setText("[${screen.selectedCount}/10]")
                }
            }
        })
        /*==========  Plus Card Button  ==========*/
        val plusButton = KTextButton("+", Scene2DSkin.defaultSkin, ButtonStyle.BODY_FNT.name)
        val plusCell = buttons.storeActor(plusButton)
        plusCell.width(22.5f)
        plusCell.pad(1f, 1f, 0f, 1f)
        plusButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // The plus button does nothing once 10 cards are selected; the per-card limit is
                // checked separately inside insertCardSorted.
                if (screen.selectedCount < 10) {
                    if (screen.canAdjustCard(cardName, true)) {
                        game.model.playSound(SoundEffect.CARD_PLAYED, 1f)
                    }
                    // This must run before adjustCardCount: insertCardSorted compares the count
                    // against maxSelectable before the increase. With a limit of 4 and 3 selected,
                    // it sees 3 < 4 and adds a row, and the count then becomes 4. It receives the
                    // enum constant name, not the card's display name.
                    insertCardSorted(cardType.name)
                    screen.adjustCardCount(cardName, increase = true, updateSavedCopy = false)
                    screen.setUnsavedChanges(true)
                    setHighlightsVisible(!screen.hasUnsavedChanges())
                    countLabel.setText("[${screen.selectedCount}/10]")
                }
            }
        })
        table.row()
    }

    // Inserts a row for the card right after the last selected row of a lower card type
    private fun insertCardSorted(cardName: String) {
        // valueOf takes the enum constant name, so callers pass cardType.name here rather than the
        // display name used as the map key.
        val cardType = CardType.valueOf(cardName)
        val availableCard = screen.availableCardsHashMap[cardType.card.name] ?: return
        // At the per-card limit no row is inserted, so the row list stays in step with the counts.
        if (availableCard.currentlySelected < availableCard.maxSelectable) {
            val cardTypeOrdinal = cardType.ordinal
            // The loop walks the group's backing array, which can hold null slots beyond the live
            // children, hence the null check.
            val verticalGroupChildren = selectedCards.children
            var insertIndex = 0
            for (i in verticalGroupChildren.items.indices) {
                if (verticalGroupChildren.items[i] != null) {
                    val child = verticalGroupChildren.items[i] as KTableWidget
                    val cell = child.cells[0]
                    val cellChild = cell.actor as Label
                    val existingCardName = cellChild.text.toString()

                    // Rows store only the display name, so findCardByName maps it back to a
                    // CardType to compare ordinals.
                    val existingCardType = CardType.valueOf(findCardByName(existingCardName).name)
                    // insertIndex ends just after the last row with a lower ordinal. For rows
                    // Plus1, Plus3, Minus2 and a new Plus2, only Plus1 is lower, so the index
                    // becomes 1. A row of the same type does not move the index, so the new row
                    // goes before existing copies of its type.
                    if (cardTypeOrdinal > existingCardType.ordinal) {
                        insertIndex = i + 1
                    }
                }
            }

            // The widths are read from the option table at click time, so new rows match that
            // table's current layout.
            val secondCol = cardOptions.getColumnWidth(0)
            val thirdCol = cardOptions.getColumnWidth(1)
            val fourthCol = cardOptions.getColumnWidth(2)
            val row = buildCardRow(cardType.card.name, secondCol, thirdCol, fourthCol)
            selectedCards.addActorAt(insertIndex, row)
        }
    }

    /**
     * Builds a selected-card row straight into the group during initial construction; the cells
     * use minWidth, whereas buildCardRow sets fixed widths for rows inserted later.
     */
    private fun addSelectedCardImage(group: KVerticalGroup,
                                     cardName: String,
                                     secondCol: Float,
                                     thirdCol: Float,
                                     fourthCol: Float) {
        val table = KTableWidget(Scene2DSkin.defaultSkin)
        group.storeActor(table)
        /*==========  Main Card Label  ==========*/
        val nameLabel = Label(cardName, Scene2DSkin.defaultSkin, "default")
        val nameCell = table.storeActor(nameLabel)
        nameCell.expandY()
        nameLabel.setAlignment(Align.right)
        // The empty count label in the middle keeps the columns aligned with the option rows,
        // which show a count there.
        nameCell.minWidth(secondCol)
        /*==========  Card Count Label  ==========*/
        val countCell = table.storeActor(Label("", Scene2DSkin.defaultSkin, "default"))
        countCell.expandY().fillX()
        countCell.minWidth(thirdCol)
        /*==========  Card Selection Buttons  ==========*/
        val buttons = KTableWidget(Scene2DSkin.defaultSkin)
        val buttonsCell = table.storeActor(buttons)
        buttonsCell.expandY().fillX()
        buttonsCell.minWidth(fourthCol)
        buttons.align(Align.left)
        /*==========  Minus Card Button  ==========*/
        val minusButton = KTextButton("-", Scene2DSkin.defaultSkin, ButtonStyle.BODY_FNT.name)
        val minusCell = buttons.storeActor(minusButton)
        minusCell.width(22.5f)
        minusCell.pad(1f, 1f, 0f, 1f)
        minusButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // Unlike the option-row minus, this handler has no selectedCount guard, since the
                // row it sits on exists only while its card is selected.
                if (screen.canAdjustCard(cardName, false)) {
                    game.model.playSound(SoundEffect.CARD_VALUE_CHANGED, 1f)
                }
                screen.adjustCardCount(cardName, increase = false, updateSavedCopy = false)
                removeCardRow(cardName)
                screen.setUnsavedChanges(true)
                setHighlightsVisible(!screen.hasUnsavedChanges())
                countLabel.setText("[${screen.selectedCount}/10]")
            }
        })
    }

    /**
     * Walks CardType in declaration order and adds one row per selected copy, so the initial list
     * already has the ordering insertCardSorted maintains. For example, two Plus2 and one Minus1
     * give Plus2, Plus2, Minus1.
     */
    private fun addSelectedCards(group: KVerticalGroup,
                                 secondCol: Float,
                                 thirdCol: Float,
                                 fourthCol: Float) {
        CardType.values().forEach { cardType ->
            val card = cardType.card
            if (screen.availableCardsHashMap[card.name]?.currentlySelected != null && screen.availableCardsHashMap[card.name]?.currentlySelected!! > 0) {
                // The loop bound is read from the map once; the null check above ensures the entry
                // exists and its count is positive.
                for (i in 0 until screen.availableCardsHashMap[card.name]?.currentlySelected!!) {
                    addSelectedCardImage(group, cardType.card.name, secondCol, thirdCol, fourthCol)
                }
            }
        }
    }

    /**
     * Maps a display name back to its CardType by scanning CardType values in declaration order.
     */
    private fun findCardByName(cardName: String): CardType {
        // Fallback returned when no card type has this display name.
        val foundCardType = CardType.Plus1
        CardType.values().forEach { cardType ->
            if (cardName == cardType.card.name) {
                // A non-local return out of the inline forEach ends the search at the first match.
                return cardType
            }
        }
        return foundCardType
    }

    // Removes the last selected-card row whose name label equals cardName
    private fun removeCardRow(cardName: String) {
        val children = selectedCards.children
        // Starts as a fresh empty table that is not in selectedCards, so when no row matches,
        // removeActor finds nothing and the list is unchanged.
        var foundChild: Table = KTableWidget(Scene2DSkin.defaultSkin)
        scene2d.storeActor(foundChild)

        // Later matches overwrite earlier ones, so the last row with this name is chosen; copies
        // of a type sit next to each other, so any of them serves.
        children.items.forEach { child ->
            if (child != null) {
                val row = child as KTableWidget
                val nameContainingCell = row.cells[0]
                val nameContainingCardName = nameContainingCell.actor as Label
                if (nameContainingCardName.text.toString() == cardName) {
                    foundChild = row
                }
            }
        }
        selectedCards.removeActor(foundChild)
    }

    /**
     * Does nothing if the card is missing from availableCardsHashMap; the last-saved copy is
     * updated only when it also has an entry for the card.
     */
    private fun updateCardCount(cardName: String, label: Label) {
        screen.availableCardsHashMap[cardName]?.let { availableCard ->
            availableCard.currentlySelectedLabel = label
            // Puts the same entry back under its key after attaching the label.
            screen.availableCardsHashMap[cardName] = availableCard
            screen.copyOfAvailableCardsHashMapSinceLastSave[cardName]?.let { availableCardLabel ->
                availableCardLabel.currentlySelectedLabel = label
                screen.copyOfAvailableCardsHashMapSinceLastSave[cardName] = availableCardLabel
            }
        }
    }

    /* Creates a selected-card row with the card name and a button that removes it. */
    fun buildCardRow(cardName: String, secondCol: Float, thirdCol: Float, fourthCol: Float): KTableWidget {
        val table = KTableWidget(Scene2DSkin.defaultSkin)
        scene2d.storeActor(table)
        /*==========  Main Card Label  ==========*/
        val nameLabel = Label(cardName, Scene2DSkin.defaultSkin, "default")
        val nameCell = table.storeActor(nameLabel)
        nameCell.expandY().fillX()
        nameLabel.setAlignment(Align.right)
        // Fixed widths copied from the option columns keep inserted rows aligned with the option
        // table and with the rows built at startup.
        nameCell.width(secondCol)
        /*==========  Card Count Label  ==========*/
        val countCell = table.storeActor(Label("", Scene2DSkin.defaultSkin, "default"))
        countCell.expandY().fillX()
        countCell.width(thirdCol)
        /*==========  Card Selection Buttons  ==========*/
        val buttons = KTableWidget(Scene2DSkin.defaultSkin)
        val buttonsCell = table.storeActor(buttons)
        buttonsCell.expandY().fillX()
        buttonsCell.width(fourthCol)
        buttons.align(Align.left)
        /*==========  Minus Card Button  ==========*/
        val minusButton = KTextButton("-", Scene2DSkin.defaultSkin, ButtonStyle.BODY_FNT.name)
        val minusCell = buttons.storeActor(minusButton)
        minusCell.width(22.5f)
        minusCell.pad(1f, 1f, 0f, 1f)
        minusButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // The sound depends on canAdjustCard, but the decrease, row removal, unsaved flag
                // and count refresh run on every click.
                if (screen.canAdjustCard(cardName, false)) {
                    game.model.playSound(SoundEffect.CARD_VALUE_CHANGED, 1f)
                }
                screen.adjustCardCount(cardName, increase = false, updateSavedCopy = false)
                removeCardRow(cardName)
                screen.setUnsavedChanges(true)
                setHighlightsVisible(!screen.hasUnsavedChanges())
                countLabel.setText("[${screen.selectedCount}/10]")
            }
        })
        // The row is returned detached from selectedCards; insertCardSorted places it with
        // addActorAt.
        return table
    }

    /**
     * An empty companion object; nothing in this class refers to it.
     */
    companion object
}
