/*
 * Builds a fresh GameRunner and checks that it opens on MainMenuScreen with all five title buttons
 * found; use closes the runner afterwards.
 */
package net.pelvevan.pazaak

import net.pelvevan.pazaak.screen.MainMenuScreen
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest {
    @Test
    fun theProgramStartsToTheTitleMenu() {
        GameRunner().use { runner ->
            assertTrue(runner.game.shownScreen is MainMenuScreen)
            listOf("PLAY", "SIDE DECK", "RULES", "SETTINGS", "CREDITS").forEach { runner.button(it) }
        }
    }
}
