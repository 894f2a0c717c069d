/*
 * Applies the rules of a Pazaak-style card match between the device player and either a CPU side
 * or a multiplayer opponent. The match data lives in one GameState, and every display or sound
 * change goes out through GameCallbacks. Sides are chosen by a Boolean firstPlayer; in single
 * player the CPU is the false side, and OpponentAi drives it by calling back through the
 * OpponentActions overrides. A turn runs playCard (draw, record, status) or playHandCard, then
 * checkRoundEnd and maybeSwitchTurnIfDone; when a round closes, checkRoundEnd calls endRound,
 * settleMatch, checkMatchEnd and finishPlayerTurn in that order. Turn flags such as turnDone,
 * pendingPlay and actionTaken are shared with the caller through getters and setters, and
 * multiplayer games persist with saveToDocument where single player calls onTurnChanged.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.math.MathUtils
import ktx.inject.Context
import net.pelvevan.pazaak.ai.OpponentAi
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.bridge.ConnectionListener
import net.pelvevan.pazaak.bridge.GameCallbacks
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.bridge.StorageService
import net.pelvevan.pazaak.model.Card
import net.pelvevan.pazaak.model.CardType
import net.pelvevan.pazaak.model.GameColor
import net.pelvevan.pazaak.model.RoundStatus
import net.pelvevan.pazaak.screen.SaveFile
import net.pelvevan.pazaak.state.GameState
import java.util.ArrayList
import kotlin.math.abs
import kotlin.random.Random

/**
 * Drives a round of play. Applies game rules (cards, turns, round outcomes, match end).
 * Has no UI of its own; produces instructions to be displayed or played by the common logic controller.
 */
