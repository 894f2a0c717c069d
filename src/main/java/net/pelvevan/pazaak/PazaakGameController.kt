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
    private val localGame: Boolean,
    private val saveDocument: Boolean
) : OpponentAi.OpponentActions {

    private var pendingPlay = false
    private var drawnThisTurn = false
    private var turnDone = false
    private var roundOver = false
    private var needsRefresh = false
    private var roundNumber = 0
    private var matchEnded = false
    private var actionTaken = false
    private var roundFinished = false
    private var bonusEnabled = false

    // Randomly decides which side starts
    private var deviceStartsRound = Random.nextBoolean()

    // Whose turn it is, from the device player's point of view
    private var deviceTurn = deviceStartsRound

    // All game data for this round/match
    private val gameState = GameState(deviceStartsRound, devicePlayerId, context)

    // CPU / opponent strategy
    private val roundController = OpponentAi(this, gameState)

    // Hand cards dealt to the device player, re-added by applyPendingCards
    private var pendingCards: MutableList<Card> = ArrayList()

    private var interactive = true

    // Selected possible-value index for each of the device player's hand cards
    private var cardIndexes = arrayListOf(0, 0, 0, 0)

    // Hand card disabled flags computed when the player is about to bust; applied later by applyCachedFlags
    private var cachedCardFlags: Array<Boolean> = arrayOf(false, false, false, false)

    private val mainDeckValues = listOf("8", "8", "4", "6", "1", "1", "1", "1", "10", "10", "10", "10")
    private val sideDeckValues = listOf("1", "10", "10", "2", "5", "11", "10", "11", "10", "11", "10", "11")

    /**
     * This runs after every property initializer above it. bonusEnabled is therefore set to false
     * first, and this call's result is not overwritten.
     */
    init {
        loadPlatformFlag()
    }

    /** Loads the player's saved card deck, or falls back to the default card set. */
    private fun loadSavedDeck(): List<CardType> {
        val result = ArrayList<CardType>()
        val fileName = SaveFile.InternalStorageFileName.fileName
        val storage = context.getProvider(StorageService::class.java).invoke() as StorageService

        if (storage.hasValue(fileName)) {
            val s2 = context.getProvider(StorageService::class.java).invoke() as StorageService
            val savedCards = s2.loadValues(fileName)
            // Only a save with exactly 10 entries is used; any other count falls back to the
            // default deck. Names that match no CardType are skipped.
            if (savedCards.size == 10) {
                for (cardName in savedCards) {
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
                    if (card != null) result.add(card)
                }
                return result
            }
        }
        return buildDefaultDeck()
    }

    /** Builds the fixed default deck used when the player hasn't saved a custom one. */
    private fun buildDefaultDeck(): List<CardType> {
        // Exactly 10 cards, matching the 10 indices dealt from in dealStartingHands.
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
    private fun computeCardFlags(z: Boolean): Array<Boolean> {
        val z1 = resolveDeviceFlag(z)
        return arrayOf(
            gameState.isHandCardUsed(z1, 0),
            gameState.isHandCardUsed(z1, 1),
            gameState.isHandCardUsed(z1, 2),
            gameState.isHandCardUsed(z1, 3)
        )
    }

    /** Picks a random value from the deck. */
    private fun pickRandomCardValue(): String {
        // MathUtils.random includes both bounds, so every index from 0 to lastIndex can be picked.
        val j = MathUtils.random(0, gameState.getUndrawnCards().lastIndex)
        return gameState.getUndrawnCards()[j]
    }

    /**
     * When the player would bust unless a hand card is played, disables every hand card
     * that cannot bring the total back to 20 or below.
     */
    private fun playCpuCards(z: Boolean) {
        // This snapshots the disabled flags before any are changed here. applyCachedFlags later
        // writes these same values back.
        cachedCardFlags = computeCardFlags(z)
        val z1 = resolveDeviceFlag(z)

        for (i in 0..3) {
            // Cards already disabled stay disabled. Because of this skip, cachedCardFlags[i] is
            // false wherever it is used below, so using it re-enables the card.
            if (cachedCardFlags[i]) continue

            if (!gameState.hasSpecialCardInHand(z1, i)) {
                for (regularValue in gameState.getPossibleHandCardValues(z1, i)) {
                    // A card stays enabled if at least one of its values keeps the total at 20 or
                    // below. Each failing value disables it, and the first passing value
                    // re-enables it and stops the loop.
                    if (gameState.getCurrentRoundScore(z1) + regularValue.toInt() <= 20) {
                        gameState.setHandCardUsed(z1, cachedCardFlags[i], i)
                        break
                    }
                    gameState.setHandCardUsed(z1, true, i)
                }
            } else {
                val name = gameState.getHandCardName(z1, i)
                if (name == CardType.Double.card.name) {
                    // Double adds the last played value again. Example: total 18 with last card 4
                    // gives 22, so the card is disabled.
                    if (gameState.getCurrentRoundScore(z1) + gameState.getLastPlayedCardValue(z1).toInt() > 20) {
                        gameState.setHandCardUsed(z1, true, i)
                    } else {
                        gameState.setHandCardUsed(z1, cachedCardFlags[i], i)
                    }
                } else if (name == CardType.Flip3And6.card.name || name == CardType.Flip2And4.card.name) {
                    // This recomputes the whole round total with the flip applied. Example: played
                    // +6, +10 and +6 (22) with Flip3And6 gives -6 + 10 - 6 = -2, so the card stays
                    // enabled.
                    var flipScore = 0
                    for (card in gameState.getPlayedCards(z1)) {
                        val positive = if (card.isPositive) 1 else -1
                        val negated = (name == CardType.Flip3And6.card.name &&
                                (card.magnitude == 3 || card.magnitude == 6)) ||
                                (name == CardType.Flip2And4.card.name &&
                                        (card.magnitude == 2 || card.magnitude == 4))
                        flipScore += if (negated) positive * card.magnitude * -1
                                     else positive * card.magnitude
                    }
                    if (flipScore <= 20) {
                        gameState.setHandCardUsed(z1, cachedCardFlags[i], i)
                    } else {
                        gameState.setHandCardUsed(z1, true, i)
                    }
                } else if (name == CardType.Tiebreaker.card.name) {
                    for (tbValue in gameState.getPossibleHandCardValues(z1, i)) {
                        if (gameState.getCurrentRoundScore(z1) + tbValue.toInt() <= 20) {
                            gameState.setHandCardUsed(z1, cachedCardFlags[i], i)
                            break
                        }
                        gameState.setHandCardUsed(z1, true, i)
                    }
                }
            }
        }

        commonLogicController.refreshHandCards()
        needsRefresh = true
    }

    /** Draws a random card value for the given player and plays the card sound. */
    private fun takeCardValue(z: Boolean): Int {
        val t = drawCardValue(z)
        gameState.incrementCardsPlayedInRound(z)
        commonLogicController.playSound(SoundEffect.CARD_PLAYED)
        return t
    }

    /** Enables the bonus flag if the platform utilities report it active. */
    private fun loadPlatformFlag() {
        val utilities = context.getProvider(SessionCallbacks::class.java).invoke() as SessionCallbacks
        if (utilities.isActive()) {
            bonusEnabled = true
        }
    }

    /**
     * Full CPU turn: evaluates every possible card play (including special cards),
     * picks the lowest resulting total that is at least the target and not over 20, then applies it.
     */
    private fun chooseBestCpuCard(i0: Int, z: Boolean) {
        var i = i0
        // Passing true raises the target by one, so the CPU must beat the total rather than tie
        // it. The target is then capped at 20. Example: i0 17 with z true means only a total of
        // 18, 19 or 20 qualifies.
        if (z) i++
        if (i > 20) i = 20

        // 100 is a starting value above any legal total, so the first total in range always
        // replaces it.
        var bestValue = 100
        var bestCardSlot = -1
        var bestSubIndex = -1

        for (cardSlot in 0..3) {
            if (gameState.isHandCardUsed(false, cardSlot)) continue

            val possibleValues = ArrayList<Int>()

            if (!gameState.hasSpecialCardInHand(false, cardSlot)) {
                for (cardValue in gameState.getPossibleHandCardValues(false, cardSlot)) {
                    possibleValues.add(gameState.getCurrentRoundScore(false) + cardValue.toInt())
                }
            } else {
                val specialCardName = gameState.getHandCardName(false, cardSlot)
                when {
                    specialCardName == CardType.Double.card.name -> {
                        val cardValue = gameState.getLastPlayedCardValue(false).toInt()
                        possibleValues.add(gameState.getCurrentRoundScore(false) + cardValue)
                    }
                    specialCardName == CardType.Tiebreaker.card.name -> {
                        for (cardValue in gameState.getPossibleHandCardValues(false, cardSlot)) {
                            possibleValues.add(gameState.getCurrentRoundScore(false) + cardValue.toInt())
                        }
                    }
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
                val q = possibleValues[j]
                // This keeps the lowest total between the target and 20, and the first slot wins
                // ties. Example: total 14, target 18, hand values +3, +4 and +6 give 17, 18 and
                // 20, so +4 (18) is chosen.
                if (i <= q && 20 >= q && q < bestValue) {
                    bestValue = q
                    bestSubIndex = j
                    bestCardSlot = cardSlot
                }
            }
        }

        // Apply the chosen card
        val specialName = gameState.getHandCardName(false, bestCardSlot)
        val isRegular = specialName != CardType.Flip3And6.card.name &&
                        specialName != CardType.Flip2And4.card.name

        if (isRegular) {
            // Resolve which value string to use and how the played card is shown
            val selectedValue: String
            val isTiebreaker: Boolean
            val isSpecial: Boolean
            val hasMultipleValues: Boolean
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
            gameState.setJustPlayedCardValue(false, selectedValue.toInt().toString())
            gameState.addMove(false, true, isTiebreaker, abs(selectedValue.toInt()),
                if (selectedValue.toInt() >= 0) "+" else "-", isSpecial, hasMultipleValues)
        } else {
            if (specialName == CardType.Flip3And6.card.name) {
                toggleCardSigns(false, true)
            } else {
                toggleCardSigns(false, false)
            }
            gameState.setJustPlayedCardValue(false, "0")
            gameState.addMove(false, true, false, 0, "+", true, false)
        }

        // Passing true means a total over 20 becomes BUSTED at once, never
        // WILL_BUST_IF_CARD_NOT_PLAYED. A hand card has just been played, so there is no second
        // rescue.
        updateRoundStatus(false, true)
        checkRoundEnd(false)
        commonLogicController.showHandCardPlayed(bestCardSlot, false)
        // The played slot is disabled so it cannot be chosen again.
        gameState.setHandCardUsed(false, true, bestCardSlot)
        actionTaken = true
    }

    /** The CPU plays the tiebreaker value that brings its total highest without going over 20. */
    private fun playBestTiebreaker() {
        var bestCardSlot = -1
        var bestSubIndex = -1
        var bestValue = -1

        for (cardSlot in 0..3) {
            if (gameState.isHandCardUsed(false, cardSlot)) continue
            if (gameState.getHandCardName(false, cardSlot) != CardType.Tiebreaker.card.name) continue

            val values = gameState.getPossibleHandCardValues(false, cardSlot)
            for (j in values.indices) {
                val value = values[j].toInt()
                val q = gameState.getCurrentRoundScore(false) + value
                // Keep the highest total that does not go over 20
                if (bestValue + 1 <= q && 20 >= q) {
                    bestValue = gameState.getCurrentRoundScore(false) + value
                    bestCardSlot = cardSlot
                    bestSubIndex = j
                }
            }
        }

        val tbCardValue = gameState.getPossibleHandCardValues(false, bestCardSlot)[bestSubIndex]
        gameState.setJustPlayedCardValue(false, tbCardValue.toInt().toString())
        gameState.addMove(false, true, true, abs(tbCardValue.toInt()),
            if (tbCardValue.toInt() >= 0) "+" else "-", true, true)
        updateRoundStatus(false, true)
        checkRoundEnd(false)
        commonLogicController.showHandCardPlayed(bestCardSlot, false)
        gameState.setHandCardUsed(false, true, bestCardSlot)
        actionTaken = true

        // Let the opponent AI go on while the CPU is still playing
        if (gameState.getCurrentState(false) == RoundStatus.STILL_PLAYING) {
            // The opponent AI takes another turn only while the CPU is still STILL_PLAYING after
            // this card.
            roundController.decideTurn()
        }
    }

    /** The CPU stands. */
    private fun standPlayer() {
        gameState.setCurrentState(false, RoundStatus.STOOD)
        commonLogicController.appendPlayerText(false, "\nSTOOD (" + gameState.getCurrentRoundScore(false) + ")", true)
    }

    // ── Turn prompts ─────────────────────────────────────────────────────────

    /** Enables ending the turn if the player hasn't busted and is still playing. */
    private fun promptPlayerTurn(z: Boolean) {
        // End turn stays unchanged at 21 or more, or once the player is no longer STILL_PLAYING.
        if (gameState.getCurrentRoundScore(z) >= 21 || gameState.getCurrentState(z) != RoundStatus.STILL_PLAYING) return
        commonLogicController.setEndTurnEnabled(true)
    }

    /** Checks if either player has won 3 rounds, ending the match. */
    private fun checkMatchEnd() {
        val d = gameState.isDevicePlayer(devicePlayerId)
        if (gameState.getWonSets(d) >= 3 || gameState.getWonSets(!d) >= 3) {
            gameState.setGameFinished()
        }
    }

    // ── Turn management ──────────────────────────────────────────────────────

    /** Statuses in which a player has not busted and need not play a card. */
    private fun getContinuingStates(): Array<RoundStatus> =
        arrayOf(RoundStatus.STILL_PLAYING, RoundStatus.STOOD, RoundStatus.GOAL_REACHED)

    /** Swaps whose turn it is, saves state if applicable, and notifies the logic controller. */
    private fun switchTurn() {
        deviceTurn = !deviceTurn

        val myTurn = gameState.isFirstPlayersTurn()
        gameState.setCurrentlyFirstPlayersTurn(!myTurn)

        // A local game saves after every turn change. A remote game reports the new turn instead.
        if (localGame) {
            if (canContinueMatch()) {
                gameState.saveToDocument(saveDocument)
            }
        } else {
            val myTurn2 = gameState.isFirstPlayersTurn()
            commonLogicController.onTurnChanged(myTurn2)
        }

        pendingPlay = false
        refreshRoundNumber()
    }

    /**
     * CPU turn: iterates all hand cards, finds the play that brings its total highest
     * without going over 20, then applies that card.
     */
    private fun playCpuBestCard() {
        var bestCardSlot = -1
        var bestValue = -1
        var bestSubIndex = -1

        for (cardSlot in 0..3) {
            if (gameState.isHandCardUsed(false, cardSlot)) continue

            if (!gameState.hasSpecialCardInHand(false, cardSlot)) {
                val values = gameState.getPossibleHandCardValues(false, cardSlot)
                for (j in values.indices) {
                    val value = values[j].toInt()
                    val q = gameState.getCurrentRoundScore(false) + value
                    // bestValue + 1 <= q is the same as q > bestValue, so the highest total not
                    // over 20 wins, and the first slot wins ties. Starting at -1 lets any total of
                    // 0 or more qualify.
                    if (bestValue + 1 <= q && 20 >= q) {
                        bestValue = gameState.getCurrentRoundScore(false) + value
                        bestSubIndex = j
                        bestCardSlot = cardSlot
                    }
                }
            } else {
                val specialCardName = gameState.getHandCardName(false, cardSlot)
                when {
                    specialCardName == CardType.Double.card.name -> {
                        val value = gameState.getLastPlayedCardValue(false).toInt()
                        val q = gameState.getCurrentRoundScore(false) + value
                        if (bestValue + 1 <= q && 20 >= q) {
                            bestValue = gameState.getCurrentRoundScore(false) + value
                            bestCardSlot = cardSlot
                            bestSubIndex = 0
                        }
                    }
                    specialCardName == CardType.Tiebreaker.card.name -> {
                        val values = gameState.getPossibleHandCardValues(false, cardSlot)
                        for (j in values.indices) {
                            val value = values[j].toInt()
                            val q = gameState.getCurrentRoundScore(false) + value
                            if (bestValue + 1 <= q && 20 >= q) {
                                bestValue = gameState.getCurrentRoundScore(false) + value
                                bestSubIndex = j
                                bestCardSlot = cardSlot
                            }
                        }
                    }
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
                        if (bestValue + 1 <= flipScore && 20 >= flipScore) {
                            bestValue = flipScore
                            bestCardSlot = cardSlot
                            bestSubIndex = 0
                        }
                    }
                }
            }
        }

        // With no card able to keep the total at 20 or below, the CPU plays nothing.
        if (bestCardSlot == -1) return  // no playable card found

        val bestCardName = gameState.getHandCardName(false, bestCardSlot)
        // wantsFlip is true for every card except the two flip cards. Flip cards take the else
        // branch and toggle signs instead of adding a value.
        val wantsFlip = bestCardName != CardType.Flip3And6.card.name &&
                        bestCardName != CardType.Flip2And4.card.name

        val cardValueStr: String
        val isTiebreaker: Boolean
        val isSpecial: Boolean
        val hasMultipleValues: Boolean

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
                val list = gameState.getPossibleHandCardValues(false, bestCardSlot)
                cardValueStr = list[bestSubIndex]
                isTiebreaker = false
                isSpecial = false
                hasMultipleValues = list.size > 1
            }
            gameState.setJustPlayedCardValue(false, cardValueStr.toInt().toString())
            gameState.addMove(false, true, isTiebreaker, abs(cardValueStr.toInt()),
                if (cardValueStr.toInt() >= 0) "+" else "-", isSpecial, hasMultipleValues)
        } else {
            if (bestCardName == CardType.Flip3And6.card.name) {
                toggleCardSigns(false, true)
            } else {
                toggleCardSigns(false, false)
            }
            gameState.setJustPlayedCardValue(false, "0")
            gameState.addMove(false, true, false, 0, "+", true, false)
        }

        updateRoundStatus(false, true)
        checkRoundEnd(false)
        commonLogicController.showHandCardPlayed(bestCardSlot, false)
        gameState.setHandCardUsed(false, true, bestCardSlot)
        actionTaken = true
    }

    /** Applies the hand card disabled flags to the player's hand cards. */
    private fun applyCardFlags(flags: Array<Boolean>, z: Boolean) {
        val z1 = resolveDeviceFlag(z)
        for (i in flags.indices) {
            gameState.setHandCardUsed(z1, flags[i], i)
        }
    }

    /**
     * Ends the round: determines the winner, records the round,
     * and starts a new round if no one has won 3 yet.
     */
    private fun endRound() {
        val d = gameState.isDevicePlayer(devicePlayerId)

        // The order of these checks sets precedence: busts first, then 9 cards played, then
        // totals, then tiebreakers. Example: the device player holds 18 with 9 cards and the
        // opponent holds 20; the device player wins because the card-count check comes before the
        // total comparison.
        when {
            gameState.getCurrentState(d) == RoundStatus.BUSTED ->
                showOpponentWon(d, "(You have busted.)")
            gameState.getCurrentState(!d) == RoundStatus.BUSTED ->
                showPlayerWon(d, "(Opponent has busted.)")
            gameState.getMoveCount(d) > 8 ->
                showPlayerWon(d, "(Played 9 cards without busting.)")
            gameState.getMoveCount(!d) > 8 ->
                showOpponentWon(d, "(Played 9 cards without busting.)")
            gameState.getCurrentRoundScore(d) > gameState.getCurrentRoundScore(!d) ->
                showPlayerWon(d, "(You have a higher value.)")
            gameState.getCurrentRoundScore(d) < gameState.getCurrentRoundScore(!d) ->
                showOpponentWon(d, "(Opponent has higher value.)")
            gameState.isTiebreaker(d) && !gameState.isTiebreaker(!d) ->
                showPlayerWon(d, "(You played a tie breaker.)")
            !gameState.isTiebreaker(d) && gameState.isTiebreaker(!d) ->
                showOpponentWon(d, "(Opponent played a tie breaker.)")
            gameState.isTiebreaker(d) || gameState.isTiebreaker(!d) ->
                showDraw("(Both played tie breakers.)")
            else -> showDraw("(Both ended with same value.)")
        }

        // The round is archived before startNewRound, so it is stored with its final totals and
        // statuses.
        gameState.finishCurrentRound()

        // If neither player won the match, start the next round
        if (gameState.getWonSets(d) < 3 && gameState.getWonSets(!d) < 3) {
            gameState.startNewRound()
            refreshRoundNumber()
            roundOver = true
            if (!localGame) {
                roundFinished = true
            }
        }

        if (!localGame) {
            roundFinished = true
        }
    }

    /** Disables ending the turn when the player will bust unless a hand card is played. */
    private fun warnBustRisk(z: Boolean) {
        // In a remote game only the device side (z true) loses the end-turn button.
        val nearBust = if (localGame) {
            gameState.getCurrentState(z) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED
        } else {
            z && gameState.getCurrentState(z) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED
        }
        if (nearBust) {
            commonLogicController.setEndTurnEnabled(false)
        }
    }

    // ── Card and round-status helpers ────────────────────────────────────────

    /** Picks a random card value and removes it from the deck. */
    private fun drawCardValue(z: Boolean): Int {
        val valueStr = pickRandomCardValue()
        val t = valueStr.toInt()
        gameState.removeUndrawnCard(valueStr)
        return t
    }

    /** Updates a player's RoundStatus based on their current total and opponent's state. */
    private fun updateRoundStatus(z: Boolean, z1: Boolean) {
        val newStatus: RoundStatus
        when {
            gameState.getCurrentRoundScore(z) > 20 -> {
                // Over 20 only becomes the rescue state when the caller passes false (a deck draw)
                // and a hand card is still playable. Otherwise it is a bust.
                if (!z1 && gameState.canStayUnderLimit(z)) {
                    newStatus = RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED
                } else {
                    newStatus = RoundStatus.BUSTED
                }
            }
            // Exactly 20 is checked before the 9-card rule, so a 9th card landing on 20 gives
            // GOAL_REACHED rather than STOOD.
            gameState.getCurrentRoundScore(z) == 20 -> newStatus = RoundStatus.GOAL_REACHED
            gameState.getMoveCount(z) > 8 && gameState.getCurrentRoundScore(z) <= 20 -> newStatus = RoundStatus.STOOD
            // When the opponent has busted, any total not over 20 wins, so the player is stood
            // automatically.
            gameState.getCurrentState(!z) == RoundStatus.BUSTED -> newStatus = RoundStatus.STOOD
            // The player also stands automatically when they are above an opponent who stood.
            // Example: opponent stood on 17 and this total is 18, so the status is STOOD. On equal
            // totals this only happens if the player alone has played a tiebreaker.
            gameState.getCurrentState(!z) == RoundStatus.STOOD && gameState.getCurrentRoundScore(z) > gameState.getCurrentRoundScore(!z) ->
                newStatus = RoundStatus.STOOD
            gameState.getCurrentState(!z) == RoundStatus.STOOD && gameState.getCurrentRoundScore(z) == gameState.getCurrentRoundScore(!z) &&
                    gameState.isTiebreaker(z) && !gameState.isTiebreaker(!z) -> newStatus = RoundStatus.STOOD
            else -> newStatus = RoundStatus.STILL_PLAYING
        }
        gameState.setCurrentState(z, newStatus)
    }

    /** Flips the sign of played 3/6 cards (z1 true) or 2/4 cards (z1 false) for the given player. */
    private fun toggleCardSigns(z: Boolean, z1: Boolean) {
        val list = gameState.getPlayedCards(z)
        val size = list.size
        for (i1 in 0 until size) {
            val card = list[i1]
            // Cards are matched by value, and each match has its sign flipped. Applying the same
            // flip twice restores the original signs.
            val shouldToggle = if (z1) {
                card.magnitude == 3 || card.magnitude == 6
            } else {
                card.magnitude == 2 || card.magnitude == 4
            }
            if (shouldToggle) {
                gameState.setMoveSign(z, i1, !card.isPositive)
            }
        }
    }

    /** Records the round for the opponent of [z] and plays the negative sound. */
    private fun showOpponentWon(z: Boolean, s1: String) {
        // The round win is added only when gameState allows it for that side.
        if (gameState.hasSetsRemaining(!z)) {
            gameState.incrementWonSets(!z)
        }
        commonLogicController.showRoundResult("OPPONENT WON", s1, GameColor.RED.color)
        commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
    }

    /** Returns true if neither player has more than 3 rounds won. */
    private fun canContinueMatch(): Boolean =
        gameState.getWonSets(true) <= 3 && gameState.getWonSets(false) <= 3

    /** Records the round for [z] and plays the positive sound. */
    private fun showPlayerWon(z: Boolean, s1: String) {
        if (gameState.hasSetsRemaining(z)) {
            gameState.incrementWonSets(z)
        }
        commonLogicController.showRoundResult("YOU WON", s1, GameColor.DARK_GREEN.color)
        commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
    }

    /** Shows a draw overlay and plays the neutral sound. */
    private fun showDraw(s1: String) {
        commonLogicController.showRoundResult("DRAW", s1, GameColor.WHITE.color)
        commonLogicController.playSound(SoundEffect.NEUTRAL_SHORT)
    }

    // ── Public getters ────────────────────────────────────────────────────────

    fun isTurnDone(): Boolean = turnDone
    fun isRoundOver(): Boolean = roundOver
    fun isPendingPlay(): Boolean = pendingPlay
    fun isDrawnThisTurn(): Boolean = drawnThisTurn
    fun isNeedsRefresh(): Boolean = needsRefresh
    fun getGameState(): GameState = gameState
    fun isInteractive(): Boolean = interactive
    fun isLocalGame(): Boolean = localGame
    fun getRoundController(): OpponentAi = roundController
    fun isRoundFinished(): Boolean = roundFinished
    fun getRoundNumber(): Int = roundNumber
    fun isBonusEnabled(): Boolean = bonusEnabled
    fun getCardIndexes(): ArrayList<Int> = cardIndexes

    /**
     * In a local game this ignores z and always returns the device player's side; in a remote game
     * z is used as given. Every method that maps z through here therefore acts on the device
     * player's cards in local play.
     */
    fun resolveDeviceFlag(z: Boolean): Boolean = if (localGame) gameState.isDevicePlayer(devicePlayerId) else z

    // ── Match lifecycle ──────────────────────────────────────────────────────

    /** Shows the game result once a player has won 3 rounds or the opponent quit. */
    fun settleMatch() {
        val d = gameState.isDevicePlayer(devicePlayerId)
        when {
            gameState.getWonSets(d) >= 3 || gameState.getWonSets(!d) >= 3 -> {
                if (gameState.getWonSets(d) > gameState.getWonSets(!d)) {
                    commonLogicController.showGameResult("GAME WON", GameColor.DARK_GREEN.color, "(You won 3 rounds.)")
                    // matchEnded makes the long sound play once, even though settleMatch can run
                    // again. The result overlay and onGameOver still repeat on each call.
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
            // A quit counts as a win only when neither side already has 3 rounds.
            gameState.hasQuit(!d) -> {
                commonLogicController.showGameResult("GAME WON", GameColor.DARK_GREEN.color, "(Opponent quit the game.)")
                commonLogicController.onGameOver()
                if (!matchEnded) {
                    commonLogicController.playSound(SoundEffect.POSITIVE_LONG)
                    matchEnded = true
                }
            }
        }
    }

    fun isDevicePlayerTurn(): Boolean =
        if (gameState.isCurrentlyFirstPlayersTurn()) devicePlayerId == gameState.getFirstPlayerId() else devicePlayerId != gameState.getFirstPlayerId()

    fun finishPlayerTurn() {
        commonLogicController.setEndTurnEnabled(false)
        commonLogicController.setStandEnabled(false)
        commonLogicController.setNextRoundEnabled(true)
        commonLogicController.setRoundResultVisible(true)
    }

    fun finishCpuTurn() {
        playCpuBestCard()
    }

    // ── OpponentAi.OpponentActions implementation ────────────────────────────

    override fun stand() = forceStand(false)

    fun applyPendingCards(z: Boolean) {
        // The dealt hand is re-added only to a side whose hand is empty, so cards are never added
        // twice.
        if (!gameState.hasHandCards(z)) {
            for (a1 in pendingCards) {
                gameState.addHandCard(z, a1.isSpecialCard, a1.name, a1.possibleCardValues as ArrayList<String>)
            }
        }
    }

    override fun prepareCardPlay() = standPlayer()

    /** Plays hand card [i] of player [z] with its selected value. */
    fun playCpuCardAt(z: Boolean, i: Int) {
        if (turnDone) return
        // A card is refused once a hand card has been played this turn (turnDone). It is also
        // refused if z is neither playing nor in the rescue state while the opponent is not
        // STILL_PLAYING.
        if (gameState.getCurrentState(z) != RoundStatus.STILL_PLAYING &&
            gameState.getCurrentState(z) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED &&
            gameState.getCurrentState(!z) != RoundStatus.STILL_PLAYING) return

        val s1 = gameState.getHandCardName(z, i)
        // isSpecial is true for every card except the two flip cards. Flip cards go to the else
        // branch below.
        val isSpecial = s1 != CardType.Flip3And6.card.name && s1 != CardType.Flip2And4.card.name

        val s: String
        val hasSpecialValue: Boolean
        val isTiebreaker: Boolean
        val hasMultipleValues: Boolean
        val isAutoPlayed: Boolean

        if (isSpecial) {
            when {
                gameState.hasSpecialCardInHand(z, i) -> {
                    when {
                        s1 == CardType.Double.card.name -> {
                            s = gameState.getLastPlayedCardValue(z)
                            hasSpecialValue = true
                            isTiebreaker = false
                            hasMultipleValues = false
                            isAutoPlayed = true
                        }
                        s1 == CardType.Tiebreaker.card.name -> {
                            // The value comes from the index the player selected for this slot in
                            // cardIndexes.
                            s = gameState.getPossibleHandCardValues(z, i)[cardIndexes[i]]
                            isTiebreaker = true
                            hasSpecialValue = true
                            hasMultipleValues = true
                            isAutoPlayed = true
                        }
                        else -> {
                            s = "0"
                            hasSpecialValue = true
                            isTiebreaker = false
                            hasMultipleValues = false
                            isAutoPlayed = true
                        }
                    }
                }
                else -> {
                    val list = gameState.getPossibleHandCardValues(z, i)
                    s = list[cardIndexes[i]]
                    hasSpecialValue = false
                    isTiebreaker = false
                    hasMultipleValues = list.size > 1
                    isAutoPlayed = true
                }
            }
            // toInt().toString() normalises the stored string, so "+3" is stored as "3". The
            // played card keeps the magnitude and a separate "+" or "-" sign. Example: "-3" gives
            // 3 and "-".
            gameState.setJustPlayedCardValue(z, s.toInt().toString())
            gameState.addMove(z, isAutoPlayed, isTiebreaker, abs(s.toInt()),
                if (s.toInt() >= 0) "+" else "-", hasSpecialValue, hasMultipleValues)
        } else {
            if (s1 == CardType.Flip3And6.card.name) {
                toggleCardSigns(z, true)
            } else {
                toggleCardSigns(z, false)
            }
            // A flip card adds a zero-valued entry. The total changes only through the signs
            // toggled above.
            gameState.setJustPlayedCardValue(z, "0")
            gameState.addMove(z, true, false, 0, "+", true, false)
        }

        updateRoundStatus(z, true)
        if (!turnDone && gameState.getCurrentState(z) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED) {
            playCpuCards(z)
        }
        // playCpuCards sets needsRefresh. This writes back the flags it cached and clears the
        // request so it runs once.
        if (needsRefresh) {
            applyCachedFlags(z)
            needsRefresh = false
        }
        // The hand card is removed before the turn and round checks, so those checks see the hand
        // without it.
        gameState.markHandCardUsed(z, i)
        promptPlayerTurn(z)
        checkRoundEnd(z)
        maybeSwitchTurnIfDone(z)
        // turnDone limits the player to one hand card per turn. resetMatch clears it.
        turnDone = true
        gameState.updateLastMoveDateTime()
    }

    override fun pass() {}

    override fun concede() {
        playCpuBestCard()
        // The CPU plays its best card first, and the AI continues only if it is still playing
        // afterwards.
        if (gameState.getCurrentState(false) == RoundStatus.STILL_PLAYING) {
            roundController.decideTurn()
        }
    }

    fun finishMatchWithAds(z: Boolean) {
        val z1 = resolveDeviceFlag(z)
        when {
            gameState.getWonSets(z1) >= 3 || gameState.getWonSets(!z1) >= 3 -> {
                gameState.setGameFinished()
                if (localGame) {
                    if (canContinueMatch()) {
                        gameState.saveToDocument(saveDocument)
                    }
                } else {
                    commonLogicController.onTurnChanged(false)
                }
                // When z1's side has won, closing the game and resuming the music wait for
                // ConnectionListener.showInterstitialAd.
                if (gameState.getWonSets(z1) >= 3) {
                    val runnable = Runnable {
                        commonLogicController.closeGame()
                        commonLogicController.resumeMusic()
                    }
                    val o = context.getProvider(ConnectionListener::class.java).invoke() as ConnectionListener
                    o.showInterstitialAd(runnable)
                    return
                }
                val o2 = context.getProvider(SessionCallbacks::class.java).invoke() as SessionCallbacks
                // A getGamesUntilAd() of 0 or less also defers onGameFinished, closing the game
                // and resuming the music until the ad is done. Otherwise onGameFinished and
                // closeGame run at once without resumeMusic.
                if (o2.getGamesUntilAd() <= 0) {
                    val runnable2 = Runnable {
                        val o2b = context.getProvider(SessionCallbacks::class.java).invoke() as SessionCallbacks
                        o2b.onGameFinished()
                        commonLogicController.closeGame()
                        commonLogicController.resumeMusic()
                    }
                    val o2c = context.getProvider(ConnectionListener::class.java).invoke() as ConnectionListener
                    o2c.showInterstitialAd(runnable2)
                    return
                }
                val o2d = context.getProvider(SessionCallbacks::class.java).invoke() as SessionCallbacks
                o2d.onGameFinished()
                commonLogicController.closeGame()
            }
            gameState.hasQuit(!z1) -> {
                commonLogicController.closeGame()
            }
        }
    }

    override fun continueTurn() {
        playBestTiebreaker()
    }

    override fun isStood(): Boolean = actionTaken

    fun passTurn(z: Boolean) {
        val z1 = resolveDeviceFlag(z)
        // Passing is refused while a hand card is needed to avoid busting. It also needs the
        // opponent to be STILL_PLAYING.
        if (gameState.getCurrentState(z1) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED &&
            gameState.getCurrentState(!z1) == RoundStatus.STILL_PLAYING) {
            switchTurn()
        }
    }

    override fun holdRound() {}

    fun refreshAfterDraw(z: Boolean) {
        applyPendingCards(z)
        updateRoundStatus(z, false)
        checkRoundEnd(z)
        maybeSwitchTurnIfDone(z)
    }

    override fun playCardValue(i: Int, z: Boolean) = chooseBestCpuCard(i, z)

    fun dealNewRound(z: Boolean) {
        gameState.setGameFinished()
        // The quit flag is recorded for z and the game ended before a local save, so the save
        // includes both.
        gameState.setHasQuit(z)
        if (localGame) {
            gameState.saveToDocument(saveDocument)
        }
    }

    fun resetMatch() {
        // Each call alternates which side starts.
        deviceStartsRound = !deviceStartsRound
        deviceTurn = deviceStartsRound
        commonLogicController.onTurnChanged(deviceTurn)
        // Only a remote game pushes the starting turn into gameState.
        if (!localGame) {
            gameState.setCurrentlyFirstPlayersTurn(deviceTurn)
        }
        pendingPlay = false
        turnDone = false
        actionTaken = false
    }

    // ── Setters ──────────────────────────────────────────────────────────────

    fun setTurnDone(h1: Boolean) { turnDone = h1 }
    fun setRoundOver(i: Boolean) { roundOver = i }
    fun bustPlayer(z: Boolean) { gameState.setCurrentState(z, RoundStatus.BUSTED) }
    fun setPendingPlay(f1: Boolean) { pendingPlay = f1 }
    fun setDrawnThisTurn(g4: Boolean) { drawnThisTurn = g4 }
    fun setNeedsRefresh(j: Boolean) { needsRefresh = j }
    fun setInteractive(l: Boolean) { interactive = l }
    fun setRoundFinished(q: Boolean) { roundFinished = q }
    fun setStanding(standing: Boolean) { actionTaken = standing }

    // ── Game lifecycle helpers ───────────────────────────────────────────────

    fun checkRoundEnd(z: Boolean) {
        val player = z
        val opponent = !z

        val stillInPlay = gameState.getCurrentState(player) == RoundStatus.STILL_PLAYING ||
            gameState.getCurrentState(player) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED ||
            gameState.getCurrentState(opponent) == RoundStatus.STILL_PLAYING ||
            gameState.getCurrentState(opponent) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED

        // The round ends at once when neither side is STILL_PLAYING or
        // WILL_BUST_IF_CARD_NOT_PLAYED.
        if (stillInPlay) {
            // Nobody busted and nobody finished with 9 cards: the round goes on
            if (gameState.getCurrentState(opponent) != RoundStatus.BUSTED &&
                gameState.getCurrentState(player) != RoundStatus.BUSTED &&
                (gameState.getMoveCount(player) <= 8 ||
                        !getContinuingStates().contains(gameState.getCurrentState(player))) &&
                (gameState.getMoveCount(opponent) <= 8 ||
                        !getContinuingStates().contains(gameState.getCurrentState(opponent)))) {
                // Stand automatically when the opponent busted, or stood with a lower total
                val z2 = resolveDeviceFlag(player)
                // z2 comes from resolveDeviceFlag, so in a local game this always tests the device
                // player's side, whatever player is.
                if (gameState.getCurrentState(!z2) == RoundStatus.BUSTED ||
                    (gameState.getCurrentState(!z2) == RoundStatus.STOOD &&
                     gameState.getCurrentRoundScore(z2) > gameState.getCurrentRoundScore(!z2) &&
                     gameState.getCurrentState(z2) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED)) {
                    forceStand(player)
                }
                return
            }
        }

        // Order matters here. The round result and any new round come first, then the match result
        // and end checks, then the buttons are switched to the between-rounds state.
        endRound()
        settleMatch()
        checkMatchEnd()
        finishPlayerTurn()
    }

    fun maybeSwitchTurnIfDone(z: Boolean) {
        val f = gameState.getCurrentState(z)
        val f1 = gameState.getCurrentState(!z)
        // Turns pass only when z has finished and the opponent is still playing. If both have
        // finished, checkRoundEnd has already ended the round.
        if (f != RoundStatus.STILL_PLAYING && f != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED &&
            f1 == RoundStatus.STILL_PLAYING) {
            switchTurn()
        }
    }

    fun dealStartingHands(z: Boolean) {
        val deck = loadSavedDeck()
        // These ten indices assume a 10-card deck; loadSavedDeck accepts only 10-entry saves, and
        // the default deck has 10 cards.
        val indices = arrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        val allIndices = ArrayList(indices.asList())
        val player1Indices = ArrayList<Int>()

        for (i in 0..3) {
            // Four distinct deck slots are drawn without replacement. Each pick removes its index,
            // so the range shrinks from 0..9 to 0..6 and no slot is dealt twice.
            val randomIndex = MathUtils.random(0, allIndices.size - 1)
            player1Indices.add(allIndices[randomIndex])
            allIndices.removeAt(randomIndex)
        }

        val z1 = resolveDeviceFlag(z)
        for (i in 0..3) {
            // deck[...] relies on the deck having an entry at each drawn index 0..9.
            val card = deck[player1Indices[i]].card
            val values = ArrayList(card.possibleCardValues)
            gameState.addHandCard(z1, card.isSpecialCard, card.name, values)
            // This keeps a copy of the dealt hand so applyPendingCards can restore it when the
            // side has no hand cards.
            pendingCards.add(Card(card.isSpecialCard, card.name, values, -1, -1))
        }

        if (!localGame) {
            // The second hand draws from a fresh index list, so both hands can hold the same deck
            // slots.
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

    fun playCard(z: Boolean) {
        val i = takeCardValue(z)
        // pendingPlay is set only for the device side, or for either side in a local game.
        if (localGame || z == true) {
            pendingPlay = true
        }
        gameState.setJustPlayedCardValue(z, i.toString())
        // A deck draw is always recorded as a positive, non-special, not-auto-played card.
        gameState.addMove(z, false, false, i, "+", false, false)
        updateRoundStatus(z, false)

        // Decides whether the bust-rescue check below runs. The device side (or any side in a
        // local game) uses turnDone, and the CPU side uses actionTaken. Once a hand card has been
        // played this turn, the check is skipped.
        val z1 = if (localGame || z == true) turnDone else actionTaken
        val f = gameState.getCurrentState(z)
        // The rescue check runs only for sides that can pick cards through the UI: the device
        // side, or both sides in a local game.
        if (!z1 && f == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED && (localGame || z == true)) {
            playCpuCards(z)
        }
        warnBustRisk(z)
        checkRoundEnd(z)
        maybeSwitchTurnIfDone(z)
    }

    fun forceStand(z: Boolean) {
        gameState.setCurrentState(z, RoundStatus.STOOD)
    }

    fun applyCachedFlags(z: Boolean) {
        applyCardFlags(cachedCardFlags, z)
        commonLogicController.refreshHandCards()
    }

    /**
     * This reads the stored round i with the same precedence as endRound, but only shows the
     * result. No round win is recorded.
     */
    fun reportRoundResult(i: Int, z: Boolean) {
        val z1 = resolveDeviceFlag(z)
        when {
            gameState.getCurrentStateForRound(z1, i) == RoundStatus.BUSTED -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(You have busted.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            gameState.getCurrentStateForRound(!z1, i) == RoundStatus.BUSTED -> {
                commonLogicController.showRoundResult("YOU WON", "(Opponent has busted.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            gameState.getMoveCountForRound(z1, i) > 8 -> {
                commonLogicController.showRoundResult("YOU WON", "(Played 9 cards without busting.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            gameState.getMoveCountForRound(!z1, i) > 8 -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(Played 9 cards without busting.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            gameState.getRoundScoreForRound(z1, i) > gameState.getRoundScoreForRound(!z1, i) -> {
                commonLogicController.showRoundResult("YOU WON", "(You have a higher value.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            gameState.getRoundScoreForRound(z1, i) < gameState.getRoundScoreForRound(!z1, i) -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(Opponent has higher value.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            gameState.isTiebreakerInRound(z1, i) && !gameState.isTiebreakerInRound(!z1, i) -> {
                commonLogicController.showRoundResult("YOU WON", "(You played a tie breaker.)", GameColor.DARK_GREEN.color)
                commonLogicController.playSound(SoundEffect.POSITIVE_SHORT)
            }
            !gameState.isTiebreakerInRound(z1, i) && gameState.isTiebreakerInRound(!z1, i) -> {
                commonLogicController.showRoundResult("OPPONENT WON", "(Opponent played a tie breaker.)", GameColor.RED.color)
                commonLogicController.playSound(SoundEffect.NEGATIVE_SHORT)
            }
            gameState.isTiebreakerInRound(z1, i) || gameState.isTiebreakerInRound(!z1, i) -> {
                commonLogicController.showRoundResult("DRAW", "(Both played tie breakers.)", GameColor.WHITE.color)
                commonLogicController.playSound(SoundEffect.NEUTRAL_SHORT)
            }
            else -> {
                commonLogicController.showRoundResult("DRAW", "(Both ended with same value.)", GameColor.WHITE.color)
                commonLogicController.playSound(SoundEffect.NEUTRAL_SHORT)
            }
        }
    }

    fun resumeTurn(b1: Boolean?) {
        if (localGame) {
            if (canContinueMatch()) {
                gameState.saveToDocument(saveDocument)
            }
        } else {
            // b1 is passed through unchanged, including null.
            commonLogicController.onTurnChanged(b1)
        }
        pendingPlay = false
        refreshRoundNumber()
    }

    fun refreshRoundNumber() {
        roundNumber = gameState.getRoundCount()
    }
}
