/*
 * Checks the rules on a PazaakGameController built with no window: a ktx Context binds the
 * services single player uses, and Board logs each call the controller makes. Tests set hands with
 * hand(), force each main-deck draw with draw() and call the controller in the order the screen's
 * buttons would. They check GameState and, through shown(), the log's last matching entry. JUnit
 * makes a new instance per test, so each test has its own folder, stored deck and call log.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.graphics.Color
import ktx.inject.Context
import ktx.inject.register
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.bridge.*
import net.pelvevan.pazaak.desktop.DesktopSession
import net.pelvevan.pazaak.desktop.DesktopStorage
import net.pelvevan.pazaak.model.CardType
import net.pelvevan.pazaak.model.CardType.*
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.model.RoundStatus
import net.pelvevan.pazaak.model.RoundStatus.*
import net.pelvevan.pazaak.screen.SaveFile
import net.pelvevan.pazaak.standin.*
import net.pelvevan.pazaak.state.GameState
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.nio.file.Files

/** The game's rules, through PazaakGameController, GameState and OpponentAi, wired as single player wires them. */
class RulesTest {
    private val home = Files.createTempDirectory("rules").toFile()
    private val storage = DesktopStorage(File(home, "storage"))
    private val board = Board()

    /** GameScreenController needs a window: this records what the controller asks of the board. */
    private class Board : GameCallbacks {
        // Each entry is the method name and its arguments joined by spaces, such as
        // "setEndTurnEnabled false"; shown() matches on that prefix.
        val calls = ArrayList<String>()
        private fun log(vararg args: Any?) { calls += args.joinToString(" ") }
        override fun resumeMusic() = log("resumeMusic")
        override fun setStandEnabled(enabled: Boolean) = log("setStandEnabled", enabled)
        override fun showHandCardPlayed(handCardIndex: Int, firstPlayer: Boolean) = log("showHandCardPlayed", handCardIndex, firstPlayer)
        // Keeps only the trimmed text; the side and the append flag are not logged.
        override fun appendPlayerText(firstPlayer: Boolean, text: String, append: Boolean) = log("appendPlayerText", text.trim())
        override fun onGameOver() = log("onGameOver")
        override fun playSound(soundEffect: SoundEffect) {}
        override fun closeGame() = log("closeGame")
        override fun showGameResult(result: String, resultColour: Color, explanation: String) = log("showGameResult", result, explanation)
        override fun refreshHandCards() = log("refreshHandCards")
        override fun setNextRoundEnabled(enabled: Boolean) = log("setNextRoundEnabled", enabled)
        override fun showRoundResult(result: String, explanation: String, resultColour: Color) = log("showRoundResult", result, explanation)
        override fun onTurnChanged(firstPlayersTurn: Boolean?) = log("onTurnChanged", firstPlayersTurn)
        override fun setEndTurnEnabled(enabled: Boolean) = log("setEndTurnEnabled", enabled)
        override fun setRoundResultVisible(visible: Boolean) = log("setRoundResultVisible", visible)
    }

    /** A single-player controller as GameScreenController builds it, bound as PazaakGame.create binds the context. */
    private fun controller(deck: List<String>? = null, deal: Boolean = true): PazaakGameController {
        // A null deck leaves whatever file is already stored; a list is saved with one card name
        // per line.
        deck?.let { storage.saveValue(SaveFile.InternalStorageFileName.fileName, it.joinToString("\n")) }
        val shared = File(home, "shared")
        val context = Context().apply {
            register {
                bindSingleton<ConnectionListener>(AdsStandIn())
                bindSingleton<StorageService>(storage)
                bindSingleton<SessionCallbacks>(DesktopSession())
                bindSingleton<MatchmakingService>(SignInStandIn(shared))
                bindSingleton<InviteCallbacks>(GameDocStoreStandIn(shared))
                bindSingleton<PromptCallbacks>(InviteLinkStandIn())
                bindSingleton(PrivateGameDocIdStrHolder(""))
                bindSingleton(MultiplayerGameTypeToJoinNext(MatchType.UNDEFINED))
                bindSingleton(AdsConsent(false))
            }
        }
        // The controller is built on this context with the recording board; with deal false the
        // hands start empty, so a test can fill them with hand().
        return PazaakGameController(context, "player", board, false, true).apply {
            if (deal) dealStartingHands(getGameState().isDevicePlayer("player"))
        }
    }

    private fun GameState.hand(side: Boolean, vararg cards: CardType) =
        cards.forEach { addHandCard(side, it.card.isSpecialCard, it.card.name, ArrayList(it.card.possibleCardValues)) }

    /**
     * One flag per hand slot; in these tests a slot is flagged both when it is played and when the
     * game disables it.
     */
    private fun GameState.used(side: Boolean) = (0..3).map { isHandCardUsed(side, it) }

    /** The next main-deck card is [value]; the side draws it as the turn screen's draw does. */
    @Suppress("UNCHECKED_CAST")
    private fun PazaakGameController.draw(side: Boolean, vararg values: Int) = values.forEach {
        (getGameState().getUndrawnCards() as MutableList<String>).run { clear(); add("$it") }
        playCard(side)
    }

