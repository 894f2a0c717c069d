package net.pelvevan.pazaak

import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.TextField
import net.pelvevan.pazaak.model.RoundStatus
import net.pelvevan.pazaak.screen.SPazaakMultiplayerWithInvite
import net.pelvevan.pazaak.screen.SPazaakMultiplayerWithMatchmaking
import java.io.File

/** A player of a multiplayer game, for the test and for the second instance it starts. */
object Player {
    const val PASSWORD = "secret1"
    const val MATCHMAKING = "MULTIPLAYER (MATCHMAKING)"
    const val INVITE = "MULTIPLAYER (INVITE)"

    fun buttonOrNull(r: GameRunner, text: String) = r.shownOf(TextButton::class.java).lastOrNull { it.text.toString() == text }

    fun await(r: GameRunner, seconds: Int = 60, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out; on screen: ${r.texts()}" }
            Thread.sleep(100)
        }
    }

    fun logIn(r: GameRunner, email: String) {
        r.click("LOGIN")
        val fields = r.shownOf(TextField::class.java)
        r.onRender { fields[0].text = email; fields[1].text = PASSWORD }
        r.click("LOG IN")
    }

    /** Opens a multiplayer row, logging in first when the account menu shows. */
    fun enter(r: GameRunner, row: String, email: String) {
        r.click(row)
        if (buttonOrNull(r, "LOGIN") != null) logIn(r, email)
    }

    fun controller(r: GameRunner) = when (val screen = r.game.shownScreen) {
        is SPazaakMultiplayerWithMatchmaking -> screen.pazaakBase
        is SPazaakMultiplayerWithInvite -> screen.pazaakBase
        else -> null
    }

    /** On this side's turn, once its card is drawn. */
    private fun drawn(r: GameRunner) = r.onRender {
        val c = controller(r) ?: return@onRender false
        val state = c.logic.getGameState()
        val me = c.uiCommon.devicePlayerFirst
        c.logic.isDevicePlayerTurn() && !state.isGameFinished() && state.getMoveCount(me) > 0 &&
            state.getCurrentState(me) == RoundStatus.STILL_PLAYING
    }

    /** Plays by clicking: stands on each turn, goes on to each next round; returns the match result. */
    fun play(r: GameRunner): String {
        val end = System.currentTimeMillis() + 240_000
        while (System.currentTimeMillis() < end) {
            buttonOrNull(r, "EXIT GAME")?.let { exit ->
                val result = r.texts().first { it.startsWith("GAME ") }
                r.click(exit)
                return result
            }
            val next = buttonOrNull(r, "NEXT ROUND")
            if (next != null) r.click(next) else if (drawn(r)) buttonOrNull(r, "STAND")?.let { r.click(it) }
            Thread.sleep(100)
        }
        error("The match did not end; on screen: ${r.texts()}")
    }
}

/** The second instance: HOME EMAIL play (matchmaking to the end) | HOME EMAIL join GAME_ID (until the game ends or fails). */
fun main(args: Array<String>) {
    val r = GameRunner(*args.drop(3).toTypedArray(), home = File(args[0]))
    val result = if (args[2] == "play") {
        r.click("PLAY")
        Player.enter(r, Player.MATCHMAKING, args[1])
        Player.play(r)
    } else {
        Player.logIn(r, args[1])
        Player.await(r, 120) { Player.buttonOrNull(r, "EXIT GAME") != null || r.texts().any { "attempted to join" in it } }
        r.texts().joinToString("|")
    }
    println("RESULT $result")
    System.out.flush()
    Runtime.getRuntime().halt(0)
}
