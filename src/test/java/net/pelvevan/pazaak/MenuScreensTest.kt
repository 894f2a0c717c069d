/*
 * Tests the title menu's side deck, settings, rules and credits screens by clicking, and checks
 * what is shown, what is stored under the runner's home and what the game holds. A card's row in
 * the list of available cards is found by its layout: the name label, then a count label starting
 * with "(", then a group of "-" and "+" buttons. The settings test puts a recording Sound in place
 * of the confirmation sound and wraps the application logger, so plays and notifications can be
 * counted.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.ApplicationLogger
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Slider
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import kotlinx.coroutines.runBlocking
import net.pelvevan.pazaak.assets.MusicTrack
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.model.CardType
import net.pelvevan.pazaak.screen.CardsScreen
import net.pelvevan.pazaak.screen.GameScreen
import net.pelvevan.pazaak.screen.GameScreenController
import net.pelvevan.pazaak.screen.MainMenuScreen
import net.pelvevan.pazaak.screen.PazaakTurnScreen
import net.pelvevan.pazaak.screen.SettingsScreen
import net.pelvevan.pazaak.screen.SideDeckScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files

/** The title menu's side deck, settings, rules and credits screens, used by clicking. */
class MenuScreensTest {
    /**
     * Only visible children are kept and searched, so everything inside a hidden group is skipped
     * as well.
     */
    private fun actors(group: Group): List<Actor> =
        group.children.filter { it.isVisible }.flatMap { listOf(it) + if (it is Group) actors(it) else emptyList() }

    private fun GameRunner.all() = onRender { actors(game.stage.root) }
    private fun GameRunner.shows(text: String) = texts().contains(text)
    private fun name(type: CardType) = type.card.name

    /** Scrolls the actor into its pane, as a user would, then clicks it. */
    private fun GameRunner.tap(actor: Actor) {
        onRender {
            var pane = actor.parent
            while (pane != null && pane !is ScrollPane) pane = pane.parent
            (pane as ScrollPane?)?.apply {
                val at = actor.localToActorCoordinates(this.actor, Vector2())
                // Centres the actor vertically in the pane; updateVisualScroll moves the shown
                // position there at once instead of animating, so the click that follows hits the
                // actor where it now is.
                scrollTo(at.x, at.y, actor.width, actor.height, false, true)
                updateVisualScroll()
            }
        }
        click(actor)
    }

    /** The "-" or "+" of a card's row in the list of available cards. */
    private fun GameRunner.tapOption(type: CardType, sign: String) = tap(onRender {
        val label = actors(game.stage.root).filterIsInstance<Label>().first {
            val row = it.parent.children
            val i = row.indexOf(it, true)
            // The label must be followed by a label starting with "(" and have a third sibling,
            // which sets the option row apart from other labels with the same card name.
            it.text.toString() == name(type) && i + 2 < row.size && (row[i + 1] as? Label)?.text?.startsWith("(") == true
        }
        val row = label.parent.children
        ((row[row.indexOf(label, true) + 2] as Group).children.first { (it as TextButton).text.toString() == sign })
    })

    private fun GameRunner.selectedCards() = onRender {
        // single() requires exactly one visible VerticalGroup, the selected cards; each child
        // table's first child is the card name label.
        actors(game.stage.root).filterIsInstance<VerticalGroup>().single().children.map { ((it as Table).children[0] as Label).text.toString() }
    }

    /**
     * The stored deck has one card name per line, in the file that DesktopStorage writes under
     * storage/.
     */
    private fun GameRunner.storedDeck() = File(home, "storage/DeviceSavedSideDeck.txt").readLines()

    /** Closes the dialog titled [title] with [button] and waits until it has faded out. */
    private fun GameRunner.dismiss(title: String, button: String = "OK") {
        assertTrue("$title shows", shows(title))
        click(button)
        // The dialog stays on the stage while it fades out, so the wait lasts until no visible
        // label holds the title.
        waitUntil { actors(game.stage.root).none { it is Label && it.text.toString() == title } }
    }

