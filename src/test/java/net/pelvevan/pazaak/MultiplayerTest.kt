/*
 * Plays online games between this JVM's instance and child JVMs that all use one temporary home
 * folder, where GameDocStoreStandIn keeps each game as a file. The companion makes three accounts
 * and starts a loopback socket that passes the internet check. It hands that address to this JVM
 * and, through the same -D flag, to every child, then opens the game type menu. Each test clicks
 * alice's screens through Player's helpers, while peer() runs another account to its end and
 * returns its last RESULT line. Tests cast the shown screen to MultiplayerScreen, so each must
 * finish back on that menu.
 */
package net.pelvevan.pazaak

import net.pelvevan.pazaak.Player.INVITE
import net.pelvevan.pazaak.Player.MATCHMAKING
import net.pelvevan.pazaak.Player.await
import net.pelvevan.pazaak.Player.buttonOrNull
import net.pelvevan.pazaak.Player.controller
import net.pelvevan.pazaak.Player.enter
import net.pelvevan.pazaak.bridge.InviteCallbacks
import net.pelvevan.pazaak.bridge.LobbyCallbacks
import net.pelvevan.pazaak.screen.MultiplayerScreen
import net.pelvevan.pazaak.standin.SignInStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * Two instances of the program sharing one home folder: this JVM's (alice) and a second one in a
 * child JVM (bob, or carol for a third), each clicking its own screens.
 */
class MultiplayerTest {
    companion object {
        private val home: File = Files.createTempDirectory("pazaak-mp").toFile()
        /**
         * Holds one file per game, named by its id, plus an id.matchmaking mark for matchmaking
         * games; the tests delete or check these files directly.
         */
        private val games = File(home, "shared/games")
        private lateinit var r: GameRunner
        /** Answers the internet check, which the game type menu needs for its multiplayer rows. */
        private val internet = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        private val check = "-Dpazaak.internetCheck=127.0.0.1:${internet.localPort}"

        @BeforeClass
        @JvmStatic
        fun start() {
            for (name in listOf("alice", "bob", "carol")) {
                SignInStandIn(File(home, "shared")).createAccount("$name@example.com", Player.PASSWORD, {}, {})
            }
            // Accepts and closes each connection forever. Once stop() closes the socket, accept
            // throws and runCatching ends the loop, and the daemon flag keeps the thread from
            // holding the JVM open.
            Thread { runCatching { while (true) internet.accept().close() } }.apply { isDaemon = true }.start()
            System.setProperty("pazaak.internetCheck", check.substringAfter('='))
            r = GameRunner(home = home)
            r.click("PLAY")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            r.close()
            internet.close()
            home.deleteRecursively()
        }
    }

