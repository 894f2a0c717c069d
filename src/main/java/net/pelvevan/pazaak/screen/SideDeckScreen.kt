/*
 * Runs the screen for editing a ten-card side deck. Three pieces of state work together: a map of
 * live per-card selection counts, a deep copy of those counts from the last save or load, and a
 * list holding one name per selected copy. show() rebuilds both maps from CardType and replays the
 * stored deck from StorageService into them, or saves a default deck if the stored one is missing
 * or not ten names long. The panel buttons then save, discard back to the saved copy, or leave.
 * Leaving with changes goes through a confirm dialog whose result arrives in onDialogConfirmed.
 */
package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ktx.actors.plusAssign
import ktx.inject.Context
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.audio.AudioPlayer
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.bridge.StorageService
import net.pelvevan.pazaak.bridge.TimerCallbacks
import net.pelvevan.pazaak.model.CardType
import net.pelvevan.pazaak.model.OptionChoice
import net.pelvevan.pazaak.screens.ConfirmDialog
import net.pelvevan.pazaak.screens.MessageDialog
import net.pelvevan.pazaak.screens.SideDeckPanel

class SideDeckScreen(private val context: Context, game: PazaakGame) : BaseScreen(game), TimerCallbacks {

    /**
     * The panel and its three button listeners are created on first access, which happens during
     * show() while the deck is being loaded, before setupView adds the panel to the stage.
     */
    private val controller: SideDeckPanel by lazy {
        val panel = SideDeckPanel(this, game)

        val backButton = panel.leftArrowButton
        backButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // Leaving with changes asks for confirmation first. Navigation then happens in
                // onDialogConfirmed when DISCARD_CHANGES comes back.
                if (hasUnsavedChanges()) {
                    // The overlay shown here is hidden again by whichever of onDialogClosed,
                    // onDialogCancelled or onDialogConfirmed the dialog calls back.
                    panel.blackOverlay.setVisible(true)
                    // The DISCARD_CHANGES value passed here is the result code that
                    // onDialogConfirmed checks before it navigates.
                    ConfirmDialog(

                        "CHANGES WILL BE LOST",
                        arrayOf(
                            "Warning: The unsaved changes will be lost unless manually saved using the \"Save Changes\" button.",
                            "Are you sure you want to go back to the main menu without saving?"
                        ),
                        this@SideDeckScreen,
                        OptionChoice.DISCARD_CHANGES.value, false, null, null, 0x70, null)
                        .show(backButton.getStage())
                } else {
                    // A main menu is created only if none is registered. This screen is removed
                    // only after setScreen has switched away from it.
                    if (!game.containsScreen(MainMenuScreen::class.java)) {
                        game.addScreen(MainMenuScreen::class.java, MainMenuScreen(context, game))
                    }
                    game.setScreen(MainMenuScreen::class.java)
                    game.removeScreen(SideDeckScreen::class.java)
                }
            }
        })


        val discardButton = panel.discardButton
        discardButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // When the deck already matches the saved copy, the click does nothing and plays
                // no sound.
                if (hasUnsavedChanges()) {
                    restoreSavedDeck()
                    game.model.playSound(SoundEffect.DISCARD, 1f)
                }
            }
        })


        val saveButton = panel.saveButton
        saveButton.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                // Saving needs exactly ten selected copies and a difference from the saved copy;
                // each failed check shows its own message dialog instead.
                if (selectedCount == 10) {
                    if(hasUnsavedChanges()) {
                        saveSelectedCards()
                        // The saved copy is refreshed with fresh objects, so later edits to the
                        // live map leave it alone. hasUnsavedChanges reports false until the next
                        // edit.
                        copyOfAvailableCardsHashMapSinceLastSave = deepCopyCards(availableCardsHashMap)
                        val mainMenu = (context.getProvider(SessionCallbacks::class.java).invoke()) as SessionCallbacks
                        mainMenu.showNotification("Side Deck Saved.", true)
                        game.model.playSound(SoundEffect.CONFIRMATION, 1f)
                    } else {
                        panel.blackOverlay.setVisible(true)
                        MessageDialog(
                            "NO CHANGES DETECTED",
                            arrayOf("The side deck configuration cannot be saved if no changes have been made."),
                            this@SideDeckScreen)
                            .show(saveButton.getStage())
                    }
                } else {
                    panel.blackOverlay.setVisible(true)
                    MessageDialog(
                        "10 CARDS NOT SELECTED",
                        arrayOf("The side deck configuration cannot be saved until 10 cards have been selected."),
                        this@SideDeckScreen)
                        .show(saveButton.getStage())
                }
            }
        })

        panel
    }
    /**
     * Live selection state, keyed by card name, with one entry per CardType.
     */
    lateinit var availableCardsHashMap: HashMap<String, AvailableCard>
    /**
     * Counts as of the last save or load; hasUnsavedChanges compares against it and
     * restoreSavedDeck copies it back.
     */
    lateinit var copyOfAvailableCardsHashMapSinceLastSave: HashMap<String, AvailableCard>
    /**
     * Holds one entry per selected copy, so a name appears as many times as it is selected.
     */
    lateinit var selectedCardsNames: ArrayList<String>
    private var unsavedChanges = false
    /**
     * Set when storage held no usable deck; setupView then shows the default-deck message.
     */
    private var needsDefaultDeck = false

    /**
     * Total selected copies across all cards. adjustCardCount keeps it in step, and
     * restoreSavedDeck sets it to 10 directly.
     */
    var selectedCount: Int = 0
        private set

    /**
     * Each entry gets a new AvailableCard, so counts in the two maps change independently. The
     * label reference is carried over, so both maps update the same on-screen label.
     */
    private fun deepCopyCards(cards: HashMap<String, AvailableCard>): HashMap<String, AvailableCard> {
        return HashMap<String, AvailableCard>().apply {
            cards.forEach { (key, value) ->
                put(key, AvailableCard(value.name,
                    value.maxSelectable,
                    value.currentlySelectedLabel,
                    value.currentlySelected))
            }
        }
    }

    /**
     * Restores the live map from the saved copy, refreshes every count label and rebuilds the
     * selected-card rows and names. The total is set to 10 rather than recounted.
     */
    private fun restoreSavedDeck() {
        availableCardsHashMap = deepCopyCards(copyOfAvailableCardsHashMapSinceLastSave)
        updateCardCounts()
        // This also refills selectedCardsNames from the restored counts, which hasUnsavedChanges
        // reads.
        rebuildSelectedDeck()
        selectedCount = 10
        controller.countLabel.setText("[$selectedCount/10]")
        unsavedChanges = false
        controller.setHighlightsVisible(true)
    }

    /**
     * Adds two copies each of Plus1 through Plus5 with updateSavedCopy, so the live map and saved
     * copy agree, then writes them to storage. A copy is added only while a card is below its
     * maxSelectable.
     */
    private fun fillDefaultSideDeck() {
        adjustCardCount(cardName = CardType.Plus1.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus1.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus2.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus2.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus3.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus3.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus4.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus4.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus5.card.name, increase = true, updateSavedCopy = true)
        adjustCardCount(cardName = CardType.Plus5.card.name, increase = true, updateSavedCopy = true)
        controller.countLabel.setText("[$selectedCount/10]")
        saveSelectedCards()
    }

    /**
     * On every show both maps start at zero selected for each CardType, so any unsaved edits from
     * a previous visit are gone before loadSavedDeck fills them.
     */
    private fun initAvailableCards() {
        availableCardsHashMap = HashMap()
        copyOfAvailableCardsHashMapSinceLastSave = HashMap()
        for (cardType in CardType.values()) {
            val card = cardType.card
            availableCardsHashMap[card.name] = AvailableCard(
                card.name, card.maxSelectable, null, 0, 4, null)
            copyOfAvailableCardsHashMapSinceLastSave[card.name] = AvailableCard(
                card.name, card.maxSelectable, null, 0, 4, null)
        }
        loadSavedDeck()
    }

    /**
     * A stored deck is accepted only with exactly ten names. Each name goes through
     * adjustCardCount with updateSavedCopy, so the saved copy matches. A stored list of nine
     * names, for example, is replaced by the default deck, which is then saved.
     */
    private fun loadSavedDeck() {
        selectedCount = 0
        selectedCardsNames = ArrayList()
        val internalStorageFilename = SaveFile.InternalStorageFileName.fileName
        val storage = (context.getProvider(StorageService::class.java).invoke()) as StorageService
        if (storage.hasValue(internalStorageFilename)) {
            val storage = (context.getProvider(StorageService::class.java).invoke()) as StorageService
            val savedCards = storage.loadValues(internalStorageFilename)
            if (savedCards.size == 10) {
                savedCards.forEach { cardName -> adjustCardCount(cardName, true, true) }
                controller.countLabel.setText("[$selectedCount/10]")
            } else {
                fillDefaultSideDeck()
                needsDefaultDeck = true
            }
        } else {
            fillDefaultSideDeck()
            needsDefaultDeck = true
        }
        // Highlights are shown only when the loaded selection matches the saved copy in all ten
        // copies.
        controller.setHighlightsVisible(!hasUnsavedChanges())
    }

    /**
     * Clears the rows and the name list, then walks CardType in declaration order, adding one row
     * and one name per selected copy. The list comes out grouped by card type. The first three
     * column widths of cardOptions are passed to every row.
     */
    private fun rebuildSelectedDeck() {
        controller.selectedCards.clearChildren()
        controller.selectedCards.invalidateHierarchy()
        val nextRowX = controller.cardOptions.getColumnWidth(0)
        val nextRowY = controller.cardOptions.getColumnWidth(1)
        val nextRowZ = controller.cardOptions.getColumnWidth(2)
        selectedCardsNames.clear()
        for (cardType in CardType.values()) {
            val card = cardType.card
            availableCardsHashMap[card.name]?.let { available ->
                if (available.currentlySelected > 0) {
                    for (i in 0 until available.currentlySelected) {
                        controller.selectedCards.addActor(
                            controller.buildCardRow(card.name, nextRowX, nextRowY, nextRowZ))
                        selectedCardsNames.add(card.name)
                    }
                }
            }
        }
    }

    /**
     * The default-deck message is shown only after the root table is on the stage, since the
     * dialog is shown on that stage.
     */
    private fun setupView() {
        stage += controller.rootTable
        if (needsDefaultDeck) {
            showDefaultDeckMessage()
        }
    }

    private fun showDefaultDeckMessage() {
        controller.blackOverlay.setVisible(true)
        MessageDialog(
            "DEFAULT SIDE DECK PROVIDED",
            arrayOf("Due to this being the first time this screen has been opened, " +
                "a default side deck has been provided to you."),
            this
        ).show(stage)
    }

    /**
     * Rewrites each card's label as "(selected/max)", for example "(2/4)". Cards without a label
     * are skipped.
     */
    private fun updateCardCounts() {
        for (cardType in CardType.values()) {
            val cardName = cardType.card.name
            availableCardsHashMap[cardName]?.let { available ->
                available.currentlySelectedLabel?.setText(
                    "(${available.currentlySelected}/${available.maxSelectable})")
            }
        }
    }

    /**
     * Writes one name per selected copy in CardType order. A newline follows a name only while
     * fewer than nine have been written, so a ten-card deck becomes ten lines with no trailing
     * newline.
     */
    private fun saveSelectedCards() {
        val internalStorageFilename = SaveFile.InternalStorageFileName.fileName
        var cardsString = ""
        var cardsWrittenCount = 0

        for (cardType in CardType.values()) {
            val card = cardType.card
            val cardName = card.name
            val available = availableCardsHashMap[cardName]

            if (available != null && available.currentlySelected > 0) {
                for (i in 0 until available.currentlySelected) {
                    cardsString += cardName
                    if (cardsWrittenCount < 9) {
                        cardsString += "\n"
                    }
                    cardsWrittenCount++
                }
            }
        }
        val storage = (context.getProvider(StorageService::class.java).invoke()) as StorageService
        storage.saveValue(internalStorageFilename, cardsString)
        unsavedChanges = false
        controller.setHighlightsVisible(true)
    }

    /**
     * super.show() runs first; the deck state is then rebuilt from storage before the view is
     * attached.
     */
    override fun show() {
        super.show()
        initAvailableCards()
        setupView()
    }

    // Adds or removes one copy of the card; with updateSavedCopy the last saved copy changes as well.
    fun adjustCardCount(cardName: String, increase: Boolean, updateSavedCopy: Boolean) {
        val card = availableCardsHashMap[cardName]
        // This placeholder is only used when updateSavedCopy is false or the name is unknown, and
        // it is never stored in either map.
        var copyCard = AvailableCard("0", 0, null, 0)
        if(updateSavedCopy) {
            copyCard = copyOfAvailableCardsHashMapSinceLastSave[cardName] ?: copyCard
        }
        // An unknown name changes nothing. Otherwise the live count, the saved copy when
        // requested, selectedCardsNames and selectedCount all move together.
        if (card != null) {
            if (increase) {
                // An increase at the limit is ignored; with maxSelectable 2 and two already
                // selected, nothing changes.
                if (card.currentlySelected < card.maxSelectable) {
                    card.currentlySelected++
                    if(updateSavedCopy) {
                        copyCard.currentlySelected++
                    }
                    selectedCardsNames.add(card.name)
                    selectedCount++
                }
            } else {
                if (card.currentlySelected > 0) {
                    card.currentlySelected--
                    if(updateSavedCopy) {
                        copyCard.currentlySelected--
                    }
                    // Only the first matching name is removed, which is enough because every copy
                    // has the same name.
                    selectedCardsNames.remove(card.name)
                    selectedCount--
                }
            }
            availableCardsHashMap[cardName] = card
            if(updateSavedCopy) {
                copyOfAvailableCardsHashMapSinceLastSave[cardName] = copyCard
            }
            val updatedCard = availableCardsHashMap[cardName]
            updatedCard?.currentlySelectedLabel?.setText(
                "(" + updatedCard.currentlySelected + "/" + updatedCard.maxSelectable + ")")
        }
    }

    /**
     * Applies the same bounds as adjustCardCount without changing anything. With zero selected, a
     * decrease gives -1 and returns false; an unknown name also returns false.
     */
    fun canAdjustCard(cardName: String, increase: Boolean): Boolean {
        val card = availableCardsHashMap[cardName]
        return card != null && (if (increase) (card.currentlySelected + 1) <= card.maxSelectable else (card.currentlySelected - 1) >= 0)
    }

    /**
     * The entity engine updates before the stage acts, and the viewport is applied before drawing.
     */
    public override fun render(delta: Float) {
        super.render(delta)
        entityEngine.update(delta)
        val screenStage = stage
        screenStage.getViewport().apply()
        screenStage.act(delta)
        screenStage.draw()
    }

    // The deck counts as changed unless all 10 selected cards match the last saved copy.
    fun hasUnsavedChanges(): Boolean {
        // For each card with saved copies, counts the selected names matching it, capped at the
        // saved count. With two Plus1 saved and three selected, only 2 are counted. Any total
        // under 10 means changes.
        var initialCount = 0
        for (cardType in CardType.values()) {
            val card = cardType.card
            val copyCard = copyOfAvailableCardsHashMapSinceLastSave[card.name]
            if (copyCard != null && copyCard.currentlySelected > 0) {
                var currentlySelected = copyCard.currentlySelected
                selectedCardsNames.forEach { cardName ->
                    if (card.name == cardName) {
                        if (currentlySelected > 0) {
                            initialCount++
                            currentlySelected--
                        }
                    }
                }
            }
        }
        return initialCount < 10
    }

    fun setUnsavedChanges(unsaved: Boolean) {
        unsavedChanges = unsaved
    }

    /**
     * Closing and cancelling a dialog only hide the overlay; neither changes the deck or the
     * screen.
     */
    override fun onDialogClosed() {
        controller.blackOverlay.setVisible(false)
    }

    override fun onDialogCancelled(resultCode: Int) {
        controller.blackOverlay.setVisible(false)
    }

    /**
     * Only the DISCARD_CHANGES result navigates, using the same steps as the back button when
     * there are no changes. The edits are not saved.
     */
    override fun onDialogConfirmed(resultCode: Int) {
        controller.blackOverlay.setVisible(false)
        if (resultCode == OptionChoice.DISCARD_CHANGES.value) {
            if (!game.containsScreen(MainMenuScreen::class.java)) {
                game.addScreen(MainMenuScreen::class.java, MainMenuScreen(context, game))
            }
            game.setScreen(MainMenuScreen::class.java)
            game.removeScreen(SideDeckScreen::class.java)
        }
    }
}