    /**
     * Latest matching entry; throws when the board never got that call.
     */
    private fun shown(prefix: String) = board.calls.last { it.startsWith(prefix) }

    @Test
    fun dealsFourHandCardsPerSideFromTheStoredTenCardDeckElseTheDefaultDeck() {
        val stored = listOf("-1", "-2", "-3", "-4", "-5", "-6", "+/-1", "+/-2", "+/-3", "Double")
        val defaults = listOf("+1", "+2", "+3", "+4", "+5")
        // Three cases, in order: the full stored deck is used; with the file deleted, the defaults
        // are used; a nine-card stored deck also falls back to the defaults.
        for ((deck, expected) in listOf(stored to stored, null to defaults, stored.take(9) to defaults)) {
            if (deck == null) File(home, "storage/" + SaveFile.InternalStorageFileName.fileName).delete()
            val gs = controller(deck).getGameState()
            for (side in listOf(true, false)) {
                val names = (0..3).map { gs.getHandCardName(side, it) }
                assertTrue("$deck dealt $names", expected.containsAll(names))
                // The stored deck's ten names all differ, so the four dealt from it must differ
                // too.
                if (expected == stored) assertEquals(4, names.toSet().size)
                names.forEachIndexed { i, name ->
                    assertEquals(CardType.values().first { it.card.name == name }.card.possibleCardValues, gs.getPossibleHandCardValues(side, i))
                }
                assertThrows(IndexOutOfBoundsException::class.java) { gs.getHandCardName(side, 4) }
            }
        }
    }

    @Test
    fun aDrawOverTwentyAsksForASavingHandCardAndDisablesTheRestElseBusts() {
        val c = controller(deal = false)
        val gs = c.getGameState()
        gs.hand(true, Minus6, Plus2, PlusMinus5, CardType.Double)
        c.draw(true, 10, 5, 10)
        // 25 is over 20 but a hand card can bring it back, so the side must play one rather than
        // bust.
        assertEquals(WILL_BUST_IF_CARD_NOT_PLAYED, gs.getCurrentState(true))
        assertEquals(listOf(false, true, false, true), gs.used(true)) // 25-6 and 25-5 save it; +2 and Double (+10) do not
        assertEquals("setEndTurnEnabled false", shown("setEndTurnEnabled")) // no HIT while the total is over 20
        assertTrue("refreshHandCards" in board.calls)

        // Slot 0's -6 takes 25 to 19; afterwards only that played slot stays flagged, and HIT is
        // enabled again.
        c.playHandCard(true, 0)
        assertEquals(19, gs.getCurrentRoundScore(true))
        assertEquals(STILL_PLAYING, gs.getCurrentState(true))
        assertEquals(listOf(true, false, false, false), gs.used(true))
        assertEquals("setEndTurnEnabled true", shown("setEndTurnEnabled"))

        c.setTurnDone(false)
        c.draw(true, 10) // 29: no card left brings it to 20
        assertEquals(BUSTED, gs.getCurrentStateForRound(true, 0))
        assertEquals(1, gs.getWonSets(false))
    }

    @Test
    fun standingPassesTheTurnAndAComputerDrawAboveTheStoodTotalStandsAndEndsTheRound() {
        val c = controller()
        val gs = c.getGameState()
        gs.setCurrentlyFirstPlayersTurn(true)
        c.draw(true, 10, 7)
        // The STAND button's steps
        c.forceStand(true)
        // forceStand, setTurnDone, checkRoundEnd and maybeSwitchTurnIfDone run in this order,
        // which hands the turn to the computer once the stand is recorded.
        c.setTurnDone(false)
        c.checkRoundEnd(true)
        c.maybeSwitchTurnIfDone(true)
        assertEquals(STOOD, gs.getCurrentState(true))
        assertFalse(c.isDevicePlayerTurn())
        assertEquals("onTurnChanged false", shown("onTurnChanged"))

        // The computer's 8 and 10 make 18, above the player's stood 17, so it stands and the round
        // ends in its favour; wins are 0 to 1, with one round counted.
        c.draw(false, 8, 10)
        assertEquals(STOOD, gs.getCurrentStateForRound(false, 0))
        assertEquals("showRoundResult OPPONENT WON (Opponent has higher value.)", shown("showRoundResult"))
        assertEquals(listOf(0, 1, 1), listOf(gs.getWonSets(true), gs.getWonSets(false), gs.getRoundCount()))
    }

    /** Ends a round in which each side holds its cards ("t1" is a +1 tie breaker) in its state; gives the result shown. */
    private fun result(device: String, deviceState: RoundStatus, cpu: String, cpuState: RoundStatus): String {
        // Each side's cards become moves of that value, with a "t" prefix setting the tie-breaker
        // flags; its state is set before checkRoundEnd decides the round.
        val c = controller()
        for ((side, cards, state) in listOf(Triple(true, device, deviceState), Triple(false, cpu, cpuState))) {
            cards.split(" ").forEach {
                val tb = it.startsWith("t")
                c.getGameState().addMove(side, tb, tb, it.removePrefix("t").toInt(), "+", tb, tb)
            }
            c.getGameState().setCurrentState(side, state)
        }
        c.checkRoundEnd(true)
        return shown("showRoundResult").removePrefix("showRoundResult ")
    }

