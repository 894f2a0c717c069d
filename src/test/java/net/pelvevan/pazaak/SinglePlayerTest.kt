/*
 * Plays single-player matches in the real window that GameRunner runs, starting from the game type
 * menu the class opens once with PLAY. newGame() stores the side deck and clicks SINGLE PLAYER by
 * sending a touch to the stage; in that same render call it can fill the main deck with one value.
 * Tests then click board buttons and wait on conditions read on the render thread. leave() closes
 * any board left open, so each test starts from the menu.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.ui.Label
import net.pelvevan.pazaak.model.RoundStatus
import net.pelvevan.pazaak.screen.GameScreenController
import net.pelvevan.pazaak.screen.MultiplayerScreen
import net.pelvevan.pazaak.screen.PazaakTurnScreen
import net.pelvevan.pazaak.screens.ConfirmDialog
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.File

/** Single player from the game type menu: the board's buttons clicked, the turns run by PazaakTurnScreen's frames. */
class SinglePlayerTest {
    companion object {
        private lateinit var runner: GameRunner

        @BeforeClass @JvmStatic fun start() { runner = GameRunner().apply { click("PLAY") } }

        @AfterClass @JvmStatic fun stop() = runner.close()
    }

    /**
     * Reads the private pazaakBase field of the shown PazaakTurnScreen; it works only while that
     * screen is shown.
     */
    private val board get() = PazaakTurnScreen::class.java.getDeclaredField("pazaakBase")
        .apply { isAccessible = true }.get(runner.game.shownScreen) as GameScreenController

    /** Main-deck draws take only [value] until the next call (or the next round). */
    private fun mainDeck(board: GameScreenController, value: String) =
        (board.logic.getGameState().getUndrawnCards() as MutableList<String>).run { clear(); repeat(8) { add(value) } }

    /**
     * SINGLE PLAYER with [sideDeck] stored (none: the default deck); the main deck is forced in the
     * same frame as the click, before the first draw.
     */
    private fun newGame(sideDeck: List<String>? = null, draws: String? = null): GameScreenController {
        // Deleted each time, so a call with no side deck leaves nothing stored and the default
        // deck is dealt.
        val file = File(runner.home, "storage/DeviceSavedSideDeck.txt").apply { parentFile.mkdirs(); delete() }
        sideDeck?.let { file.writeText(it.joinToString("\n")) }
        val button = runner.button("SINGLE PLAYER")
        return runner.onRender {
            val stage = runner.game.stage
            // The button's centre goes from its own coordinates to the stage's and then to the
            // screen's, where touchDown and touchUp make the click.
            val point = stage.stageToScreenCoordinates(button.localToStageCoordinates(Vector2(button.width / 2, button.height / 2)))
            stage.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
            stage.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
            // Read in the same render call as the touch, so the main deck is replaced before the
            // board's first draw.
            board.also { board -> draws?.let { mainDeck(board, it) } }
        }
    }

    /** The player has had the turn's draw; read on the render thread. */
    private fun playersTurn(board: GameScreenController) =
        board.logic.isDevicePlayerTurn() && board.logic.isPendingPlay() && !board.logic.isRoundOver()

    /** Leaves a game that a test left open, as EXIT GAME would. */
    @After fun leave() {
        // Only a board that is still shown gets closed; a test that ended on the menu is left as
        // it is.
        if (runner.game.shownScreen is PazaakTurnScreen) runner.onRender { board.closeGame() }
    }

    @Test
    fun aMatchIsPlayedByClickingUntilASideHasThreeRoundsAndTheNextStartsAfresh() {
        val board = newGame()
        val state = board.logic.getGameState()
        assertEquals(4, (0..3).count { state.getHandCardName(true, it) in listOf("+1", "+2", "+3", "+4", "+5") })
        val end = System.currentTimeMillis() + 180_000
        while ("EXIT GAME" !in runner.texts()) {
            check(System.currentTimeMillis() < end) { "No match end; on screen: ${runner.texts()}" }
            when {
                "NEXT ROUND" in runner.texts() -> runner.click("NEXT ROUND")
                // A fixed policy: HIT under 15 and STAND from 15 up, so a total of 14 hits and 15
                // stands.
                runner.onRender { playersTurn(board) } -> runner.click(if (state.getCurrentRoundScore(true) < 15) "HIT" else "STAND")
                else -> runner.frames(1)
            }
        }
        val sets = listOf(state.getWonSets(true), state.getWonSets(false))
        assertEquals(3, sets.max())
        assertTrue(runner.texts().contains(if (sets[0] == 3) "GAME WON" else "GAME LOST"))
        assertTrue(runner.texts().containsAll(sets.map { it.toString() }))
        runner.click("EXIT GAME")
        runner.waitUntil { runner.game.shownScreen is MultiplayerScreen }
        val next = newGame()
        assertNotSame(board, next)
        runner.waitUntil { playersTurn(next) }
        assertEquals(listOf(0, 0), listOf(next.logic.getGameState().getWonSets(true), next.logic.getGameState().getWonSets(false)))
    }

