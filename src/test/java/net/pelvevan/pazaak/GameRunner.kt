/*
 * Runs the desktop program on its own thread and lets a test act on it from outside. Every read or
 * change of the stage goes through onRender, which posts the step to the render thread and blocks
 * until it has run. Construction sets pazaak.home before createGame, so storage, preferences and
 * shared accounts land in the given folder. Lookups walk the whole actor tree and keep only actors
 * that are visible together with every ancestor and still on a stage. close asks the application
 * to exit and waits for its thread.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import net.pelvevan.pazaak.desktop.createGame
import net.pelvevan.pazaak.desktop.windowConfiguration
import net.pelvevan.pazaak.screen.MainMenuScreen
import net.pelvevan.pazaak.screen.MultiplayerMenuScreen
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Starts the program as the desktop launcher does, in a window, waits for its first menu, and runs
 * test steps on its render thread. Clicks go through the stage's input, as a user's do.
 */
class GameRunner(vararg args: String, val home: File = Files.createTempDirectory("pazaak").toFile()) : AutoCloseable {
    val game: PazaakGame
    private val app: Thread

    init {
        System.setProperty("pazaak.home", home.path)
        game = createGame(arrayOf(*args))
        app = Thread { Lwjgl3Application(game, windowConfiguration()) }
        app.start()
        // Start-up fails after 60 seconds, or as soon as the application thread has died.
        val end = System.currentTimeMillis() + 60_000
        while (game.shownScreen !is MainMenuScreen && game.shownScreen !is MultiplayerMenuScreen) {
            check(app.isAlive && System.currentTimeMillis() < end) { "The program did not start" }
            Thread.sleep(50)
        }
    }

    fun <T> onRender(step: () -> T): T {
        val result = CompletableFuture<T>()
        Gdx.app.postRunnable {
            try {
                result.complete(step())
            } catch (t: Throwable) {
                result.completeExceptionally(t)
            }
        }
        // Waits at most 30 seconds: a step that threw is rethrown here inside an
        // ExecutionException, and a step the render thread never runs gives a TimeoutException.
        return result.get(30, TimeUnit.SECONDS)
    }

    /** Lets a few frames pass, so that actions and layouts run. */
    fun frames(count: Int = 3) = repeat(count) { onRender {} }

    fun waitUntil(seconds: Int = 30, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!onRender(condition)) {
            check(System.currentTimeMillis() < end) { "Timed out; on screen: ${texts()}" }
            Thread.sleep(20)
        }
    }

    private fun shown(actor: Actor): Boolean {
        var current: Actor? = actor
        while (current != null) {
            if (!current.isVisible) return false
            current = current.parent
        }
        return actor.stage != null
    }

    private fun all(group: Group = game.stage.root): List<Actor> =
        group.children.flatMap { listOf(it) + if (it is Group) all(it) else emptyList() }.filter(::shown)

    /** The texts of the labels on screen. */
    fun texts(): List<String> = onRender { all().filterIsInstance<Label>().map { it.text.toString() } }

    fun button(text: String): TextButton = onRender {
        // When several shown buttons have the same text, the last one in tree order is taken, such
        // as a dialog's button over the screen's.
        all().filterIsInstance<TextButton>().lastOrNull { it.text.toString() == text }
            ?: error("No button $text; on screen: ${all().filterIsInstance<Label>().map { it.text }}")
    }

    fun click(text: String) = click(button(text))

    /** The actors of a type on screen. */
    fun <T : Actor> shownOf(type: Class<T>): List<T> = onRender { all().filterIsInstance(type) }

    fun click(actor: Actor) {
        onRender {
            val stage = game.stage
            // The actor's centre goes from local to stage to screen coordinates, because touchDown
            // and touchUp take screen pixels.
            val point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
            stage.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
            stage.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
        }
        frames()
    }

    override fun close() {
        onRender { Gdx.app.exit() }
        // Returns after 20 seconds even if the application thread is still running.
        app.join(20_000)
    }
}
