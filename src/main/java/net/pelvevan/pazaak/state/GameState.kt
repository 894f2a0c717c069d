/*
 * Keeps one two-player card game as a nested map of serializable values, which is handed to
 * InviteCallbacks.saveGame and can be swapped out whole through setGameStateDocVal. At the top
 * level are game-wide fields and a two-entry playerStateDetails list, where index 0 is the first
 * player and index 1 is the second. The "rounds" list holds one map per round, each with its
 * undrawn deck, a turn flag, per-player round state and a moves list. Most readers use the last
 * round or a given round index, with -1 meaning the last. Most writers change the first round
 * whose roundFinished is false, and scores and played cards are rebuilt from the moves on every
 * call.
 */
package net.pelvevan.pazaak.state

import java.io.Serializable
import net.pelvevan.pazaak.PlayedCard
import net.pelvevan.pazaak.bridge.InviteCallbacks
import net.pelvevan.pazaak.model.CardType
import net.pelvevan.pazaak.model.RoundStatus

/**
 * The constructor flag sets who starts round one, firstPlayerId becomes the only participant so
 * far, and context is used only to look up the InviteCallbacks provider when saving.
 */
class GameState(
        private val firstPlayerTakesFirstTurn: Boolean,
        firstPlayerId: String,
        private val context: ktx.inject.Context
) {

    /**
     * Must be assigned before saveToDocument runs, because reading an unset lateinit throws
     * UninitializedPropertyAccessException; hasDocId lets callers check first.
     */
    lateinit var docId: String
    /**
     * Starting shape of the game document. The two timestamps come from separate clock reads, so
     * they can differ by a millisecond. Each player gets four usedHandCards slots, matching the
     * hand indices 0..3 that canStayUnderLimit walks. There is no handCards entry until
     * addHandCard runs, and there is no rounds entry until init adds one.
     */
    private var gameData: HashMap<String, Serializable> = hashMapOf(
            GameStateKey.GAME_CREATED_DATE_TIME_KEY.key to System.currentTimeMillis(),
            GameStateKey.GAME_FINISHED_KEY.key to false,
            GameStateKey.LAST_MOVE_DATE_TIME_KEY.key to System.currentTimeMillis(),
            GameStateKey.FIRST_PLAYER_TAKES_FIRST_TURN_KEY.key to firstPlayerTakesFirstTurn,
            GameStateKey.PARTICIPANTS_KEY.key to arrayListOf(firstPlayerId),
            GameStateKey.FIRST_PLAYER_ID_KEY.key to firstPlayerId,
            GameStateKey.PLAYER_STATE_DETAILS_KEY.key to arrayListOf(

                    //first player

                    hashMapOf<String, Any>(
                            GameStateKey.WON_SETS_KEY.key to 0,
                            GameStateKey.USED_HAND_CARDS_KEY.key to arrayListOf(false, false, false, false),
                            GameStateKey.HAS_QUIT_KEY.key to false
                    ),
                    //second player
                    hashMapOf<String, Any>(
                            GameStateKey.WON_SETS_KEY.key to 0,
                            GameStateKey.USED_HAND_CARDS_KEY.key to arrayListOf(false, false, false, false),
                            GameStateKey.HAS_QUIT_KEY.key to false
                    )
            )
    )

    /**
     * Runs after the property initializers, so gameData already exists; with no rounds yet, this
     * always appends the first open round.
     */
    init {
        startNewRound()
    }

    /**
     * Round states are written as strings so the stored map holds plain values; stateFromString
     * reverses this only while RoundStatus.toString returns the constant's name.
     */
    private fun stateToString(state: RoundStatus): String {
        return state.toString()
    }

    /**
     * RoundStatus.valueOf throws IllegalArgumentException for any string that is not an exact
     * constant name.
     */
    private fun stateFromString(s: String): RoundStatus {
        return RoundStatus.valueOf(s)
    }

    // Turns alternate between rounds, starting from whoever took the first turn of the game
    private fun computeCurrentlyFirstPlayersTurn(): Boolean {
        val hasRounds = gameData.containsKey(GameStateKey.ROUNDS_KEY.key)
        if (hasRounds) {
            val firstPlayerTakesFirstTurn = gameData[GameStateKey.FIRST_PLAYER_TAKES_FIRST_TURN_KEY.key] as Boolean
            val numRoundsPlayed = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>).size
            return firstPlayerTakesFirstTurn == (numRoundsPlayed % 2 == 0)
        } else {
            return firstPlayerTakesFirstTurn
        }
    }

    /**
     * Accepts wonSets stored as either Long or Int, whichever type the map holds, and returns it
     * as Int.
     */
    fun getWonSets(isFirstPlayer: Boolean): Int {
        val playerToFetchIndex = if (isFirstPlayer) 0 else 1
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerToFetchIndex]

        return if (playerStateDetails[GameStateKey.WON_SETS_KEY.key] is Long) {
            (playerStateDetails[GameStateKey.WON_SETS_KEY.key] as Long).toInt()
        } else {
            playerStateDetails[GameStateKey.WON_SETS_KEY.key] as Int
        }
    }

    /**
     * False both when the player has no handCards entry yet and when that list is empty.
     */
    fun hasHandCards(isFirstPlayer: Boolean): Boolean {
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        return if (playerStateDetails.containsKey(GameStateKey.HAND_CARDS_KEY.key)) {
            (playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] as ArrayList<*>).size > 0
        } else {
            false
        }
    }

    /**
     * Only the first unfinished round is changed; if every round is finished, nothing happens. The
     * count is written back as Int even if it was read as Long.
     */
    fun incrementCardsPlayedInRound(isFirstPlayer: Boolean) {
        val playerIndex = if (isFirstPlayer) 0 else 1
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                val playerStateDetails = (round[GameStateKey.PLAYERS_ROUND_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerIndex]
                val numCardsPlayed = if (playerStateDetails[GameStateKey.NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY.key] is Long) {
                    (playerStateDetails[GameStateKey.NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY.key] as Long).toInt()
                } else {
                    playerStateDetails[GameStateKey.NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY.key] as Int
                }
                playerStateDetails[GameStateKey.NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY.key] = numCardsPlayed + 1
                break
            }
        }
    }

    /**
     * Adds one with no upper bound; the three-set limit is only applied by hasSetsRemaining.
     */
    fun incrementWonSets(isFirstPlayer: Boolean) {

        val playerToFetchIndex = if (isFirstPlayer) 0 else 1
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerToFetchIndex]

        val wonSets = if (playerStateDetails[GameStateKey.WON_SETS_KEY.key] is Long) {
            (playerStateDetails[GameStateKey.WON_SETS_KEY.key] as Long).toInt()
        } else {
            playerStateDetails[GameStateKey.WON_SETS_KEY.key] as Int
        }
        playerStateDetails[GameStateKey.WON_SETS_KEY.key] = wonSets + 1
    }

    /**
     * The device player counts as the first player when its id equals the stored first player id;
     * otherwise it plays the second side, so the turn flag is inverted.
     */
    fun isDevicePlayersTurn(devicePlayerId: String): Boolean {
        return if (isDevicePlayer(devicePlayerId)) {
            isCurrentlyFirstPlayersTurn()
        } else {
            !isCurrentlyFirstPlayersTurn()
        }
    }

    /**
     * Reads the last round even if it is finished. isFirstPlayersTurn instead reads the first
     * unfinished round, so the two can disagree. Returns false when there is no rounds entry.
     */
    fun isCurrentlyFirstPlayersTurn(): Boolean {
        val hasRounds = gameData.containsKey(GameStateKey.ROUNDS_KEY.key)
        if (hasRounds) {
            val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
            return rounds[rounds.lastIndex][GameStateKey.CURRENTLY_FIRST_PLAYERS_TURN_KEY.key] as Boolean
        } else {
            return false
        }
    }

    /**
     * A player who has won three sets has no sets remaining; with wonSets 2 this is true, with 3
     * it is false.
     */
    fun hasSetsRemaining(isFirstPlayer: Boolean): Boolean {
        return getWonSets(isFirstPlayer) < 3
    }

    /**
     * Only counts entries in participants; a fresh game holds just the first player, so this is
     * false until a second id is in the list.
     */
    fun hasOpponent(): Boolean {
        return (gameData[GameStateKey.PARTICIPANTS_KEY.key] as ArrayList<String>).size > 1
    }

    fun hasQuit(isFirstPlayer: Boolean): Boolean {
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        return playerStateDetails[GameStateKey.HAS_QUIT_KEY.key] as Boolean
    }

    /**
     * True as soon as any unused hand card offers a way to reach a score of 20 or less; false if
     * none does. Regular and Tiebreaker cards add each listed value to the current score. Double
     * adds the player's last played value once more. Flip cards rebuild the score from the played
     * cards with some magnitudes negated. A special card with any other name is never counted.
     */
    fun canStayUnderLimit(isFirstPlayer: Boolean): Boolean {

        // Assumes exactly four hand slots, indices 0 to 3, the same size as usedHandCards.
        for (handCardIndex in 0..3) {
            if (!isHandCardUsed(isFirstPlayer, handCardIndex)) {



                if (!hasSpecialCardInHand(isFirstPlayer, handCardIndex)) {
                    // Each value is parsed with toInt, so values must be numeric strings. Example:
                    // a score of 23 with values "3" and "-3" gives 26, then 20, so the method
                    // returns true.
                    val possibleHandCardValues = getPossibleHandCardValues(isFirstPlayer, handCardIndex)
                    for (possibleHandCardValue in possibleHandCardValues) {
                        val modifiedCurrentScore = getCurrentRoundScore(isFirstPlayer) + possibleHandCardValue.toInt()
                        if (modifiedCurrentScore <= 20) {
                            return true
                        }
                    }
                } else {
                    val cardName = getHandCardName(isFirstPlayer, handCardIndex)
                    if (cardName == CardType.Double.card.name) {
                        // Doubling the last card adds its value again. Example: a score of 18 with
                        // a last card of 2 gives 20, which passes.
                        val modifiedCurrentScore = getCurrentRoundScore(isFirstPlayer) + getLastPlayedCardValue(isFirstPlayer).toInt()
                        if (modifiedCurrentScore <= 20) {
                            return true
                        }
                    } else if (cardName == CardType.Flip3And6.card.name || cardName == CardType.Flip2And4.card.name) {
                        val cardsPlayed = getPlayedCards(isFirstPlayer)
                        // Starts from zero and sums all this player's played cards again, rather
                        // than using getCurrentRoundScore, because the flip changes cards that
                        // were already counted.
                        var modifiedCurrentScore = 0
                        for (playedCard in cardsPlayed) {
                            // For a matching magnitude the amount is negated, so the sign
                            // multiplier then flips that card. Example: +10, +6 and +7 total 23,
                            // but with Flip3And6 the 6 counts as -6, giving 11, so the method
                            // returns true.
                            val flip26Amount = if ((cardName == CardType.Flip3And6.card.name && (playedCard.magnitude == 3 || playedCard.magnitude == 6)) || ((cardName == CardType.Flip2And4.card.name && (playedCard.magnitude == 2 || playedCard.magnitude == 4)))) playedCard.magnitude * -1 else playedCard.magnitude
                            val signMultiplier = if (playedCard.isPositive) 1 else -1
                            modifiedCurrentScore += signMultiplier * flip26Amount
                        }
                        if (modifiedCurrentScore <= 20) {
                            return true
                        }
                    } else if (cardName == CardType.Tiebreaker.card.name) {
                        val possibleHandCardValues = getPossibleHandCardValues(isFirstPlayer, handCardIndex)
                        for (possibleHandCardValue in possibleHandCardValues) {
                            val modifiedCurrentScore = getCurrentRoundScore(isFirstPlayer) + possibleHandCardValue.toInt()
                            if (modifiedCurrentScore <= 20) {
                                return true
                            }
                        }
                    }

                }
            }
        }

        return false
    }


    fun isTiebreaker(isFirstPlayer: Boolean): Boolean {
        return isTiebreakerInRound(isFirstPlayer, -1)
    }

    /**
     * True if any move by this player in the chosen round carries the tiebreaker flag; false if
     * the round has no moves list. An index outside the rounds list throws.
     */
    fun isTiebreakerInRound(isFirstPlayer: Boolean, roundIndexToUseValuesFrom: Int): Boolean {
        var isTiebreaker = false
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[if (roundIndexToUseValuesFrom == -1) rounds.lastIndex else roundIndexToUseValuesFrom]
        if (mostRecentRound.containsKey(GameStateKey.MOVES_KEY.key)) {
            val movesThisRound = (mostRecentRound[GameStateKey.MOVES_KEY.key] as ArrayList<HashMap<String, Any>>)
            for (move in movesThisRound) {
                val movePlayer = (move[GameStateKey.FIRST_PLAYER_KEY.key] as Boolean)
                if ((isFirstPlayer && movePlayer) || (!isFirstPlayer && !movePlayer)) {
                    if (move[GameStateKey.IS_TIEBREAKER_KEY.key] as Boolean) {
                        isTiebreaker = true
                    }
                }
            }
        }
        return isTiebreaker
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so removing "7" leaves the other
     * three "7"s. It does nothing if the value is absent or no round is open.
     */
    fun removeUndrawnCard(cardValToRemove: String) {

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                val undrawnCards = (round[GameStateKey.STILL_UNDRAWN_MAIN_DECK_CARD_VALUES_FOR_ROUND_KEY.key] as ArrayList<String>)
                undrawnCards.remove(cardValToRemove)
                break
            }
        }
    }

    /**
     * Writes to the first unfinished round only; if all rounds are finished, the call has no
     * effect.
     */
    fun setCurrentlyFirstPlayersTurn(value: Boolean) {

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                round[GameStateKey.CURRENTLY_FIRST_PLAYERS_TURN_KEY.key] = value
                break
            }
        }
    }

    fun hasDocId(): Boolean {
        return this::docId.isInitialized
    }

    fun isDevicePlayer(devicePlayerId: String): Boolean {
        return devicePlayerId == getFirstPlayerId()
    }

    fun isGameFinished(): Boolean {
        return gameData[GameStateKey.GAME_FINISHED_KEY.key] as Boolean
    }

    /**
     * Passing -1 selects the most recent round.
     */
    fun getCurrentState(isFirstPlayer: Boolean): RoundStatus {
        return getCurrentStateForRound(isFirstPlayer, -1)
    }

    /**
     * A round just created by startNewRound holds the RoundStatus object itself, while
     * setCurrentState and loaded documents hold its string form. Both cases are handled here.
     */
    fun getCurrentStateForRound(isFirstPlayer: Boolean, roundIndexToUseValuesFrom: Int): RoundStatus {
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[if (roundIndexToUseValuesFrom == -1) rounds.lastIndex else roundIndexToUseValuesFrom]

        val playerStateDetails = (mostRecentRound[GameStateKey.PLAYERS_ROUND_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        return if (playerStateDetails[GameStateKey.CURRENT_STATE_KEY.key] is RoundStatus) {
            playerStateDetails[GameStateKey.CURRENT_STATE_KEY.key] as RoundStatus
        } else {
            stateFromString((playerStateDetails[GameStateKey.CURRENT_STATE_KEY.key] as String))
        }
    }

    /**
     * Unlike isCurrentlyFirstPlayersTurn, this looks for the first open round and returns true
     * when no round is open.
     */
    fun isFirstPlayersTurn(): Boolean {

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                return round[GameStateKey.CURRENTLY_FIRST_PLAYERS_TURN_KEY.key] as Boolean
            }
        }
        return true
    }

    /**
     * Returns an empty string when the map has no firstPlayerId entry, so isDevicePlayer then
     * matches only an empty id.
     */
    fun getFirstPlayerId(): String {
        return if (gameData.containsKey(GameStateKey.FIRST_PLAYER_ID_KEY.key)) {
            gameData[GameStateKey.FIRST_PLAYER_ID_KEY.key] as String
        } else {
            ""
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller change this game's state
     * directly.
     */
    fun getGameStateDocVal(): HashMap<String, Serializable> {
        return gameData
    }

    /**
     * Every getter casts into the nested layout built above, so the new map must have the same
     * keys and value types or later reads throw ClassCastException or NullPointerException.
     */
    fun setGameStateDocVal(newGameStateDocVal: HashMap<String, Serializable>) {
        gameData = newGameStateDocVal
    }

    /**
     * handCardIndex must be 0 to 3, or the list lookup throws IndexOutOfBoundsException.
     */
    fun isHandCardUsed(isFirstPlayer: Boolean, handCardIndex: Int): Boolean {

        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        val handCardsUsed = playerStateDetails[GameStateKey.USED_HAND_CARDS_KEY.key] as ArrayList<Boolean>
        return handCardsUsed[handCardIndex]
    }


    /**
     * Throws NullPointerException if addHandCard has never run for this player, because a missing
     * handCards entry is cast to a non-null list.
     */
    fun hasSpecialCardInHand(isFirstPlayer: Boolean, handCardIndex: Int): Boolean {

        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        val handCards = playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] as ArrayList<HashMap<String, Any>>
        return handCards[handCardIndex][GameStateKey.IS_SPECIAL_CARD_KEY.key] as Boolean
    }

    /**
     * Has the same precondition as hasSpecialCardInHand: the hand must already hold a card at this
     * index.
     */
    fun getHandCardName(isFirstPlayer: Boolean, handCardIndex: Int): String {

        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        val handCards = playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] as ArrayList<HashMap<String, Any>>
        return handCards[handCardIndex][GameStateKey.CARD_NAME_KEY.key] as String
    }

    /**
     * When the player has no handCards entry, this returns a one-element list holding an empty
     * string instead of throwing.
     */
    fun getPossibleHandCardValues(isFirstPlayer: Boolean, handCardIndex: Int): ArrayList<String> {

        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        return if (playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] != null) {
            val handCards = playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] as ArrayList<HashMap<String, Any>>
            handCards[handCardIndex][GameStateKey.POSSIBLE_HAND_CARD_VALS_KEY.key] as ArrayList<String>
        } else {
            arrayListOf("")
        }
    }

    /**
     * Reads the last round; the value is an empty string until setJustPlayedCardValue writes to
     * that round.
     */
    fun getLastPlayedCardValue(isFirstPlayer: Boolean): String {

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[rounds.lastIndex]
        val playerStateDetails = (mostRecentRound[GameStateKey.PLAYERS_ROUND_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        return playerStateDetails[GameStateKey.JUST_PLAYED_CARD_VAL_KEY.key] as String
    }

    /**
     * Returns the zero-based index of the last round, not the number of rounds: one round gives 0,
     * three give 2. That makes it usable directly as roundIndexToUseValuesFrom.
     */
    fun getRoundCount(): Int {
        return (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<*>).lastIndex
    }

    fun getMoveCount(isFirstPlayer: Boolean): Int {
        return getMoveCountForRound(isFirstPlayer, -1)
    }

    /**
     * Counts this player's entries in the chosen round's moves, or returns 0 when the round has no
     * moves list.
     */
    fun getMoveCountForRound(isFirstPlayer: Boolean, roundIndexToUseValuesFrom: Int): Int {

        var moveCount = 0
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[if (roundIndexToUseValuesFrom == -1) rounds.lastIndex else roundIndexToUseValuesFrom]
        if (mostRecentRound.containsKey(GameStateKey.MOVES_KEY.key)) {
            val movesThisRound = (mostRecentRound[GameStateKey.MOVES_KEY.key] as ArrayList<HashMap<String, Any>>)
            for (move in movesThisRound) {
                val movePlayer = (move[GameStateKey.FIRST_PLAYER_KEY.key] as Boolean)
                if ((isFirstPlayer && movePlayer) || (!isFirstPlayer && !movePlayer)) {
                    moveCount += 1
                }
            }
        }

        return moveCount
    }

    fun getPlayedCards(isFirstPlayer: Boolean): ArrayList<PlayedCard> {
        return getPlayedCardsForRound(isFirstPlayer, -1)
    }

    /**
     * Rebuilds PlayedCard objects in move order from the stored moves. A sign of exactly "+" is
     * positive, and any other string counts as negative.
     */
    fun getPlayedCardsForRound(isFirstPlayer: Boolean, roundIndexToUseValuesFrom: Int): ArrayList<PlayedCard> {
        val previouslyCardsPlayedThisRound = arrayListOf<PlayedCard>()

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[if (roundIndexToUseValuesFrom == -1) rounds.lastIndex else roundIndexToUseValuesFrom]
        if (mostRecentRound.containsKey(GameStateKey.MOVES_KEY.key)) {
            val movesThisRound = (mostRecentRound[GameStateKey.MOVES_KEY.key] as ArrayList<HashMap<String, Any>>)
            for (move in movesThisRound) {
                val movePlayer = (move[GameStateKey.FIRST_PLAYER_KEY.key] as Boolean)
                if ((isFirstPlayer && movePlayer) || (!isFirstPlayer && !movePlayer)) {
                    val moveSign = (move[GameStateKey.SIGN_KEY.key] as String)
                    val moveMagnitude = if (move[GameStateKey.MAGNITUDE_KEY.key] is Long) {
                        (move[GameStateKey.MAGNITUDE_KEY.key] as Long).toInt()
                    } else {
                        move[GameStateKey.MAGNITUDE_KEY.key] as Int
                    }
                    // Any sign string other than "+" is treated as negative.
                    val moveIsPositive = moveSign == "+"
                    val moveIsHandCard = (move[GameStateKey.IS_HAND_CARD_KEY.key] as Boolean)
                    val isTiebreaker = move[GameStateKey.IS_TIEBREAKER_KEY.key] as Boolean
                    val isSpecialCard = move[GameStateKey.IS_SPECIAL_CARD_KEY.key] as Boolean
                    val isPlusMinus = move[GameStateKey.IS_PLUS_MINUS.key] as Boolean
                    previouslyCardsPlayedThisRound.add(PlayedCard(moveIsPositive, moveMagnitude, moveIsHandCard, isTiebreaker, isSpecialCard, isPlusMinus))
                }
            }
        }
        return previouslyCardsPlayedThisRound
    }

    fun getCurrentRoundScore(isFirstPlayer: Boolean): Int {
        return getRoundScoreForRound(isFirstPlayer, -1)
    }

    /**
     * The score is the signed sum of this player's move magnitudes in the chosen round. Example:
     * moves +5, +7 and -3 give 9. Flipped or changed cards only affect the result once their
     * stored sign has been changed, for example through setMoveSign.
     */
    fun getRoundScoreForRound(isFirstPlayer: Boolean, roundIndexToUseValuesFrom: Int): Int {

        var modifiedCurrentScore = 0
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[if (roundIndexToUseValuesFrom == -1) rounds.lastIndex else roundIndexToUseValuesFrom]

        if (mostRecentRound.containsKey(GameStateKey.MOVES_KEY.key)) {
            val movesThisRound = (mostRecentRound[GameStateKey.MOVES_KEY.key] as ArrayList<HashMap<String, Any>>)
            for (move in movesThisRound) {
                val movePlayer = (move[GameStateKey.FIRST_PLAYER_KEY.key] as Boolean)
                if (((isFirstPlayer && movePlayer) || (!isFirstPlayer && !movePlayer))) {
                    val signString = ((move[GameStateKey.SIGN_KEY.key]) as String)
                    val sign = signString == "+"
                    val magnitude = if (move[GameStateKey.MAGNITUDE_KEY.key] is Long) {
                        (move[GameStateKey.MAGNITUDE_KEY.key] as Long).toInt()
                    } else {
                        move[GameStateKey.MAGNITUDE_KEY.key] as Int
                    }
                    modifiedCurrentScore += magnitude * (if (sign) 1 else -1)
                }
            }
        }
        return modifiedCurrentScore
    }

    /**
     * Returns the live deck list of the last round, so removing from it changes the game state.
     */
    fun getUndrawnCards(): List<String> {
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[rounds.lastIndex]
        return mostRecentRound[GameStateKey.STILL_UNDRAWN_MAIN_DECK_CARD_VALUES_FOR_ROUND_KEY.key] as ArrayList<String>
    }

    fun setGameFinished() {
        gameData[GameStateKey.GAME_FINISHED_KEY.key] = true
    }

    /**
     * Always sets the slot to true; setHandCardUsed can set either value.
     */
    fun markHandCardUsed(isFirstPlayer: Boolean, handCardIndex: Int) {
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
        (playerStateDetails[GameStateKey.USED_HAND_CARDS_KEY.key] as ArrayList<Boolean>)[handCardIndex] = true
    }

    fun setHasQuit(isFirstPlayer: Boolean) {

        val playerIndex = if (isFirstPlayer) 0 else 1
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerIndex]
        playerStateDetails[GameStateKey.HAS_QUIT_KEY.key] = true
    }

    fun setJustPlayedCardValue(isFirstPlayer: Boolean, justPlayedCardVal: String) {

        val playerIndex = if (isFirstPlayer) 0 else 1
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                val playerStateDetails = (round[GameStateKey.PLAYERS_ROUND_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerIndex]
                playerStateDetails[GameStateKey.JUST_PLAYED_CARD_VAL_KEY.key] = justPlayedCardVal
                break
            }
        }
    }

    /**
     * moveNumber counts only this player's moves in the last round, starting at 0. With moves
     * [first, second, first], the first player's moveNumber 1 is list index 2. A number past the
     * player's last move changes nothing.
     */
    fun setMoveSign(isFirstPlayer: Boolean, moveNumber: Int, sign: Boolean) {
        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        val mostRecentRound = rounds[rounds.lastIndex]
        if (mostRecentRound.containsKey(GameStateKey.MOVES_KEY.key)) {
            val movesThisRound = (mostRecentRound[GameStateKey.MOVES_KEY.key] as ArrayList<HashMap<String, Any>>)
            var thisPlayerMoveCount = 0

            for (moveIndex in 0 until movesThisRound.size) {

                val movePlayer = movesThisRound[moveIndex][GameStateKey.FIRST_PLAYER_KEY.key] as Boolean
                if ((isFirstPlayer && movePlayer) || (!isFirstPlayer && !movePlayer)) {
                    if (thisPlayerMoveCount == moveNumber) {
                        movesThisRound[moveIndex][GameStateKey.SIGN_KEY.key] = if (sign) "+" else "-"
                        break
                    }
                    thisPlayerMoveCount++
                }
            }
        }
    }

    /**
     * Stores the string form, which getCurrentStateForRound turns back into the enum.
     */
    fun setCurrentState(isFirstPlayer: Boolean, newState: RoundStatus) {

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                val playerStateDetails = (round[GameStateKey.PLAYERS_ROUND_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[if (isFirstPlayer) 0 else 1]
                playerStateDetails[GameStateKey.CURRENT_STATE_KEY.key] = stateToString(newState)
                break
            }
        }
    }

    /**
     * A round with no moves list is left open, so a following startNewRound call will not create
     * another round.
     */
    fun finishCurrentRound() {

        val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
        for (round in rounds) {
            if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                if (round.containsKey(GameStateKey.MOVES_KEY.key)) {
                    round[GameStateKey.ROUND_FINISHED_KEY.key] = true
                }
                break
            }
        }
    }

    /**
     * Unlike markHandCardUsed, this can also clear a used flag, for example by passing false to
     * release a slot.
     */
    fun setHandCardUsed(isFirstPlayer: Boolean, value: Boolean, handCardIndex: Int) {

        val playerIndex = if (isFirstPlayer) 0 else 1
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerIndex]
        (playerStateDetails[GameStateKey.USED_HAND_CARDS_KEY.key] as ArrayList<Boolean>)[handCardIndex] = value
    }

    /**
     * Cards are appended, so a card's hand index is its position in the order addHandCard was
     * called; the first call creates the list.
     */
    fun addHandCard(isFirstPlayer: Boolean, isSpecialCard: Boolean, cardName: String, possibleCardValues: ArrayList<String>) {

        val playerIndex = if (isFirstPlayer) 0 else 1
        val cardDetails = hashMapOf(GameStateKey.IS_SPECIAL_CARD_KEY.key to isSpecialCard, GameStateKey.CARD_NAME_KEY.key to cardName, GameStateKey.POSSIBLE_HAND_CARD_VALS_KEY.key to possibleCardValues)
        val playerStateDetails = (gameData[GameStateKey.PLAYER_STATE_DETAILS_KEY.key] as ArrayList<HashMap<String, Any>>)[playerIndex]
        if (!(playerStateDetails.containsKey(GameStateKey.HAND_CARDS_KEY.key))) {
            playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] = arrayListOf(cardDetails)
        } else {
            (playerStateDetails[GameStateKey.HAND_CARDS_KEY.key] as ArrayList<HashMap<String, Serializable>>).add(cardDetails)
        }
    }

    fun updateLastMoveDateTime() {
        gameData[GameStateKey.LAST_MOVE_DATE_TIME_KEY.key] = System.currentTimeMillis()
    }

    /**
     * Appends a round only when there is no round yet or the last round is finished; otherwise the
     * call does nothing. The turn flag is computed before the new round is added, so the parity in
     * computeCurrentlyFirstPlayersTurn counts only earlier rounds.
     */
    fun startNewRound() {

        val hasRounds = gameData.containsKey(GameStateKey.ROUNDS_KEY.key)
        val lastRoundOver = if (hasRounds) {
            val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
            rounds[rounds.lastIndex][GameStateKey.ROUND_FINISHED_KEY.key] as Boolean
        } else {
            true
        }

        if (lastRoundOver) {
            // Each new round gets a fresh 40-card deck of value strings, four of each from 1 to
            // 10, and both players start at zero cards, an empty last value and STILL_PLAYING.
            val newRound = hashMapOf<String, Any>(
                    GameStateKey.ROUND_FINISHED_KEY.key to false,
                    GameStateKey.STILL_UNDRAWN_MAIN_DECK_CARD_VALUES_FOR_ROUND_KEY.key to arrayListOf("1", "1", "1", "1",
                            "2", "2", "2", "2",
                            "3", "3", "3", "3",
                            "4", "4", "4", "4",
                            "5", "5", "5", "5",
                            "6", "6", "6", "6",
                            "7", "7", "7", "7",
                            "8", "8", "8", "8",
                            "9", "9", "9", "9",
                            "10", "10", "10", "10"),
                    GameStateKey.CURRENTLY_FIRST_PLAYERS_TURN_KEY.key to computeCurrentlyFirstPlayersTurn(),
                    GameStateKey.PLAYERS_ROUND_STATE_DETAILS_KEY.key to arrayListOf(
                            //first player
                            hashMapOf<String, Any>(GameStateKey.NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY.key to 0, GameStateKey.JUST_PLAYED_CARD_VAL_KEY.key to "", GameStateKey.CURRENT_STATE_KEY.key to RoundStatus.STILL_PLAYING),
                            //second player
                            hashMapOf<String, Any>(GameStateKey.NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY.key to 0, GameStateKey.JUST_PLAYED_CARD_VAL_KEY.key to "", GameStateKey.CURRENT_STATE_KEY.key to RoundStatus.STILL_PLAYING)))
            // The first branch appends to the existing rounds list in place; the second creates
            // the list with this round as its only entry.
            if (hasRounds) {
                (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>).add(newRound)
            } else {
                gameData[GameStateKey.ROUNDS_KEY.key] = arrayListOf(newRound)
            }
        }
    }


    /**
     * Needs docId to be set and an InviteCallbacks provider in context. The live gameData map is
     * passed along as it is.
     */
    fun saveToDocument(host: Boolean) {

        val inviteCallbacks = context.getProvider(InviteCallbacks::class.java).invoke()
        inviteCallbacks.saveGame(host, docId, gameData)
    }

    /**
     * The move is added to the first unfinished round, and that round's moves list is created on
     * its first move. If every round is finished, the move is not stored.
     */
    fun addMove(isFirstPlayer: Boolean, isHandCard: Boolean, isTiebreaker: Boolean, magnitude: Int, sign: String, isSpecialCard: Boolean, isPlusMinus:Boolean) {

        val newMove = hashMapOf<String, Any>(GameStateKey.IS_HAND_CARD_KEY.key to isHandCard, GameStateKey.IS_TIEBREAKER_KEY.key to isTiebreaker, GameStateKey.MAGNITUDE_KEY.key to magnitude, GameStateKey.SIGN_KEY.key to sign, GameStateKey.FIRST_PLAYER_KEY.key to isFirstPlayer, GameStateKey.IS_SPECIAL_CARD_KEY.key to isSpecialCard, GameStateKey.IS_PLUS_MINUS.key to isPlusMinus)


        if (gameData.containsKey(GameStateKey.ROUNDS_KEY.key)) {
            val rounds = (gameData[GameStateKey.ROUNDS_KEY.key] as ArrayList<HashMap<String, Any>>)
            for (round in rounds) {
                if (!(round[GameStateKey.ROUND_FINISHED_KEY.key] as Boolean)) {
                    if (round.containsKey(GameStateKey.MOVES_KEY.key)) {
                        (round[GameStateKey.MOVES_KEY.key] as ArrayList<HashMap<String, Any>>).add(newMove)
                    } else {
                        round[GameStateKey.MOVES_KEY.key] = arrayListOf(newMove)
                    }
                    break
                }
            }
        } else {
            val moves = arrayListOf(newMove)
            gameData[GameStateKey.ROUNDS_KEY.key] = arrayListOf(moves)
        }
    }

    /**
     * Each string is the key used in the stored map, so changing one makes maps saved with the old
     * key unreadable by the getters above.
     */
    enum class GameStateKey(val key: String)
    {
        ROUNDS_KEY("rounds"),
        MAGNITUDE_KEY("magnitude"),
        SIGN_KEY("sign"),
        FIRST_PLAYER_KEY("firstPlayer"),
        IS_HAND_CARD_KEY("isHandCard"),
        IS_TIEBREAKER_KEY("isTiebreaker"),
        IS_PLUS_MINUS("isPlusMinus"),
        PLAYERS_ROUND_STATE_DETAILS_KEY("playersRoundStateDetails"),
        CURRENT_STATE_KEY("currentState"),
        LAST_MOVE_DATE_TIME_KEY("lastMoveDateTime"),
        FIRST_PLAYER_ID_KEY("firstPlayerId"), PLAYER_STATE_DETAILS_KEY("playerStateDetails"),
        WON_SETS_KEY("wonSets"),
        GAME_FINISHED_KEY("gameFinished"),

        ROUND_FINISHED_KEY("roundFinished"),
        MOVES_KEY("moves"),
        PARTICIPANTS_KEY("participants"),
        GAME_CREATED_DATE_TIME_KEY("createdDateTime"),
        FIRST_PLAYER_TAKES_FIRST_TURN_KEY("firstPlayerTakesFirstTurn"),
        USED_HAND_CARDS_KEY("usedHandCards"),
        HAND_CARDS_KEY("handCards"),
        CURRENTLY_FIRST_PLAYERS_TURN_KEY("currentlyFirstPlayersTurn"),
        NUM_CARDS_PLAYED_IN_CURRENT_ROUND_KEY("numCardsPlayedInCurrentRound"),
        JUST_PLAYED_CARD_VAL_KEY("justPlayedCardValue"),
        STILL_UNDRAWN_MAIN_DECK_CARD_VALUES_FOR_ROUND_KEY("stillUndrawnMainDeckCardValuesForRound"),
        IS_SPECIAL_CARD_KEY("isSpecialCard"),
        CARD_NAME_KEY("cardName"),
        POSSIBLE_HAND_CARD_VALS_KEY("possibleHandCardVals"),
        HAS_QUIT_KEY("hasQuit")
    }
}