    @Test
    fun eachTurnStartsWithADrawAndTheComputerPlaysThroughOpponentAi() {
        // Ten +6 cards fill both hands with +6, and every main-deck draw is a 7.
        val board = newGame(List(10) { "+6" }, draws = "7")
        val state = board.logic.getGameState()
        runner.waitUntil { playersTurn(board) }
        assertEquals(listOf(7), state.getPlayedCards(true).map { it.magnitude })
        assertFalse(state.getPlayedCards(true)[0].isHandCard)
        runner.click("HIT")
        runner.waitUntil { playersTurn(board) }
        assertEquals(listOf(7, 7), state.getPlayedCards(true).map { it.magnitude })
        // Whoever started, the computer's second draw makes 14 and OpponentAi plays its +6 for 20.
        runner.click("STAND")
        runner.waitUntil { board.logic.isRoundOver() }
        val cards = state.getPlayedCardsForRound(false, 0)
        // Sorted by magnitude, so the check holds whatever order the computer's draws and its card
        // came in.
        assertEquals(listOf(6 to true, 7 to false, 7 to false), cards.map { it.magnitude to it.isHandCard }.sortedBy { it.first })
        assertEquals(20, state.getRoundScoreForRound(false, 0))
        assertEquals(1, (0..3).count { state.isHandCardUsed(false, it) })
        assertEquals(1, state.getWonSets(false))
        assertTrue(runner.texts().contains("OPPONENT WON"))
    }

    @Test
    fun overTwentyWithASavingCardDisablesTheCardsThatCannotSaveUntilOneIsPlayed() {
        // Any four of these hold two magnitudes at least; a total of 20 + the largest is saved only
        // by the cards of that magnitude.
        val deck = listOf("-1", "-2", "-3", "-4", "-5", "-6", "+/-3", "+/-4", "+/-5", "+/-6")
        val board = newGame(deck, draws = "10")
        val state = board.logic.getGameState()
        runner.waitUntil { playersTurn(board) }
        // Each slot's most negative value, -4 for both -4 and +/-4; the largest such magnitude is
        // the most any single card can take off.
        val lowest = (0..3).map { slot -> state.getPossibleHandCardValues(true, slot).minOf { it.toInt() } }
        val most = -lowest.min()
        // Set on the render thread between turns, so the next draws are 9 and then 1 + most,
        // giving 10, 19, then 20 + most; with most at 6 the draw is 7 and the total is 26.
        runner.onRender { mainDeck(board, "9") }
        runner.click("HIT")
        runner.waitUntil { playersTurn(board) }
        runner.onRender { mainDeck(board, (1 + most).toString()) }
        runner.click("HIT")
        runner.waitUntil { playersTurn(board) }
        assertEquals(20 + most, state.getCurrentRoundScore(true))
        assertEquals(RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED, state.getCurrentState(true))
        assertFalse("HIT" in runner.texts())
        // A slot is flagged exactly when its magnitude is below most, since it cannot bring 20 +
        // most down to 20.
        assertEquals(lowest.map { -it < most }, (0..3).map { state.isHandCardUsed(true, it) })
        assertEquals(lowest.map { -it == most }, board.uiCommon.playedCards.map { it.isVisible })
        val saving = lowest.indexOf(-most)
        // A card with several possible values gets its toggle button clicked before it is played.
        if (state.getPossibleHandCardValues(true, saving).size > 1) runner.click(board.uiCommon.toggleButtons[saving])
        runner.click(board.uiCommon.playedCards[saving])
        assertEquals(20, state.getRoundScoreForRound(true, 0))
        assertEquals((0..3).map { it == saving }, (0..3).map { state.isHandCardUsed(true, it) })
    }

    @Test
    fun quitAsksFirstAndYesGivesTheOpponentTheMatch() {
        val board = newGame()
        val state = board.logic.getGameState()
        runner.waitUntil { playersTurn(board) }
        runner.click("QUIT")
        // Exactly one ConfirmDialog must be on the stage root; single() fails otherwise.
        val dialog = runner.onRender { runner.game.stage.root.children.filterIsInstance<ConfirmDialog>().single() }
        assertTrue(runner.texts().containsAll(listOf("QUIT GAME", "Are you sure you want to quit the game?")))
        // Every child of the dialog's content must be a Label wider than 100.
        assertTrue(runner.onRender { dialog.contentTable.children.all { (it as Label).width > 100 } })
        runner.click("CANCEL")
        runner.waitUntil { dialog.stage == null }
        assertTrue(runner.game.shownScreen is PazaakTurnScreen)
        assertFalse(state.isGameFinished())
        runner.click("QUIT")
        runner.click("YES")
        runner.waitUntil { runner.game.shownScreen is MultiplayerScreen }
        // YES ends the game with the player, and only the player, marked as having quit.
        assertTrue(state.isGameFinished() && state.hasQuit(true) && !state.hasQuit(false))
    }
}