    @Test
    fun sideDeckSavesTenCardsDiscardsAsksBeforeLeavingAndSinglePlayerDealsFromIt() {
        GameRunner().use { runner ->
            val default = listOf(CardType.Plus1, CardType.Plus2, CardType.Plus3, CardType.Plus4, CardType.Plus5).flatMap { listOf(name(it), name(it)) }
            runner.click("SIDE DECK")
            assertTrue(runner.game.shownScreen is SideDeckScreen)
            runner.dismiss("DEFAULT SIDE DECK PROVIDED")
            // Opening with nothing stored shows a notice and also stores the default deck.
            assertEquals(default, runner.storedDeck())
            assertEquals(default, runner.selectedCards())
            runner.click("SAVE")
            runner.dismiss("NO CHANGES DETECTED")

            runner.tapOption(CardType.Plus5, "-")
            // Removing one of the ten leaves [9/10], and Plus5's count goes from two to (1/4).
            assertTrue(runner.shows("(1/4)") && runner.shows("[9/10]"))
            runner.click("SAVE")
            runner.dismiss("10 CARDS NOT SELECTED")
            runner.tapOption(CardType.Plus2, "+")
            assertTrue(runner.shows("(3/4)") && runner.shows("[10/10]"))
            // The added Plus2 follows the two already chosen, and the one Plus5 left ends the
            // list: Plus1, Plus1, Plus2, Plus2, Plus2, Plus3, Plus3, Plus4, Plus4, Plus5.
            assertEquals(default.take(4) + name(CardType.Plus2) + default.drop(4).dropLast(1), runner.selectedCards())
            runner.click("DISCARD")
            // DISCARD returns the selection to the stored deck, and the file keeps it.
            assertEquals(default, runner.selectedCards())
            assertEquals(default, runner.storedDeck())

            runner.tapOption(CardType.Plus2, "-")
            runner.click("<")
            // One unsaved change is pending, so leaving asks first, and CANCEL keeps the side deck
            // screen.
            runner.dismiss("CHANGES WILL BE LOST", "CANCEL")
            assertTrue(runner.game.shownScreen is SideDeckScreen)

            // A deck the default could never deal from: four -1, four -2 and two -3.
            listOf(CardType.Plus1, CardType.Plus1, CardType.Plus2, CardType.Plus3, CardType.Plus3, CardType.Plus4, CardType.Plus4, CardType.Plus5, CardType.Plus5)
                .forEach { runner.tapOption(it, "-") }
            (List(4) { CardType.Minus2 } + List(2) { CardType.Minus3 } + List(4) { CardType.Minus1 }).forEach { runner.tapOption(it, "+") }
            // The nine removals match the nine cards left after the unsaved "-" on Plus2, which
            // empties the selection; the expected list runs Minus1, Minus2, Minus3, while the taps
            // added Minus2 first.
            val minusDeck = List(4) { name(CardType.Minus1) } + List(4) { name(CardType.Minus2) } + List(2) { name(CardType.Minus3) }
            assertEquals(minusDeck, runner.selectedCards())
            runner.click("SAVE")
            assertEquals(minusDeck, runner.storedDeck())
            runner.click("<")
            assertTrue(runner.game.shownScreen is MainMenuScreen)

            runner.click("PLAY")
            runner.click("SINGLE PLAYER")
            val controller = runner.onRender {
                // setAccessible lets the test read the screen's pazaakBase field whatever its
                // visibility.
                PazaakTurnScreen::class.java.getDeclaredField("pazaakBase").apply { isAccessible = true }
                    .get(runner.game.shownScreen) as GameScreenController
            }
            val hand = runner.onRender { (0..3).map { controller.logic.getGameState().getHandCardName(true, it) } }
            // Each of hand slots 0 to 3 must hold one of the ten minus cards, which the default
            // deck does not contain.
            assertTrue("dealt $hand", hand.all { it in minusDeck })
        }
    }

    @Test
    fun aStoredDeckWithANameNoCardHasOpensWithTheOtherNine() {
        val nine = listOf(CardType.Plus1, CardType.Plus2, CardType.Plus3, CardType.Plus4).flatMap { listOf(name(it), name(it)) } + name(CardType.Plus5)
        val home = Files.createTempDirectory("pazaak").toFile()
        File(home, "storage").mkdirs()
        // Nine valid names and a tenth line, "+7", that names no card.
        File(home, "storage/DeviceSavedSideDeck.txt").writeText((nine + "+7").joinToString("\n"))
        GameRunner(home = home).use { runner ->
            runner.click("SIDE DECK")
            assertTrue(runner.game.shownScreen is SideDeckScreen && runner.shows("[9/10]"))
            assertEquals(nine, runner.selectedCards())
        }
    }