    /** Runs a second instance to its end and returns what it reports. */
    private fun peer(vararg args: String): String {
        val log = File.createTempFile("peer", ".log", home)
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, check, "-cp", System.getProperty("java.class.path"), "net.pelvevan.pazaak.MultiplayerPeerKt", home.path, *args)
            .redirectErrorStream(true).redirectOutput(log).start()
        try {
            assertTrue("The second instance did not end: ${log.readText().takeLast(2000)}", process.waitFor(300, TimeUnit.SECONDS))
        } finally {
            process.destroyForcibly()
        }
        // Takes the last line that begins with RESULT; with none, the test fails with the log's
        // last 2000 characters.
        return log.readLines().lastOrNull { it.startsWith("RESULT ") } ?: error(log.readText().takeLast(2000))
    }

    /**
     * Read on the render thread; null until the controller's game state holds a document id, and
     * controller(r) must not be null here.
     */
    private fun docId() = r.onRender { controller(r)!!.logic.getGameState().let { if (it.hasDocId()) it.docId else null } }

    private fun awaitText(text: String) = await(r) { r.texts().any { text in it } }

    private fun awaitMenu() = await(r) { r.onRender { r.game.shownScreen is MultiplayerScreen } }

    @Test
    fun matchmakingWaitsWithdrawsFailsOnAVanishedGameAndPlaysAMatchToItsEnd() {
        enter(r, MATCHMAKING, "alice@example.com")
        awaitText("Waiting for another player to join.")
        await(r) { docId() != null }
        val withdrawn = docId()!!
        r.click("<")
        awaitMenu()
        assertFalse(File(games, withdrawn).exists())

        enter(r, MATCHMAKING, "alice@example.com")
        await(r) { docId() != null }
        val vanished = docId()!!
        val vanishedAt = System.currentTimeMillis()
        // Removing both the mark and the document makes the store's poll find the file gone and
        // report the game deleted, which brings up the error text.
        File(games, "$vanished.matchmaking").delete()
        File(games, vanished).delete()
        awaitText("The game you attempted to join does not exist.")
        r.click("<")
        awaitMenu()

        enter(r, MATCHMAKING, "alice@example.com")
        awaitText("Waiting for another player to join.")
        var mine = ""
        // Alice's turns run on another thread: it waits up to 120 seconds for the board's QUIT
        // button, then plays. mine gets the result, or the exception text if anything fails.
        val other = Thread { mine = runCatching { await(r, 120) { buttonOrNull(r, "QUIT") != null }; Player.play(r) }.getOrElse { it.toString() } }
        other.start()
        // (HIT dimmed, STAND dimmed) as seen on the board during the match
        val dims = mutableSetOf<Pair<Boolean, Boolean>>()
        // Every 20 ms while alice's thread runs, records which of HIT and STAND are dimmed, but
        // only while the board's root panel is on a stage.
        val sampler = Thread {
            while (other.isAlive) {
                r.onRender { controller(r)?.uiCommon?.run { if (rootPanel.stage != null) dims += hitBackground.isVisible to standBackground.isVisible } }
                Thread.sleep(20)
            }
        }.apply { start() }
        val theirs = peer("bob@example.com", "play")
        other.join(300_000)
        sampler.join()
        assertEquals(setOf("RESULT GAME WON", "RESULT GAME LOST"), setOf("RESULT $mine", theirs))
        // At some point HIT was dimmed while STAND stayed lit, and the two were never dimmed
        // together.
        assertTrue("dims seen: $dims", (true to false) in dims && (true to true) !in dims)
        awaitMenu()

        // The game left from the error screen is kept alive no more: it stays gone.
        Thread.sleep(maxOf(0, vanishedAt + 32_000 - System.currentTimeMillis()))
        assertFalse(File(games, vanished).exists())
    }

    @Test
    fun backLeavesTheWaitAfterTheGamesCouldNotBeFetched() {
        val context = MultiplayerScreen.getContext(r.game.shownScreen as MultiplayerScreen)
        val store = context.inject<InviteCallbacks>()
        val failing = object : InviteCallbacks by store {
            // Answers every listing at once with an empty list and true as the second argument,
            // which here leads to the fetch error text; every other call goes to the real store.
            override fun listOpenGames(host: Boolean, lobby: LobbyCallbacks) = lobby.onOpenGamesListed(ArrayList(), true)
        }
        // Swapped on the render thread; the finally below puts the real store back, so later tests
        // do not run with the failing one.
        r.onRender { context.removeProvider(InviteCallbacks::class.java); context.setProvider(InviteCallbacks::class.java) { failing } }
        try {
            enter(r, MATCHMAKING, "alice@example.com")
            awaitText("Error encountered when fetching games")
            r.click("<")
            awaitMenu()
        } finally {
            r.onRender { context.removeProvider(InviteCallbacks::class.java); context.setProvider(InviteCallbacks::class.java) { store } }
        }
    }

    @Test
    fun inviteIsJoinedByIdAndQuitGivesTheMatchAFullGameAndAnUnknownIdShowTheirScreens() {
        enter(r, INVITE, "alice@example.com")
        r.click("OK")
        await(r) { buttonOrNull(r, "CREATE NEW INVITE") != null }
        val id = docId()!!
        var quit: Throwable? = null
        // Once bob joins and the board shows, alice quits and confirms; quit keeps any failure so
        // it can be checked on this thread.
        val other = Thread {
            quit = runCatching {
                await(r, 120) { buttonOrNull(r, "QUIT") != null }
                r.click("QUIT")
                r.click("YES")
            }.exceptionOrNull()
        }
        other.start()
        val joined = peer("bob@example.com", "join", "pazaak://join/$id")
        other.join(60_000)
        assertEquals(null, quit)
        assertTrue(joined, "GAME WON" in joined && "(Opponent quit the game.)" in joined)
        awaitMenu()

        val full = peer("carol@example.com", "join", id)
        assertTrue(full, "already full" in full)

        // Points the next invite join at an id that has no document, so entering INVITE shows the
        // missing-game error.
        r.onRender {
            MultiplayerScreen.getContext(r.game.shownScreen as MultiplayerScreen)
                .getProvider(PrivateGameDocIdStrHolder::class.java).invoke().gameDocId = "no-such-game"
        }
        enter(r, INVITE, "alice@example.com")
        awaitText("The game you attempted to join does not exist.")
        r.click("<")
        awaitMenu()
    }
}