class PazaakGameController(
    private val context: Context,
    private val devicePlayerId: String,
    private val commonLogicController: GameCallbacks,
    private val multiplayer: Boolean,
    private val saveDocument: Boolean
) : OpponentAi.OpponentActions {

    /**
     * Set to true by playCard for the device side, or for either side in multiplayer. Cleared by
     * switchTurn, resumeTurn and resetMatch.
     */
    private var pendingPlay = false
    /**
     * Only read and written through isDrawnThisTurn and setDrawnThisTurn.
     */
    private var drawnThisTurn = false
    /**
     * Set by playHandCard after a hand card is played, and checked at its start, so the same turn
     * allows one hand card until setTurnDone or resetMatch clears it. playCard also reads it to
     * decide whether the bust-rescue check runs.
     */
    private var turnDone = false
    /**
     * Set to true by endRound when another round is started; only setRoundOver clears it.
     */
    private var roundOver = false
    /**
     * Raised by disableUnplayableHandCards and consumed once in playHandCard, which writes the
     * cached flags back and lowers it.
     */
    private var needsRefresh = false
    /**
     * Cached copy of gameState.getRoundCount(), refreshed by refreshRoundNumber after turn changes
     * and new rounds.
     */
    private var roundNumber = 0
    /**
     * Guards the long end-of-match sound in settleMatch, so the sound plays once even when the
     * result is shown again on later calls.
     */
    private var matchEnded = false
    /**
     * Set to true whenever the CPU side plays a hand card. OpponentAi reads it through
     * hasPlayedHandCard, and playCard uses it for the CPU side in place of turnDone.
     */
    private var actionTaken = false
    /**
     * Set only by endRound in single player; cleared only through setRoundFinished.
     */
    private var roundFinished = false
    /**
     * Set once from the platform session state by loadPlatformFlag during construction.
     */
    private var bonusEnabled = false

    // Randomly decides which side starts
    private var deviceStartsRound = Random.nextBoolean()

    // Whose turn it is, from the device player's point of view
    private var deviceTurn = deviceStartsRound

    // All game data for this round/match
    private val gameState = GameState(deviceStartsRound, devicePlayerId, context)

    // CPU / opponent strategy
    private val opponentAi = OpponentAi(this, gameState)

    // Hand cards dealt to the device player, re-added by applyPendingCards
    private var pendingCards: MutableList<Card> = ArrayList()

    /**
     * Only read and written through isInteractive and setInteractive.
     */
    private var interactive = true

    // Selected possible-value index for each of the device player's hand cards
    private var cardIndexes = arrayListOf(0, 0, 0, 0)

    // Hand card disabled flags computed when the player is about to bust; applied later by applyCachedFlags
    private var cachedCardFlags: Array<Boolean> = arrayOf(false, false, false, false)

    private val mainDeckValues = listOf("8", "8", "4", "6", "1", "1", "1", "1", "10", "10", "10", "10")
    private val sideDeckValues = listOf("1", "10", "10", "2", "5", "11", "10", "11", "10", "11", "10", "11")

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so bonusEnabled
     * already holds false when loadPlatformFlag runs here. If this block sat above that field, the
     * initializer would reset the flag afterwards.
     */
    init {
        loadPlatformFlag()
    }

    /** Loads the player's saved card deck, or falls back to the default card set. */
    private fun loadSavedDeck(): List<CardType> {
        // Cards are collected in the saved order, so dealStartingHands' indices 0 to 9 address the
        // saved deck positions.
        val result = ArrayList<CardType>()
        val fileName = SaveFile.InternalStorageFileName.fileName
        val storage = context.getProvider(StorageService::class.java).invoke()

        // Falls through to the default deck when storage has no value under this file name.
        if (storage.hasValue(fileName)) {
            val savedCards = storage.loadValues(fileName)
            // Only a saved list of exactly ten names is used. Any other size falls through to the
            // default deck.
            if (savedCards.size == 10) {
                for (cardName in savedCards) {
                    // Each stored name is matched against the name of every known CardType. A name
                    // that matches none becomes null.
                    val card: CardType? = when (cardName) {
                        CardType.Plus1.card.name -> CardType.Plus1
                        CardType.Plus2.card.name -> CardType.Plus2
                        CardType.Plus3.card.name -> CardType.Plus3
                        CardType.Plus4.card.name -> CardType.Plus4
                        CardType.Plus5.card.name -> CardType.Plus5
                        CardType.Plus6.card.name -> CardType.Plus6
                        CardType.Minus1.card.name -> CardType.Minus1
                        CardType.Minus2.card.name -> CardType.Minus2
                        CardType.Minus3.card.name -> CardType.Minus3
                        CardType.Minus4.card.name -> CardType.Minus4
                        CardType.Minus5.card.name -> CardType.Minus5
                        CardType.Minus6.card.name -> CardType.Minus6
                        CardType.PlusMinus1.card.name -> CardType.PlusMinus1
                        CardType.PlusMinus2.card.name -> CardType.PlusMinus2
                        CardType.PlusMinus3.card.name -> CardType.PlusMinus3
                        CardType.PlusMinus4.card.name -> CardType.PlusMinus4
                        CardType.PlusMinus5.card.name -> CardType.PlusMinus5
                        CardType.PlusMinus6.card.name -> CardType.PlusMinus6
                        CardType.PlusMinus1And2.card.name -> CardType.PlusMinus1And2
                        CardType.Double.card.name -> CardType.Double
                        CardType.Flip2And4.card.name -> CardType.Flip2And4
                        CardType.Flip3And6.card.name -> CardType.Flip3And6
                        CardType.Tiebreaker.card.name -> CardType.Tiebreaker
                        else -> null
                    }
                    // Unknown names are skipped rather than replaced, so the returned list can
                    // hold fewer than ten entries.
                    if (card != null) result.add(card)
                }
                return result
            }
        }
        // Reached when there is no saved value or its size is not ten.
        return buildDefaultDeck()
    }

    /** Builds the fixed default deck used when the player hasn't saved a custom one. */
    private fun buildDefaultDeck(): List<CardType> {
        // Ten cards, two each of Plus1 to Plus5, which fills every index dealStartingHands can
        // pick.
        return listOf(
            CardType.Plus1, CardType.Plus1,
            CardType.Plus2, CardType.Plus2,
            CardType.Plus3, CardType.Plus3,
            CardType.Plus4, CardType.Plus4,
            CardType.Plus5, CardType.Plus5
        )
    }

    // ── Hand card flags ─────────────────────────────────────────────────────

    /** Returns the disabled flag of each of the player's four hand cards. */
    private fun computeCardFlags(firstPlayer: Boolean): Array<Boolean> {
        // Reads the used flag of all four slots for the side picked by resolveDeviceFlag. The
        // result is a snapshot that later changes to gameState do not alter.
        val side = resolveDeviceFlag(firstPlayer)
        return arrayOf(
            gameState.isHandCardUsed(side, 0),
            gameState.isHandCardUsed(side, 1),
            gameState.isHandCardUsed(side, 2),
            gameState.isHandCardUsed(side, 3)
        )
    }

    /** Picks a random value from the deck. */
    private fun pickRandomCardValue(): String {
        // MathUtils.random on two ints includes both bounds, so every position from 0 to lastIndex
        // can be chosen.
        val index = MathUtils.random(0, gameState.getUndrawnCards().lastIndex)
        // Reads the undrawn list a second time, so it must not change between these two calls.
        return gameState.getUndrawnCards()[index]
    }

    /**
     * When the player would bust unless a hand card is played, disables every hand card
     * that cannot bring the total back to 20 or below.
     */
    private fun disableUnplayableHandCards(firstPlayer: Boolean) {
        // The snapshot is taken before any flag in this method changes. applyCachedFlags later
        // writes exactly these values back, undoing the temporary disabling done below.
        cachedCardFlags = computeCardFlags(firstPlayer)
        val side = resolveDeviceFlag(firstPlayer)

        // Loops over all four hand slots.
        for (i in 0..3) {
            // A slot already used keeps its flag and is not checked.
            if (cachedCardFlags[i]) continue

            // A plain value card stays enabled if any one of its possible values brings the total
            // to 20 or below.
            if (!gameState.hasSpecialCardInHand(side, i)) {
                // Values are tried in order. A value that fails marks the slot used, and a later
                // value that fits restores the snapshot flag and stops. Example: total 23 with
                // values +3 and -3 gives 26 (disabled), then 20 (enabled again).
                for (regularValue in gameState.getPossibleHandCardValues(side, i)) {
                    if (gameState.getCurrentRoundScore(side) + regularValue.toInt() <= 20) {
                        gameState.setHandCardUsed(side, cachedCardFlags[i], i)
                        break
                    }
                    gameState.setHandCardUsed(side, true, i)
                }
            } else {
                // Special cards are judged by name. A special name other than Double, the two
                // flips and Tiebreaker leaves its slot unchanged.
                val name = gameState.getHandCardName(side, i)
                // Double adds the last played card value once more. Example: total 24 with a last
                // card of 4 gives 28, so the slot is disabled.
                if (name == CardType.Double.card.name) {
                    if (gameState.getCurrentRoundScore(side) + gameState.getLastPlayedCardValue(side).toInt() > 20) {
                        gameState.setHandCardUsed(side, true, i)
                    } else {
                        gameState.setHandCardUsed(side, cachedCardFlags[i], i)
                    }
                } else if (name == CardType.Flip3And6.card.name || name == CardType.Flip2And4.card.name) {
                    // Rebuilds the total from the played cards with the affected magnitudes
                    // negated, the same sum playCpuBestCard and chooseBestCpuCard compute.
                    var flipScore = 0
                    for (card in gameState.getPlayedCards(side)) {
                        val positive = if (card.isPositive) 1 else -1
                        // Flip3And6 negates magnitudes 3 and 6, and Flip2And4 negates magnitudes 2
                        // and 4. All other cards keep their sign.
                        val negated = (name == CardType.Flip3And6.card.name &&
                                (card.magnitude == 3 || card.magnitude == 6)) ||
                                (name == CardType.Flip2And4.card.name &&
                                        (card.magnitude == 2 || card.magnitude == 4))
                        // Example with Flip3And6 and played +8, +6, +9 (total 23): 8 - 6 + 9 = 11,
                        // which is 20 or below, so the slot stays enabled.
                        flipScore += if (negated) positive * card.magnitude * -1
                                     else positive * card.magnitude
                    }
                    if (flipScore <= 20) {
                        gameState.setHandCardUsed(side, cachedCardFlags[i], i)
                    } else {
                        gameState.setHandCardUsed(side, true, i)
                    }
                } else if (name == CardType.Tiebreaker.card.name) {
                    // Tiebreaker values are checked like a plain card's values: the first fitting
                    // value re-enables the slot.
                    for (tbValue in gameState.getPossibleHandCardValues(side, i)) {
                        if (gameState.getCurrentRoundScore(side) + tbValue.toInt() <= 20) {
                            gameState.setHandCardUsed(side, cachedCardFlags[i], i)
                            break
                        }
                        gameState.setHandCardUsed(side, true, i)
                    }
                }
            }
        }

        // The UI is refreshed while the temporary flags are in place, so the player sees only the
        // cards that rescue the total.
        commonLogicController.refreshHandCards()
        // Tells playHandCard to restore the cached flags after the next hand card.
        needsRefresh = true
    }

    /** Draws a random card value for the given player and plays the card sound. */
    private fun takeCardValue(firstPlayer: Boolean): Int {
        // drawCardValue removes the value from the undrawn list before the card is counted and the
        // sound is played.
        val value = drawCardValue(firstPlayer)
        gameState.incrementCardsPlayedInRound(firstPlayer)
        commonLogicController.playSound(SoundEffect.CARD_PLAYED)
        return value
    }

    /** Enables the bonus flag if the platform utilities report it active. */
    private fun loadPlatformFlag() {
        // The session service is looked up from the injection context. isActive is read once here,
        // so later changes to it are not seen.
        val utilities = context.getProvider(SessionCallbacks::class.java).invoke()
        if (utilities.isActive()) {
            bonusEnabled = true
        }
    }

    /**
     * Full CPU turn: evaluates every possible card play (including special cards),
     * picks the lowest resulting total that is at least the target and not over 20, then applies it.
     */
    private fun chooseBestCpuCard(targetScore: Int, beatTarget: Boolean) {
        // Copy of the target so the parameter keeps its value.
        var target = targetScore
        // Passing true raises the target by one, so the CPU must beat the total rather than tie
        // it. The target is then capped at 20. Example: targetScore 17 with beatTarget true means only a total of
        // 18, 19 or 20 qualifies.
        if (beatTarget) target++
        if (target > 20) target = 20

        // Starts above any valid total (at most 20), so the first qualifying total always replaces
        // it.
        var bestValue = 100
        var bestCardSlot = -1
        var bestSubIndex = -1

        // All four CPU hand slots are candidates; bestCardSlot and bestSubIndex remember the
        // winning slot and value position.
        for (cardSlot in 0..3) {
            // Used slots are never candidates.
            if (gameState.isHandCardUsed(false, cardSlot)) continue

            val possibleValues = ArrayList<Int>()

            // One candidate total per possible value. The candidate's position matches the value's
            // position, so bestSubIndex can index the value list below.
            if (!gameState.hasSpecialCardInHand(false, cardSlot)) {
                for (cardValue in gameState.getPossibleHandCardValues(false, cardSlot)) {
                    possibleValues.add(gameState.getCurrentRoundScore(false) + cardValue.toInt())
                }
            } else {
                val specialCardName = gameState.getHandCardName(false, cardSlot)
                when {
                    // Double yields one candidate: the current total plus the last played card
                    // value.
                    specialCardName == CardType.Double.card.name -> {
                        val cardValue = gameState.getLastPlayedCardValue(false).toInt()
                        possibleValues.add(gameState.getCurrentRoundScore(false) + cardValue)
                    }
                    // Tiebreaker yields one candidate per possible value, in list order.
                    specialCardName == CardType.Tiebreaker.card.name -> {
                        for (cardValue in gameState.getPossibleHandCardValues(false, cardSlot)) {
                            possibleValues.add(gameState.getCurrentRoundScore(false) + cardValue.toInt())
                        }
                    }
                    // A flip card yields one candidate: the whole total recomputed with the
                    // flipped signs, not an added value.
                    specialCardName == CardType.Flip3And6.card.name ||
                    specialCardName == CardType.Flip2And4.card.name -> {
                        var flipScore = 0
                        for (card in gameState.getPlayedCards(false)) {
                            val positive = if (card.isPositive) 1 else -1
                            val negated = (specialCardName == CardType.Flip3And6.card.name &&
                                    (card.magnitude == 3 || card.magnitude == 6)) ||
                                    (specialCardName == CardType.Flip2And4.card.name &&
                                            (card.magnitude == 2 || card.magnitude == 4))
                            flipScore += if (negated) positive * card.magnitude * -1
                                         else positive * card.magnitude
                        }
                        possibleValues.add(flipScore)
                    }
                }
            }

            // Keep the lowest total that reaches the target without going over 20
            for (j in possibleValues.indices) {
                val total = possibleValues[j]
                // Example: target 18 with candidates 17, 19 and 21. 17 is below the target, 21 is
                // over 20, and 19 becomes the best. A later candidate must be strictly lower to
                // replace it.
                if (target <= total && 20 >= total && total < bestValue) {
                    bestValue = total
                    bestSubIndex = j
                    bestCardSlot = cardSlot
                }
            }
        }

        // Apply the chosen card
        val specialName = gameState.getHandCardName(false, bestCardSlot)
        // isRegular is true for every card except the two flip cards, including Double and
        // Tiebreaker.
        val isRegular = specialName != CardType.Flip3And6.card.name &&
                        specialName != CardType.Flip2And4.card.name

        if (isRegular) {
            // Resolve which value string to use and how the played card is shown
            val selectedValue: String
            val isTiebreaker: Boolean
            val isSpecial: Boolean
            val hasMultipleValues: Boolean
            // Double replays the last played value, and Tiebreaker takes the value at
            // bestSubIndex. Any other special name is recorded as 0.
            if (gameState.hasSpecialCardInHand(false, bestCardSlot)) {
                when (specialName) {
                    CardType.Double.card.name -> {
                        selectedValue = gameState.getLastPlayedCardValue(false)
                        isTiebreaker = false
                        isSpecial = true
                        hasMultipleValues = false
                    }
                    CardType.Tiebreaker.card.name -> {
                        selectedValue = gameState.getPossibleHandCardValues(false, bestCardSlot)[bestSubIndex]
                        isTiebreaker = true
                        isSpecial = true
                        hasMultipleValues = true
                    }
                    else -> {
                        selectedValue = "0"
                        isTiebreaker = false
                        isSpecial = true
                        hasMultipleValues = false
                    }
                }
            } else {
                val list = gameState.getPossibleHandCardValues(false, bestCardSlot)
                selectedValue = list[bestSubIndex]
                isTiebreaker = false
                isSpecial = false
                hasMultipleValues = list.size > 1
            }
            // The value string passes through toInt and back, so the stored value has a plain
            // integer form.
            gameState.setJustPlayedCardValue(false, selectedValue.toInt().toString())
            // addMove stores magnitude and sign apart. Example: -3 is recorded as 3 with "-"; 0 or
            // above gets "+".
            gameState.addMove(false, true, isTiebreaker, abs(selectedValue.toInt()),
                if (selectedValue.toInt() >= 0) "+" else "-", isSpecial, hasMultipleValues)
        } else {
            if (specialName == CardType.Flip3And6.card.name) {
                // true flips 3s and 6s, false flips 2s and 4s. The move is then recorded as a
                // special card of value 0.
                toggleCardSigns(false, true)
            } else {
                toggleCardSigns(false, false)
            }
            gameState.setJustPlayedCardValue(false, "0")
            gameState.addMove(false, true, false, 0, "+", true, false)
        }

        // The status must be updated before checkRoundEnd, which reads it to decide whether the
        // round ends.
        updateRoundStatus(false, true)
        checkRoundEnd(false)
        commonLogicController.showHandCardPlayed(bestCardSlot, false)
        // The slot is marked used after showHandCardPlayed has been told which slot was played.
        gameState.setHandCardUsed(false, true, bestCardSlot)
        // Lets OpponentAi see through hasPlayedHandCard that a hand card went down this turn.
        actionTaken = true
    }

    /** The CPU plays the tiebreaker value that brings its total highest without going over 20. */
    private fun playBestTiebreaker() {
        // -1 slot and index mean nothing has been chosen yet.
        var bestCardSlot = -1
        var bestSubIndex = -1
        var bestValue = -1

        // Scans all four CPU slots for an unused Tiebreaker.
        for (cardSlot in 0..3) {
            if (gameState.isHandCardUsed(false, cardSlot)) continue
            // Only Tiebreaker cards are considered here.
            if (gameState.getHandCardName(false, cardSlot) != CardType.Tiebreaker.card.name) continue

            // Example: total 18 with values +1, -1 and +2 gives 19, 17 and 20. 20 is the highest
            // not over 20, so it is picked.
            val values = gameState.getPossibleHandCardValues(false, cardSlot)
            for (j in values.indices) {
                val value = values[j].toInt()
                val total = gameState.getCurrentRoundScore(false) + value
                // Keep the highest total that does not go over 20
                if (bestValue + 1 <= total && 20 >= total) {
                    bestValue = gameState.getCurrentRoundScore(false) + value
                    bestCardSlot = cardSlot
                    bestSubIndex = j
                }
            }
        }

        // The value at the chosen slot and position is replayed here. Its total was computed in
        // the loop above.
        val tbCardValue = gameState.getPossibleHandCardValues(false, bestCardSlot)[bestSubIndex]
        // Recorded like any hand card: a normalised value string, then a move with tiebreaker,
        // special and multi-value flags set.
        gameState.setJustPlayedCardValue(false, tbCardValue.toInt().toString())
        gameState.addMove(false, true, true, abs(tbCardValue.toInt()),
            if (tbCardValue.toInt() >= 0) "+" else "-", true, true)
        // Status, round end, display and used flag follow the same order as in playCpuBestCard.
        updateRoundStatus(false, true)
        checkRoundEnd(false)
        commonLogicController.showHandCardPlayed(bestCardSlot, false)
        gameState.setHandCardUsed(false, true, bestCardSlot)
        actionTaken = true

        // Let the opponent AI go on while the CPU is still playing
        if (gameState.getCurrentState(false) == RoundStatus.STILL_PLAYING) {
            // Hands control back to OpponentAi, which may call another OpponentActions method on
            // this controller.
            opponentAi.decideTurn()
        }
    }

    /** The CPU stands. */
    private fun standPlayer() {
        // Unlike stand(), this also shows the total in the CPU's text.
        gameState.setCurrentState(false, RoundStatus.STOOD)
        // Example: total 18 appends "STOOD (18)" on a new line.
        commonLogicController.appendPlayerText(false, "\nSTOOD (" + gameState.getCurrentRoundScore(false) + ")", true)
    }

    // ── Turn prompts ─────────────────────────────────────────────────────────

    /** Enables ending the turn if the player hasn't busted and is still playing. */
    private fun promptPlayerTurn(firstPlayer: Boolean) {
        // A total of 21 or more, or any status other than STILL_PLAYING, leaves the end-turn
        // button as it is.
        if (gameState.getCurrentRoundScore(firstPlayer) >= 21 || gameState.getCurrentState(firstPlayer) != RoundStatus.STILL_PLAYING) return
        // Only enables; warnBustRisk and finishPlayerTurn are the ones that disable it.
        commonLogicController.setEndTurnEnabled(true)
    }

    /** Checks if either player has won 3 rounds, ending the match. */
    private fun checkMatchEnd() {
        // Three won rounds ends the match for either side.
        val device = gameState.isDevicePlayer(devicePlayerId)
        // setGameFinished marks the match finished; settleMatch, called just before in
        // checkRoundEnd, shows the result.
        if (gameState.getWonSets(device) >= 3 || gameState.getWonSets(!device) >= 3) {
            gameState.setGameFinished()
        }
    }

    // ── Turn management ──────────────────────────────────────────────────────

    /** Statuses in which a player has not busted and need not play a card. */
    private fun getContinuingStates(): Array<RoundStatus> =
        arrayOf(RoundStatus.STILL_PLAYING, RoundStatus.STOOD, RoundStatus.GOAL_REACHED)

    /** Swaps whose turn it is, saves state if applicable, and notifies the logic controller. */
    private fun switchTurn() {
        // The local deviceTurn flag and gameState's first-player flag are both toggled, so they
        // must start in step.
        deviceTurn = !deviceTurn

        // Reads the current flag so the stored turn can be inverted.
        val firstPlayersTurn = gameState.isFirstPlayersTurn()
        gameState.setCurrentlyFirstPlayersTurn(!firstPlayersTurn)

        // A multiplayer game saves after every turn change. Single player reports the new turn instead.
        if (multiplayer) {
            // Saves only while neither side has more than 3 won rounds.
            if (canContinueMatch()) {
                gameState.saveToDocument(saveDocument)
            }
        } else {
            // Reports the turn after the toggle.
            commonLogicController.onTurnChanged(gameState.isFirstPlayersTurn())
        }

        // A new turn starts with no pending draw, and the cached round number is refreshed.
        pendingPlay = false
        refreshRoundNumber()
    }

    /**
     * CPU turn: iterates all hand cards, finds the play that brings its total highest
     * without going over 20, then applies that card.
     */
    private fun playCpuBestCard() {
        // Same selection rule as playBestTiebreaker, extended to every kind of hand card.
        var bestCardSlot = -1
        var bestValue = -1
        var bestSubIndex = -1

        // Loops over all four CPU slots, skipping used ones.
        for (cardSlot in 0..3) {
            if (gameState.isHandCardUsed(false, cardSlot)) continue

            // Plain value cards add one candidate total per possible value.
            if (!gameState.hasSpecialCardInHand(false, cardSlot)) {
                val values = gameState.getPossibleHandCardValues(false, cardSlot)
                for (j in values.indices) {
                    val value = values[j].toInt()
                    val total = gameState.getCurrentRoundScore(false) + value
                    // bestValue + 1 <= total is the same as total > bestValue, so the highest total not
                    // over 20 wins, and the first slot wins ties. Starting at -1 lets any total of
                    // 0 or more qualify.
                    if (bestValue + 1 <= total && 20 >= total) {
                        // The total is recomputed here; it equals the total tested just above.
                        bestValue = gameState.getCurrentRoundScore(false) + value
                        bestSubIndex = j
                        bestCardSlot = cardSlot
                    }
                }
            } else {
                // Special cards are compared by name. Names other than Double, Tiebreaker and the
                // two flips add no candidate.
                val specialCardName = gameState.getHandCardName(false, cardSlot)
                when {
                    specialCardName == CardType.Double.card.name -> {
                        // Example: total 15 with a last card of 5 gives 20 and beats any lower
                        // candidate.
                        val value = gameState.getLastPlayedCardValue(false).toInt()
                        val total = gameState.getCurrentRoundScore(false) + value
                        if (bestValue + 1 <= total && 20 >= total) {
                            bestValue = gameState.getCurrentRoundScore(false) + value
                            bestCardSlot = cardSlot
                            bestSubIndex = 0
                        }
                    }
                    specialCardName == CardType.Tiebreaker.card.name -> {
                        val values = gameState.getPossibleHandCardValues(false, cardSlot)
                        for (j in values.indices) {
                            val value = values[j].toInt()
                            val total = gameState.getCurrentRoundScore(false) + value
                            if (bestValue + 1 <= total && 20 >= total) {
                                bestValue = gameState.getCurrentRoundScore(false) + value
                                bestSubIndex = j
                                bestCardSlot = cardSlot
                            }
                        }
                    }
                    // The flip candidate is the recomputed total from the played cards, compared
                    // like any other total.
                    specialCardName == CardType.Flip3And6.card.name ||
                    specialCardName == CardType.Flip2And4.card.name -> {
                        var flipScore = 0
                        for (card in gameState.getPlayedCards(false)) {
                            val positive = if (card.isPositive) 1 else -1
                            val negated = (specialCardName == CardType.Flip3And6.card.name &&
                                    (card.magnitude == 3 || card.magnitude == 6)) ||
                                    (specialCardName == CardType.Flip2And4.card.name &&
                                            (card.magnitude == 2 || card.magnitude == 4))
                            flipScore += if (negated) positive * card.magnitude * -1
                                         else positive * card.magnitude
                        }
                        // Example: played +8, +6, +9 under Flip3And6 gives 11, which qualifies
                        // only if no earlier candidate reached 11 or more.
                        if (bestValue + 1 <= flipScore && 20 >= flipScore) {
                            bestValue = flipScore
                            bestCardSlot = cardSlot
                            bestSubIndex = 0
                        }
                    }
                }
            }
        }

        if (bestCardSlot == -1) return  // no playable card found

        // The winning slot's name decides how the move is applied.
        val bestCardName = gameState.getHandCardName(false, bestCardSlot)
        // wantsFlip is true for every card except the two flip cards, so the first branch below
        // handles value, Double and Tiebreaker cards.
        val wantsFlip = bestCardName != CardType.Flip3And6.card.name &&
                        bestCardName != CardType.Flip2And4.card.name

        val cardValueStr: String
        val isTiebreaker: Boolean
        val isSpecial: Boolean
        val hasMultipleValues: Boolean

        // Value cards record a signed move; the else branch flips signs and records a 0 move.
        if (wantsFlip) {
            if (gameState.hasSpecialCardInHand(false, bestCardSlot)) {
                when (bestCardName) {
                    CardType.Double.card.name -> {
                        isTiebreaker = false
                        isSpecial = true
                        hasMultipleValues = false
                        cardValueStr = gameState.getLastPlayedCardValue(false)
                    }
                    CardType.Tiebreaker.card.name -> {
                        isTiebreaker = true
                        isSpecial = true
                        hasMultipleValues = true
                        cardValueStr = gameState.getPossibleHandCardValues(false, bestCardSlot)[bestSubIndex]
                    }
                    else -> {
                        isTiebreaker = false
                        isSpecial = true
                        hasMultipleValues = false
                        cardValueStr = "0"
                    }
                }
            } else {
                // bestSubIndex was stored as a position in this same value list.
                val list = gameState.getPossibleHandCardValues(false, bestCardSlot)
                cardValueStr = list[bestSubIndex]
                isTiebreaker = false
                isSpecial = false
                hasMultipleValues = list.size > 1
            }
            // Sign and magnitude are split as in the other play paths: -2 becomes 2 with "-".
            gameState.setJustPlayedCardValue(false, cardValueStr.toInt().toString())
            gameState.addMove(false, true, isTiebreaker, abs(cardValueStr.toInt()),
                if (cardValueStr.toInt() >= 0) "+" else "-", isSpecial, hasMultipleValues)
        } else {
            if (bestCardName == CardType.Flip3And6.card.name) {
                toggleCardSigns(false, true)
            } else {
                toggleCardSigns(false, false)
            }
            // A flip is recorded as a special move of value 0 after the played cards' signs are
            // changed.
            gameState.setJustPlayedCardValue(false, "0")
            gameState.addMove(false, true, false, 0, "+", true, false)
        }

        // Same finishing order as chooseBestCpuCard: status, round end, display, used flag, action
        // flag.
        updateRoundStatus(false, true)
        checkRoundEnd(false)
        commonLogicController.showHandCardPlayed(bestCardSlot, false)
        gameState.setHandCardUsed(false, true, bestCardSlot)
        actionTaken = true
    }

    /** Applies the hand card disabled flags to the player's hand cards. */
    private fun applyCardFlags(flags: Array<Boolean>, firstPlayer: Boolean) {
        // In multiplayer the flags always go to the device player's side, whatever firstPlayer is.
        val side = resolveDeviceFlag(firstPlayer)
        // One entry per hand slot, in slot order.
        for (i in flags.indices) {
            gameState.setHandCardUsed(side, flags[i], i)
        }
    }

    /**
     * Ends the round: determines the winner, records the round,
     * and starts a new round if no one has won 3 yet.
     */
    private fun endRound() {
        // device is the GameState side that belongs to the device player, and every result message
        // is worded from that side.
        val device = gameState.isDevicePlayer(devicePlayerId)

        // Branches are checked in order: busts, then nine cards, then higher total, then
        // tiebreakers, then a plain draw. Example: both on 19, only the opponent played a
        // tiebreaker, so the opponent wins. If both busted, the device's bust is checked first and
        // the opponent wins.
        when {
            gameState.getCurrentState(device) == RoundStatus.BUSTED ->
                showOpponentWon(device, "(You have busted.)")
            gameState.getCurrentState(!device) == RoundStatus.BUSTED ->
                showPlayerWon(device, "(Opponent has busted.)")
            // More than 8 moves means 9 or more cards were played without busting.
            gameState.getMoveCount(device) > 8 ->
                showPlayerWon(device, "(Played 9 cards without busting.)")
            gameState.getMoveCount(!device) > 8 ->
                showOpponentWon(device, "(Played 9 cards without busting.)")
            gameState.getCurrentRoundScore(device) > gameState.getCurrentRoundScore(!device) ->
                showPlayerWon(device, "(You have a higher value.)")
            gameState.getCurrentRoundScore(device) < gameState.getCurrentRoundScore(!device) ->
                showOpponentWon(device, "(Opponent has higher value.)")
            gameState.isTiebreaker(device) && !gameState.isTiebreaker(!device) ->
                showPlayerWon(device, "(You played a tie breaker.)")
            !gameState.isTiebreaker(device) && gameState.isTiebreaker(!device) ->
                showOpponentWon(device, "(Opponent played a tie breaker.)")
            gameState.isTiebreaker(device) || gameState.isTiebreaker(!device) ->
                showDraw("(Both played tie breakers.)")
            else -> showDraw("(Both ended with same value.)")
        }

        // The round is archived before startNewRound, so it is stored with its final totals and
        // statuses.
        gameState.finishCurrentRound()

        // If neither player won the match, start the next round
        if (gameState.getWonSets(device) < 3 && gameState.getWonSets(!device) < 3) {
            // A new round is started only while both sides have fewer than 3 wins. Once a side
            // reaches 3, the finished round stays the last one.
            gameState.startNewRound()
            refreshRoundNumber()
            // Set only when another round begins; the caller clears it through setRoundOver.
            roundOver = true
            // Single player marks the round finished here and again below, so it is set whether or
            // not the match is over.
            if (!multiplayer) {
                roundFinished = true
            }
        }

        // Multiplayer never sets roundFinished in this method.
        if (!multiplayer) {
            roundFinished = true
        }
    }

    /** Disables ending the turn when the player will bust unless a hand card is played. */
    private fun warnBustRisk(firstPlayer: Boolean) {
        // In single player only the device side (firstPlayer true) loses the end-turn button.
        val nearBust = if (multiplayer) {
            // In multiplayer either side can lose the button, since both are driven through the
            // UI.
            gameState.getCurrentState(firstPlayer) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED
        } else {
            firstPlayer && gameState.getCurrentState(firstPlayer) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED
        }
        if (nearBust) {
            commonLogicController.setEndTurnEnabled(false)
        }
    }

    // ── Card and round-status helpers ────────────────────────────────────────

    /** Picks a random card value and removes it from the deck. */
    private fun drawCardValue(firstPlayer: Boolean): Int {
        // The drawn value is removed from the undrawn list, so the next pick comes from what is
        // left.
        val valueStr = pickRandomCardValue()
        val value = valueStr.toInt()
        // Removes by value string, the same string pickRandomCardValue returned.
        gameState.removeUndrawnCard(valueStr)
        return value
    }

    /** Updates a player's RoundStatus based on their current total and opponent's state. */
    private fun updateRoundStatus(firstPlayer: Boolean, afterHandCard: Boolean) {
        // The first matching branch decides the status.
        val newStatus: RoundStatus
        when {
            // Over 20 is a bust unless this is a draw (afterHandCard false) and canStayUnderLimit
            // reports a rescue. Example: 22 after a draw with a rescue available gives
            // WILL_BUST_IF_CARD_NOT_PLAYED, but 22 after a hand card gives BUSTED.
            gameState.getCurrentRoundScore(firstPlayer) > 20 -> {
                // After a hand card no second rescue is offered.
                if (!afterHandCard && gameState.canStayUnderLimit(firstPlayer)) {
                    newStatus = RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED
                } else {
                    newStatus = RoundStatus.BUSTED
                }
            }
            // Exactly 20 is GOAL_REACHED even if the opponent has not finished.
            gameState.getCurrentRoundScore(firstPlayer) == 20 -> newStatus = RoundStatus.GOAL_REACHED
            // Nine or more moves at 20 or below ends this side's play as STOOD.
            gameState.getMoveCount(firstPlayer) > 8 && gameState.getCurrentRoundScore(firstPlayer) <= 20 -> newStatus = RoundStatus.STOOD
            // A busted opponent makes this side stand at once.
            gameState.getCurrentState(!firstPlayer) == RoundStatus.BUSTED -> newStatus = RoundStatus.STOOD
            // Standing ahead of a stood opponent, e.g. 18 against 17, means no more cards are
            // needed.
            gameState.getCurrentState(!firstPlayer) == RoundStatus.STOOD && gameState.getCurrentRoundScore(firstPlayer) > gameState.getCurrentRoundScore(!firstPlayer) ->
                newStatus = RoundStatus.STOOD
            // Equal totals against a stood opponent end play only when this side alone has played
            // a tiebreaker.
            gameState.getCurrentState(!firstPlayer) == RoundStatus.STOOD && gameState.getCurrentRoundScore(firstPlayer) == gameState.getCurrentRoundScore(!firstPlayer) &&
                    gameState.isTiebreaker(firstPlayer) && !gameState.isTiebreaker(!firstPlayer) -> newStatus = RoundStatus.STOOD
            else -> newStatus = RoundStatus.STILL_PLAYING
        }
        // Stored as the side's status for the current round; checkRoundEnd and the turn logic read
        // it.
        gameState.setCurrentState(firstPlayer, newStatus)
    }

    /** Flips the sign of played 3/6 cards (threesAndSixes true) or 2/4 cards (threesAndSixes false) for the given player. */
    private fun toggleCardSigns(firstPlayer: Boolean, threesAndSixes: Boolean) {
        // Works on the played cards in order, so each index matches the move index that
        // setMoveSign expects.
        val list = gameState.getPlayedCards(firstPlayer)
        val size = list.size
        // The size is read once; the list is not resized inside the loop.
        for (index in 0 until size) {
            val card = list[index]
            val shouldToggle = if (threesAndSixes) {
                card.magnitude == 3 || card.magnitude == 6
            } else {
                card.magnitude == 2 || card.magnitude == 4
            }
            if (shouldToggle) {
                // Stores the opposite of the card's current sign, so playing the same flip twice
                // restores it.
                gameState.setMoveSign(firstPlayer, index, !card.isPositive)
            }
        }
    }

    /** Records the round for the opponent of [firstPlayer] and plays the negative sound. */
    private fun showOpponentWon(firstPlayer: Boolean, explanation: String) {
        // The round is counted only if hasSetsRemaining allows it for the opponent side.
        if (gameState.hasSetsRemaining(!firstPlayer)) {
            gameState.incrementWonSets(!firstPlayer)
        }
        // The text is worded for the device player, since endRound passes the device side in as
        // firstPlayer.
        commonLogicController.showRoundResult("OPPONENT WON", explanation, GameColor.RED.color)
        commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
    }

    /** Returns true if neither player has more than 3 rounds won. */
    private fun canContinueMatch(): Boolean =
        gameState.getWonSets(true) <= 3 && gameState.getWonSets(false) <= 3

    /** Records the round for [firstPlayer] and plays the positive sound. */
    private fun showPlayerWon(firstPlayer: Boolean, explanation: String) {
        // The round is counted only if hasSetsRemaining allows it for this side.
        if (gameState.hasSetsRemaining(firstPlayer)) {
            gameState.incrementWonSets(firstPlayer)
        }
        // Shown in dark green with the short positive sound.
        commonLogicController.showRoundResult("YOU WON", explanation, GameColor.DARK_GREEN.color)
        commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
    }

    /** Shows a draw overlay and plays the neutral sound. */
    private fun showDraw(explanation: String) {
        // A draw adds no round win to either side.
        commonLogicController.showRoundResult("DRAW", explanation, GameColor.WHITE.color)
        commonLogicController.playSound(SoundEffect.NEUTRAL_SHORT)
    }

    // ── Public getters ────────────────────────────────────────────────────────

    fun isTurnDone(): Boolean = turnDone
    /**
     * True from endRound starting a new round until setRoundOver clears it.
     */
    fun isRoundOver(): Boolean = roundOver
    fun isPendingPlay(): Boolean = pendingPlay
    fun isDrawnThisTurn(): Boolean = drawnThisTurn
    fun isNeedsRefresh(): Boolean = needsRefresh
    /**
     * Returns the controller's own GameState, so changes made through it affect this controller.
     */
    fun getGameState(): GameState = gameState
    fun isInteractive(): Boolean = interactive
    fun isMultiplayer(): Boolean = multiplayer
    /**
     * The same OpponentAi instance that calls back into this controller.
     */
    fun getOpponentAi(): OpponentAi = opponentAi
    fun isRoundFinished(): Boolean = roundFinished
    fun getRoundNumber(): Int = roundNumber
    fun isBonusEnabled(): Boolean = bonusEnabled
    /**
     * Returns the live list, so selections the caller writes into it are the indexes playHandCard
     * reads.
     */
    fun getCardIndexes(): ArrayList<Int> = cardIndexes

    /**
     * In a multiplayer game this ignores firstPlayer and always returns the device player's side; in single player
     * firstPlayer is used as given. Every method that maps firstPlayer through here therefore acts on the device
     * player's cards in multiplayer play.
     */
    fun resolveDeviceFlag(firstPlayer: Boolean): Boolean = if (multiplayer) gameState.isDevicePlayer(devicePlayerId) else firstPlayer

    // ── Match lifecycle ──────────────────────────────────────────────────────

    /** Shows the game result once a player has won 3 rounds or the opponent quit. */
    fun settleMatch() {
        // Checked in order: a side with 3 wins first, then a quit by the device player's opponent.
        // If neither holds, nothing is shown.
        val device = gameState.isDevicePlayer(devicePlayerId)
        when {
            // Either side at 3 or more wins decides the game.
            gameState.getWonSets(device) >= 3 || gameState.getWonSets(!device) >= 3 -> {
                // More wins for the device side means GAME WON; otherwise GAME LOST.
                if (gameState.getWonSets(device) > gameState.getWonSets(!device)) {
                    commonLogicController.showGameResult("GAME WON", GameColor.DARK_GREEN.color, "(You won 3 rounds.)")
                    // The result may be shown again, but the long sound plays once per controller.
                    if (!matchEnded) {
                        commonLogicController.playSound(SoundEffect.POSITIVE_LONG)
                        matchEnded = true
                    }
                } else {
                    commonLogicController.showGameResult("GAME LOST", GameColor.RED.color, "(Opponent won 3 rounds.)")
                    if (!matchEnded) {
                        commonLogicController.playSound(SoundEffect.NEGATIVE_LONG)
                        matchEnded = true
                    }
                }
                commonLogicController.onGameOver()
            }
            // Only reached when no side has 3 wins, so a quit after a decided match does not
            // change the shown result.
            gameState.hasQuit(!device) -> {
                commonLogicController.showGameResult("GAME WON", GameColor.DARK_GREEN.color, "(Opponent quit the game.)")
                commonLogicController.onGameOver()
                if (!matchEnded) {
                    commonLogicController.playSound(SoundEffect.POSITIVE_LONG)
                    matchEnded = true
                }
            }
        }
    }

    /**
     * The device player's turn is worked out from the first player's id. When the first player is
     * up, the device must be that player; otherwise it must not be.
     */
    fun isDevicePlayerTurn(): Boolean =
        if (gameState.isCurrentlyFirstPlayersTurn()) devicePlayerId == gameState.getFirstPlayerId() else devicePlayerId != gameState.getFirstPlayerId()

    fun finishPlayerTurn() {
        // Closes the turn controls and shows the round result with the next-round button enabled.
        commonLogicController.setEndTurnEnabled(false)
        commonLogicController.setStandEnabled(false)
        commonLogicController.setNextRoundEnabled(true)
        commonLogicController.setRoundResultVisible(true)
    }

    fun finishCpuTurn() {
        // Runs the CPU's highest-total play. Unlike playBestCard, it does not call OpponentAi
        // again.
        playCpuBestCard()
    }

    // ── OpponentAi.OpponentActions implementation ────────────────────────────

    override fun stand() = forceStand(false)

    fun applyPendingCards(firstPlayer: Boolean) {
        // Cards are re-added only when this side holds no hand cards, so a non-empty hand is never
        // doubled.
        if (!gameState.hasHandCards(firstPlayer)) {
            for (card in pendingCards) {
                // Each stored card is re-added with its special flag, name and possible values.
                gameState.addHandCard(firstPlayer, card.isSpecialCard, card.name, card.possibleCardValues as ArrayList<String>)
            }
        }
    }

    /**
     * Stands the CPU and also shows its total, unlike stand(), which only sets the status.
     */
    override fun standWithTotal() = standPlayer()

    /** Plays hand card [handCardIndex] of player [firstPlayer] with its selected value. */
    fun playHandCard(firstPlayer: Boolean, handCardIndex: Int) {
        if (turnDone) return
        // A card is refused once a hand card has been played this turn (turnDone). It is also
        // refused if firstPlayer is neither playing nor in the rescue state while the opponent is not
        // STILL_PLAYING.
        if (gameState.getCurrentState(firstPlayer) != RoundStatus.STILL_PLAYING &&
            gameState.getCurrentState(firstPlayer) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED &&
            gameState.getCurrentState(!firstPlayer) != RoundStatus.STILL_PLAYING) return

        // The card name decides between a signed value move and a sign flip.
        val cardName = gameState.getHandCardName(firstPlayer, handCardIndex)
        // isSpecial is true for every card except the two flip cards, so the first branch handles
        // value, Double and Tiebreaker cards.
        val isSpecial = cardName != CardType.Flip3And6.card.name && cardName != CardType.Flip2And4.card.name

        val value: String
        val hasSpecialValue: Boolean
        val isTiebreaker: Boolean
        val hasMultipleValues: Boolean
        val isAutoPlayed: Boolean

        if (isSpecial) {
            when {
                gameState.hasSpecialCardInHand(firstPlayer, handCardIndex) -> {
                    when {
                        cardName == CardType.Double.card.name -> {
                            value = gameState.getLastPlayedCardValue(firstPlayer)
                            hasSpecialValue = true
                            isTiebreaker = false
                            hasMultipleValues = false
                            isAutoPlayed = true
                        }
                        cardName == CardType.Tiebreaker.card.name -> {
                            // The value comes from the selected position for this slot in
                            // cardIndexes, which the caller sets through getCardIndexes.
                            value = gameState.getPossibleHandCardValues(firstPlayer, handCardIndex)[cardIndexes[handCardIndex]]
                            isTiebreaker = true
                            hasSpecialValue = true
                            hasMultipleValues = true
                            isAutoPlayed = true
                        }
                        else -> {
                            value = "0"
                            hasSpecialValue = true
                            isTiebreaker = false
                            hasMultipleValues = false
                            isAutoPlayed = true
                        }
                    }
                }
                else -> {
                    val list = gameState.getPossibleHandCardValues(firstPlayer, handCardIndex)
                    // Example: values ["-3", "3"] with index 1 selected plays 3. hasMultipleValues
                    // is true because the list has two entries.
                    value = list[cardIndexes[handCardIndex]]
                    hasSpecialValue = false
                    isTiebreaker = false
                    hasMultipleValues = list.size > 1
                    isAutoPlayed = true
                }
            }
            // The played value is stored for later Double cards, then the move is recorded with
            // its sign split off.
            gameState.setJustPlayedCardValue(firstPlayer, value.toInt().toString())
            gameState.addMove(firstPlayer, isAutoPlayed, isTiebreaker, abs(value.toInt()),
                if (value.toInt() >= 0) "+" else "-", hasSpecialValue, hasMultipleValues)
        } else {
            if (cardName == CardType.Flip3And6.card.name) {
                toggleCardSigns(firstPlayer, true)
            } else {
                toggleCardSigns(firstPlayer, false)
            }
            gameState.setJustPlayedCardValue(firstPlayer, "0")
            gameState.addMove(firstPlayer, true, false, 0, "+", true, false)
        }

        // afterHandCard is true here, so a total over 20 becomes BUSTED rather than the rescue
        // state.
        updateRoundStatus(firstPlayer, true)
        // turnDone is still false at this point, because it is set only at the end of this method.
        if (!turnDone && gameState.getCurrentState(firstPlayer) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED) {
            disableUnplayableHandCards(firstPlayer)
        }
        // disableUnplayableHandCards sets needsRefresh. This writes back the flags it cached and clears the
        // request so it runs once.
        if (needsRefresh) {
            // Restores the flags snapshot from disableUnplayableHandCards and refreshes the hand
            // display.
            applyCachedFlags(firstPlayer)
            needsRefresh = false
        }
        // The played slot is marked used after the cached flags are written back, so the restore
        // does not re-enable it.
        gameState.markHandCardUsed(firstPlayer, handCardIndex)
        // Then end-turn is enabled if still allowed, the round end is checked, and the turn passes
        // if this side finished.
        promptPlayerTurn(firstPlayer)
        checkRoundEnd(firstPlayer)
        maybeSwitchTurnIfDone(firstPlayer)
        // Blocks further hand cards until the caller clears turnDone.
        turnDone = true
        // Stamps the time of this move in the game state.
        gameState.updateLastMoveDateTime()
    }

    /**
     * The CPU passing changes no state here.
     */
    override fun pass() {}

    /**
     * After the play, OpponentAi may decide again, so AI and controller keep alternating until the
     * CPU's status leaves STILL_PLAYING or the AI picks an action that does not call back.
     */
    override fun playBestCard() {
        playCpuBestCard()
        // Checks the CPU side's status after the card and the round-end check.
        if (gameState.getCurrentState(false) == RoundStatus.STILL_PLAYING) {
            opponentAi.decideTurn()
        }
    }

    /**
     * Ends the match once a side has 3 wins, or closes the game if the device player's opponent
     * quit. Otherwise it does nothing.
     */
    fun finishMatchWithAds(firstPlayer: Boolean) {
        // In multiplayer this is always the device player's side.
        val side = resolveDeviceFlag(firstPlayer)
        when {
            // Either side at 3 or more wins finishes the match.
            gameState.getWonSets(side) >= 3 || gameState.getWonSets(!side) >= 3 -> {
                // Marked finished before the save, so the saved document carries it.
                gameState.setGameFinished()
                if (multiplayer) {
                    if (canContinueMatch()) {
                        gameState.saveToDocument(saveDocument)
                    }
                } else {
                    // Single player reports false as the current turn here in place of saving.
                    commonLogicController.onTurnChanged(false)
                }
                // When this side has won, closing the game and resuming the music wait for
                // ConnectionListener.showInterstitialAd.
                if (gameState.getWonSets(side) >= 3) {
                    val runnable = Runnable {
                        commonLogicController.closeGame()
                        commonLogicController.resumeMusic()
                    }
                    // The runnable is handed to the connection listener, and the method returns at
                    // once without waiting for it.
                    context.getProvider(ConnectionListener::class.java).invoke().showInterstitialAd(runnable)
                    return
                }
                // A getGamesUntilAd() of 0 or less also defers onGameFinished, closing the game and resuming the
                // music until the ad is done. Otherwise onGameFinished and closeGame run at once
                // without resumeMusic.
                if (context.getProvider(SessionCallbacks::class.java).invoke().getGamesUntilAd() <= 0) {
                    val runnable2 = Runnable {
                        context.getProvider(SessionCallbacks::class.java).invoke().onGameFinished()
                        commonLogicController.closeGame()
                        commonLogicController.resumeMusic()
                    }
                    context.getProvider(ConnectionListener::class.java).invoke().showInterstitialAd(runnable2)
                    return
                }
                context.getProvider(SessionCallbacks::class.java).invoke().onGameFinished()
                commonLogicController.closeGame()
            }
            // A quit by the other side only closes the game, with no ad and no onGameFinished.
            gameState.hasQuit(!side) -> {
                commonLogicController.closeGame()
            }
        }
    }

    /**
     * Lets OpponentAi request the highest tiebreaker play.
     */
    override fun playTiebreaker() {
        playBestTiebreaker()
    }

    /**
     * Reports actionTaken, which the CPU plays set and setHandCardPlayed clears.
     */
    override fun hasPlayedHandCard(): Boolean = actionTaken

    /**
     * Ends the turn without drawing.
     */
    fun passTurn(firstPlayer: Boolean) {
        val side = resolveDeviceFlag(firstPlayer)
        // The turn passes only if this side is not waiting on a rescue card and the other side is
        // still playing. Example: a device total of 23 in the rescue state must play a hand card
        // first.
        if (gameState.getCurrentState(side) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED &&
            gameState.getCurrentState(!side) == RoundStatus.STILL_PLAYING) {
            switchTurn()
        }
    }

    /**
     * The CPU holding the round changes no state here.
     */
    override fun holdRound() {}

    /**
     * Re-applies the dealt hand if needed, then runs playCard's status steps without drawing.
     * afterHandCard is false, so a total over 20 can still enter the rescue state.
     */
    fun refreshAfterDraw(firstPlayer: Boolean) {
        // Restores the device's dealt hand cards if this side currently holds none.
        applyPendingCards(firstPlayer)
        updateRoundStatus(firstPlayer, false)
        checkRoundEnd(firstPlayer)
        maybeSwitchTurnIfDone(firstPlayer)
    }

    /**
     * Plays the lowest total that reaches targetScore, or beats it when beatTarget is true.
     */
    override fun playCardToReach(targetScore: Int, beatTarget: Boolean) = chooseBestCpuCard(targetScore, beatTarget)

    fun quitGame(firstPlayer: Boolean) {
        // The game is marked finished before the quit flag is set.
        gameState.setGameFinished()
        // The quit flag is recorded for firstPlayer and the game ended before a multiplayer save, so the save
        // includes both.
        gameState.setHasQuit(firstPlayer)
        // Only multiplayer saves the quit; single player keeps it in memory.
        if (multiplayer) {
            gameState.saveToDocument(saveDocument)
        }
    }

    /**
     * Each call gives the first turn to the other side.
     */
    fun resetMatch() {
        // Alternates the starting side, so consecutive calls swap who starts.
        deviceStartsRound = !deviceStartsRound
        deviceTurn = deviceStartsRound
        // Unlike switchTurn, this notifies onTurnChanged in both modes.
        commonLogicController.onTurnChanged(deviceTurn)
        // Only single player pushes the starting turn into gameState.
        if (!multiplayer) {
            gameState.setCurrentlyFirstPlayersTurn(deviceTurn)
        }
        // Clears the per-turn flags so the new starting side can draw and play a hand card.
        pendingPlay = false
        turnDone = false
        actionTaken = false
    }

    // ── Setters ──────────────────────────────────────────────────────────────

    fun setTurnDone(turnDone: Boolean) { this.turnDone = turnDone }
    /**
     * The caller clears the round-over flag after handling the new round.
     */
    fun setRoundOver(roundOver: Boolean) { this.roundOver = roundOver }
    /**
     * Sets BUSTED directly, without recording a move or checking the round end.
     */
    fun bustPlayer(firstPlayer: Boolean) { gameState.setCurrentState(firstPlayer, RoundStatus.BUSTED) }
    fun setPendingPlay(pendingPlay: Boolean) { this.pendingPlay = pendingPlay }
    fun setDrawnThisTurn(drawnThisTurn: Boolean) { this.drawnThisTurn = drawnThisTurn }
    fun setNeedsRefresh(needsRefresh: Boolean) { this.needsRefresh = needsRefresh }
    fun setInteractive(interactive: Boolean) { this.interactive = interactive }
    fun setRoundFinished(roundFinished: Boolean) { this.roundFinished = roundFinished }
    /**
     * Writes actionTaken, the flag that hasPlayedHandCard reports.
     */
    fun setHandCardPlayed(handCardPlayed: Boolean) { actionTaken = handCardPlayed }

    // ── Game lifecycle helpers ───────────────────────────────────────────────

    fun checkRoundEnd(firstPlayer: Boolean) {
        // Called with the side that just acted; both sides' statuses are read.
        val player = firstPlayer
        val opponent = !firstPlayer

        // The round can go on only while at least one side is still playing or waiting on a rescue
        // card.
        val stillInPlay = gameState.getCurrentState(player) == RoundStatus.STILL_PLAYING ||
            gameState.getCurrentState(player) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED ||
            gameState.getCurrentState(opponent) == RoundStatus.STILL_PLAYING ||
            gameState.getCurrentState(opponent) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED

        // Example: device STOOD at 18 and CPU BUSTED gives false, so the round ends below.
        if (stillInPlay) {
            // Nobody busted and nobody finished with 9 cards: the round goes on
            if (gameState.getCurrentState(opponent) != RoundStatus.BUSTED &&
                gameState.getCurrentState(player) != RoundStatus.BUSTED &&
                (gameState.getMoveCount(player) <= 8 ||
                        !getContinuingStates().contains(gameState.getCurrentState(player))) &&
                (gameState.getMoveCount(opponent) <= 8 ||
                        !getContinuingStates().contains(gameState.getCurrentState(opponent)))) {
                // Stand automatically when the opponent busted, or stood with a lower total
                val side = resolveDeviceFlag(player)
                // side comes from resolveDeviceFlag, so in a multiplayer game this always tests the device
                // player's side, whatever player is.
                if (gameState.getCurrentState(!side) == RoundStatus.BUSTED ||
                    (gameState.getCurrentState(!side) == RoundStatus.STOOD &&
                     gameState.getCurrentRoundScore(side) > gameState.getCurrentRoundScore(!side) &&
                     gameState.getCurrentState(side) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED)) {
                    // forceStand uses player, while the test above uses side; the two differ only
                    // in multiplayer.
                    forceStand(player)
                }
                // The round continues, so none of the end-of-round steps run.
                return
            }
        }

        // endRound records the winner and may start the next round. settleMatch then shows any
        // match result, checkMatchEnd marks the game finished at 3 wins, and finishPlayerTurn
        // shows the round result controls.
        endRound()
        settleMatch()
        checkMatchEnd()
        finishPlayerTurn()
    }

    fun maybeSwitchTurnIfDone(firstPlayer: Boolean) {
        // Read after the acting side's status was updated by its caller.
        val state = gameState.getCurrentState(firstPlayer)
        val opponentState = gameState.getCurrentState(!firstPlayer)
        // Turns pass only when firstPlayer has finished and the opponent is still playing. If both have
        // finished, checkRoundEnd has already ended the round.
        if (state != RoundStatus.STILL_PLAYING && state != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED &&
            opponentState == RoundStatus.STILL_PLAYING) {
            // switchTurn toggles both turn flags and saves or reports the change.
            switchTurn()
        }
    }

    fun dealStartingHands(firstPlayer: Boolean) {
        // The deck holds ten cards, either saved or default.
        val deck = loadSavedDeck()
        // Deck positions 0 to 9, one per card of a ten-card deck.
        val indices = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        val allIndices = ArrayList(indices.asList())
        val player1Indices = ArrayList<Int>()

        // Four positions are drawn without replacement, so no deck position is dealt twice to the
        // same side. Example: picking position 3 removes it from the pool of ten, leaving nine.
        for (i in 0..3) {
            // Inclusive bounds over the positions still left in the pool.
            val randomIndex = MathUtils.random(0, allIndices.size - 1)
            player1Indices.add(allIndices[randomIndex])
            allIndices.removeAt(randomIndex)
        }

        // In multiplayer the hand always goes to the device player's side.
        val side = resolveDeviceFlag(firstPlayer)
        for (i in 0..3) {
            val card = deck[player1Indices[i]].card
            val values = ArrayList(card.possibleCardValues)
            gameState.addHandCard(side, card.isSpecialCard, card.name, values)
            // pendingCards is appended to and not cleared here, so each call adds four more
            // entries for applyPendingCards.
            pendingCards.add(Card(card.isSpecialCard, card.name, values, -1, -1))
        }

        // Single player deals the CPU four positions from a fresh pool of the same deck, so both
        // sides can hold cards from the same positions.
        if (!multiplayer) {
            val allIndices2 = ArrayList(indices.asList())
            val player2Indices = ArrayList<Int>()

            for (i in 0..3) {
                val randomIndex = MathUtils.random(0, allIndices2.size - 1)
                player2Indices.add(allIndices2[randomIndex])
                allIndices2.removeAt(randomIndex)
            }

            for (i in 0..3) {
                val card = deck[player2Indices[i]].card
                val values = ArrayList(card.possibleCardValues)
                gameState.addHandCard(false, card.isSpecialCard, card.name, values)
            }
        }
    }

    fun playCard(firstPlayer: Boolean) {
        // Draws, counts and sounds the card before anything is recorded.
        val value = takeCardValue(firstPlayer)
        // pendingPlay is set only for the device side, or for either side in a multiplayer game.
        if (multiplayer || firstPlayer == true) {
            pendingPlay = true
        }
        gameState.setJustPlayedCardValue(firstPlayer, value.toString())
        gameState.addMove(firstPlayer, false, false, value, "+", false, false)
        // A draw uses afterHandCard false, so a total over 20 becomes the rescue state when
        // canStayUnderLimit allows it.
        updateRoundStatus(firstPlayer, false)

        // Decides whether the bust-rescue check below runs. The device side (or any side in a
        // multiplayer game) uses turnDone, and the CPU side uses actionTaken. Once a hand card has been
        // played this turn, the check is skipped.
        val handCardPlayed = if (multiplayer || firstPlayer == true) turnDone else actionTaken
        val state = gameState.getCurrentState(firstPlayer)
        // The rescue check runs only for sides that can pick cards through the UI: the device
        // side, or both sides in a multiplayer game.
        if (!handCardPlayed && state == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED && (multiplayer || firstPlayer == true)) {
            disableUnplayableHandCards(firstPlayer)
        }
        // warnBustRisk runs after the rescue check, then the round-end check, then a possible turn
        // change.
        warnBustRisk(firstPlayer)
        checkRoundEnd(firstPlayer)
        maybeSwitchTurnIfDone(firstPlayer)
    }

    fun forceStand(firstPlayer: Boolean) {
        // Sets STOOD without showing the total.
        gameState.setCurrentState(firstPlayer, RoundStatus.STOOD)
    }

    fun applyCachedFlags(firstPlayer: Boolean) {
        // Writes back the flags snapshot taken by disableUnplayableHandCards, then refreshes the
        // hand display.
        applyCardFlags(cachedCardFlags, firstPlayer)
        commonLogicController.refreshHandCards()
    }

    /**
     * This reads the stored round roundIndex with the same precedence as endRound, but only shows the
     * result. No round win is recorded.
     */
    fun reportRoundResult(roundIndex: Int, firstPlayer: Boolean) {
        // In multiplayer the result is worded for the device player's side.
        val side = resolveDeviceFlag(firstPlayer)
        when {
            // The first matching branch decides which result is shown.
            gameState.getCurrentStateForRound(side, roundIndex) == RoundStatus.BUSTED -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(You have busted.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            gameState.getCurrentStateForRound(!side, roundIndex) == RoundStatus.BUSTED -> {
                commonLogicController.showRoundResult("YOU WON", "(Opponent has busted.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            gameState.getMoveCountForRound(side, roundIndex) > 8 -> {
                commonLogicController.showRoundResult("YOU WON", "(Played 9 cards without busting.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            gameState.getMoveCountForRound(!side, roundIndex) > 8 -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(Played 9 cards without busting.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            // Example: a stored round ending 19 to 17 for the device side shows YOU WON with the
            // higher-value text.
            gameState.getRoundScoreForRound(side, roundIndex) > gameState.getRoundScoreForRound(!side, roundIndex) -> {
                commonLogicController.showRoundResult("YOU WON", "(You have a higher value.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            gameState.getRoundScoreForRound(side, roundIndex) < gameState.getRoundScoreForRound(!side, roundIndex) -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(Opponent has higher value.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            // With equal totals, a tiebreaker on one side alone decides the shown winner.
            gameState.isTiebreakerInRound(side, roundIndex) && !gameState.isTiebreakerInRound(!side, roundIndex) -> {
                commonLogicController.showRoundResult("YOU WON", "(You played a tie breaker.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            !gameState.isTiebreakerInRound(side, roundIndex) && gameState.isTiebreakerInRound(!side, roundIndex) -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(Opponent played a tie breaker.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            gameState.isTiebreakerInRound(side, roundIndex) || gameState.isTiebreakerInRound(!side, roundIndex) -> {
                commonLogicController.showRoundResult("DRAW", "(Both played tie breakers.)", GameColor.WHITE.color)
                commonLogicController.playSound(SoundEffect.NEUTRAL_SHORT)
            }
            else -> {
                commonLogicController.showRoundResult("DRAW", "(Both ended with same value.)", GameColor.WHITE.color)
                commonLogicController.playSound(SoundEffect.NEUTRAL_SHORT)
            }
        }
    }

    /**
     * Ends a turn like switchTurn does, but does not toggle whose turn it is.
     */
    fun resumeTurn(firstPlayersTurn: Boolean?) {
        // Multiplayer saves only while neither side has more than 3 won rounds.
        if (multiplayer) {
            if (canContinueMatch()) {
                gameState.saveToDocument(saveDocument)
            }
        } else {
            // firstPlayersTurn is passed through unchanged, including null.
            commonLogicController.onTurnChanged(firstPlayersTurn)
        }
        // Clears the pending draw and refreshes the cached round number, as switchTurn does.
        pendingPlay = false
        refreshRoundNumber()
    }

    fun refreshRoundNumber() {
        // Copies the round count from gameState into the field that getRoundNumber returns.
        roundNumber = gameState.getRoundCount()
    }
}