    @Test
    fun aRoundGoesByBustThenNineCardsThenTotalThenTieBreaker() {
        val nine = "2 2 2 2 2 2 2 2 2"
        // The checks, traced: 10 10 5 is 25 and busts against eighteen; nine 2s (18) beat 19 still
        // playing; 19 beats 18 with a tie breaker; at 19 each, the tie breaker wins; with both or
        // neither playing one, it is a draw.
        assertEquals("OPPONENT WON (You have busted.)", result("10 10 5", BUSTED, nine, STOOD))
        assertEquals("YOU WON (Played 9 cards without busting.)", result(nine, STOOD, "10 9", STILL_PLAYING))
        assertEquals("YOU WON (You have a higher value.)", result("10 9", STOOD, "10 7 t1", STOOD))
        assertEquals("OPPONENT WON (Opponent played a tie breaker.)", result("10 9", STOOD, "10 8 t1", STOOD))
        assertEquals("DRAW (Both played tie breakers.)", result("10 8 t1", STOOD, "10 8 t1", STOOD))
        assertEquals("DRAW (Both ended with same value.)", result("10 9", STOOD, "10 9", STOOD))
    }

    @Test
    fun theMatchEndsWhenASideHasWonThreeRounds() {
        val c = controller()
        val gs = c.getGameState()
        // Whoever starts round 1 starts round 3 too; the other side starts round 2.
        val deviceStarts = c.isDevicePlayerTurn()
        for (round in 1..3) {
            assertEquals("round $round starter", deviceStarts == (round % 2 == 1), c.isDevicePlayerTurn())
            c.draw(false, 10, 6, 10) // 26 with a hand of +1..+5: the computer busts
            assertEquals(round, gs.getWonSets(true))
            if (round < 3) {
                assertEquals(round, gs.getRoundCount())
                assertFalse(gs.isGameFinished() || board.calls.any { it.startsWith("showGameResult") })
                c.resetMatch() // NEXT ROUND
            }
        }
        // The third, match-ending win leaves the round count at 2 instead of raising it.
        assertTrue(gs.isGameFinished())
        assertEquals(2, gs.getRoundCount())
        assertEquals("showGameResult GAME WON (You won 3 rounds.)", shown("showGameResult"))
        assertTrue("onGameOver" in board.calls)
        // AdsStandIn runs the follow-up at once, so the board's last two calls are closeGame and
        // then resumeMusic.
        c.finishMatchWithAds(true) // EXIT GAME, through the ads stand-in
        assertEquals(listOf("closeGame", "resumeMusic"), board.calls.takeLast(2))
    }

    @Test
    fun theComputerPlaysItsHighestSafeCardOrStandsWhileThePlayerPlays() {
        var c = controller(deal = false)
        c.getGameState().hand(false, Plus3, Plus5, Plus6, Minus1)
        // 14 after the draws: -1 gives 13, +3 gives 17, +5 gives 19 and +6 gives 20, the highest
        // total without busting.
        c.draw(false, 10, 4)
        c.getOpponentAi().decideTurn()
        assertEquals(20, c.getGameState().getCurrentRoundScore(false)) // +6 rather than +5 (19)
        assertEquals(GOAL_REACHED, c.getGameState().getCurrentState(false))
        assertEquals(listOf(false, false, true, false), c.getGameState().used(false))
        assertEquals("showHandCardPlayed 2 false", shown("showHandCardPlayed"))

        c = controller(deal = false)
        c.getGameState().hand(false, Plus3, Plus4, Plus5, Plus6)
        // 18 after the draws, and even the lowest card, +3, would make 21.
        c.draw(false, 10, 8)
        c.getOpponentAi().decideTurn() // 18, and no card lands on 19 or 20
        assertEquals(STOOD, c.getGameState().getCurrentState(false))
        assertEquals(18, c.getGameState().getCurrentRoundScore(false))
        assertEquals(listOf(false, false, false, false), c.getGameState().used(false))
    }

    @Test
    fun theComputerBeatsAStoodPlayerWithItsLowestWinningCard() {
        val c = controller(deal = false)
        val gs = c.getGameState()
        gs.hand(false, Plus3, Plus6, Plus4, Plus5)
        // The player stands on 17 and the computer draws to 14; +3 would only tie at 17, so +4 in
        // slot 2 is its lowest card that wins.
        c.draw(true, 10, 7)
        c.forceStand(true)
        c.draw(false, 10, 4)
        c.getOpponentAi().decideTurn()
        assertEquals(18, gs.getRoundScoreForRound(false, 0)) // +4 (18) beats 17; +5 and +6 would too
        assertEquals(listOf(false, false, true, false), gs.used(false))
        assertEquals("showRoundResult OPPONENT WON (Opponent has higher value.)", shown("showRoundResult"))
    }
}