    @Test
    fun settingsApplyAndStoreVolumesPlaySoundsOncePerFrameAndLogOut() {
        GameRunner().use { runner ->
            val played = mutableListOf<Float>()
            val recorder = Proxy.newProxyInstance(Sound::class.java.classLoader, arrayOf(Sound::class.java)) { _, method, args ->
                if (method.name == "play" && args?.size == 1) played += args[0] as Float
                // The proxy records the argument of each one-argument play; methods returning a
                // primitive long get 0, because null cannot be unboxed to long, and all others get
                // null.
                if (method.returnType == java.lang.Long.TYPE) 0L else null
            } as Sound
            runBlocking {
                // Every copy loaded under the confirmation sound's reference is unloaded before
                // the recorder is added under it, so later plays of that sound reach the recorder.
                while (runner.game.engine.isLoaded(SoundEffect.CONFIRMATION.soundRef)) runner.game.engine.unload(SoundEffect.CONFIRMATION.soundRef)
                runner.game.engine.add(SoundEffect.CONFIRMATION.soundRef, recorder)
            }
            val notices = mutableListOf<String>()
            runner.onRender {
                val logger = Gdx.app.applicationLogger
                // Messages still reach the original logger and are also kept;
                // DesktopSession.showNotification logs its text through Gdx.app.log, so notices
                // also collects notifications.
                Gdx.app.applicationLogger = object : ApplicationLogger by logger {
                    override fun log(tag: String, message: String) = logger.log(tag, message).also { notices += message }
                }
            }
            val account = MainMenuScreen.getContext(runner.game.shownScreen as MainMenuScreen).inject<MatchmakingService>()
            // The account is created through the service injected from the main menu's context,
            // and the error callback fails the test.
            account.createAccount("menus@example.com", "secret1", {}, ErrorCallback { error(it) })

            runner.click("SETTINGS")
            assertTrue(runner.game.shownScreen is SettingsScreen)
            assertTrue(runner.shows("menus@example.com") && !runner.shows("CHANGE CONSENT"))
            // The first two visible sliders in tree order are taken as music, then sounds.
            val (music, sounds) = runner.all().filterIsInstance<Slider>()
            // Touches the slider at a fraction of its width; with down or up alone the slider is
            // held or released.
            fun press(slider: Slider, at: Float, down: Boolean = true, up: Boolean = true) = runner.onRender {
                val point = runner.game.stage.stageToScreenCoordinates(slider.localToStageCoordinates(Vector2(slider.width * at, slider.height / 2)))
                if (down) runner.game.stage.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
                if (up) runner.game.stage.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
            }
            press(music, 0.25f)
            val musicVolume = runner.onRender { music.value }
            // The track's volume must be the slider value times 0.1875 within 0.001: a value of
            // 0.5 would give 0.09375.
            assertEquals(musicVolume * 0.1875f, runner.onRender { runner.game.engine[MusicTrack.HYPNOTIC_PUZZLE_4.musicRef].volume }, 0.001f)

            // Held, the sound slider stores its value at once and repeats the confirmation sound.
            press(sounds, 0.5f, up = false)
            val soundVolume = runner.onRender { sounds.value }
            // While the slider is still held, its value is already in the preferences.
            assertEquals(soundVolume, runner.game.preferences.getFloat("soundEffectsVol"), 0f)
            // Two or more plays before release show the sound repeating while held.
            runner.waitUntil { played.size >= 2 }
            press(sounds, 0.5f, down = false)
            runner.frames(2)
            // Counted after the release and two more frames, so any later increase comes only from
            // the two requests below.
            val plays = runner.onRender { played.size }
            // Released, it stops repeating; two requests in one frame play once.
            runner.onRender { repeat(2) { runner.game.model.playSound(SoundEffect.CONFIRMATION, 1f) } }
            runner.frames(60)
            // Two requests in one render step plus 60 frames must add exactly one play.
            assertEquals(plays + 1, runner.onRender { played.size })
            // Every recorded play, the two requested with 1f included, used the slider's value.
            assertTrue("played at $played", played.all { it == soundVolume })

            runner.click("<")
            assertTrue(runner.game.shownScreen is MainMenuScreen)
            assertEquals(musicVolume, runner.game.preferences.getFloat("musicVol"), 0f)
            runner.click("SETTINGS")
            // Opening the settings again reads both stored values back into the sliders.
            assertEquals(listOf(musicVolume, soundVolume), runner.all().filterIsInstance<Slider>().map { it.value })

            runner.click("LOG OUT")
            // The first LOG OUT disconnects the account and removes its email from the screen.
            assertTrue(!account.isConnected && !runner.shows("menus@example.com"))
            runner.click("LOG OUT")
            // A second LOG OUT with nobody logged in gives a notification, which the wrapped
            // logger caught.
            assertTrue(notices.contains("No multiplayer user currently logged in."))
            runner.click("<")
            assertTrue(runner.game.shownScreen is MainMenuScreen)
        }
    }

    @Test
    fun titleImageFloatsAndRulesAndCreditsLeadBack() {
        GameRunner().use { runner ->
            val title = runner.all().filterIsInstance<Image>().first()
            // Forty samples two frames apart; more than three distinct heights show that the title
            // moves.
            val heights = List(40) { runner.frames(2); runner.onRender { title.y } }.toSet()
            assertTrue("title at $heights", heights.size > 3)

            runner.click("RULES")
            assertTrue(runner.game.shownScreen is GameScreen && runner.shows("BASICS:"))
            runner.click("<")
            assertTrue(runner.game.shownScreen is MainMenuScreen)
            runner.click("CREDITS")
            assertTrue(runner.game.shownScreen is CardsScreen && runner.shows("MUSIC:"))
            runner.click("<")
            assertTrue(runner.game.shownScreen is MainMenuScreen)
        }
    }
}
