/*
 * Tests the account forms of the running desktop program through GameRunner. Each test fills text
 * fields on the render thread, presses a button and compares the label text that the press adds
 * with the expected message. Each test instance opens its own loopback listener, and the property
 * naming it is set before any runner builds the game. Accounts are stored under the runner's home
 * in shared/, so knownAccount can seed one before the forms are used, and a second runner over the
 * same home finds what the first created.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.TextField
import net.pelvevan.pazaak.screen.CreateAccountScreen
import net.pelvevan.pazaak.screen.LoginScreen
import net.pelvevan.pazaak.screen.MultiplayerMenuScreen
import net.pelvevan.pazaak.screen.PasswordRecoveryScreen
import net.pelvevan.pazaak.screen.SPazaakMultiplayerWithMatchmaking
import net.pelvevan.pazaak.screens.MessageDialog
import net.pelvevan.pazaak.standin.SignInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/** The multiplayer account forms, reached from PLAY > MULTIPLAYER (MATCHMAKING) while logged out. */
class AccountsTest {
    // A listener on this machine makes the internet check pass, so the multiplayer rows take clicks.
    private val internet = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    /**
     * JUnit builds a new AccountsTest for each test method, so every test gets its own listener on
     * a free port (port 0 lets the system choose), and the property is set before the test body
     * starts any GameRunner.
     */
    init {
        System.setProperty("pazaak.internetCheck", "127.0.0.1:${internet.localPort}")
    }

    /**
     * The property still names this port after the listener closes, so only the next test
     * instance's init makes the check pass again.
     */
    @After
    fun closeListener() = internet.close()

    /** Opens the account menu. */
    private fun GameRunner.accountMenu() = apply {
        click("PLAY")
        click("MULTIPLAYER (MATCHMAKING)")
        // The multiplayer rows take clicks only while the internet check passes, so this fails
        // when the listener is unreachable or the row leads elsewhere.
        assertTrue("The MULTIPLAYER row opened no account menu", game.shownScreen is MultiplayerMenuScreen)
    }

    /**
     * Walks the actor tree depth first, so fields come back in the order their groups hold them;
     * submit pairs values with fields in this order, e.g. [email, password] on the login form.
     */
    private fun fields(group: Group): List<TextField> =
        group.children.flatMap { if (it is Group) fields(it) else listOfNotNull(it as? TextField) }

    /** Fills the form's text fields in order, presses [button] and gives the text that it put on screen. */
    private fun GameRunner.submit(button: String, vararg values: String): String? {
        // zip stops at the shorter list, so fields beyond the given values keep their text and
        // extra values are dropped.
        onRender { fields(game.stage.root).zip(values).forEach { (field, value) -> field.text = value } }
        val before = texts()
        click(button)
        // Each text seen before the click is removed once, so a text shown once before and twice
        // after is kept once; null means the click added no label text.
        return texts().toMutableList().apply { before.forEach { remove(it) } }.lastOrNull()
    }

    /** The error dialog shows [title]; its OK closes it. */
    private fun GameRunner.dialogClosesWithOk(title: String) {
        assertTrue(title in texts())
        click("OK")
        // Polls on the render thread until no MessageDialog is left on the stage, so the next
        // click does not land on a closing dialog.
        waitUntil { game.stage.actors.none { it is MessageDialog } }
    }

    /**
     * Both callbacks are empty, so the seeding ignores its outcome; it writes to home/shared, the
     * folder createGame also gives SignInStandIn.
     */
    private fun knownAccount(home: File) =
        SignInStandIn(File(home, "shared")).createAccount("known@example.com", "secret1", {}, {})

    @Test
    fun anAccountIsCreatedAndLogsInAgainAfterARestart() {
        // Only the home folder outlives the first runner, so the second login works only if the
        // account was written under home/shared.
        val home = GameRunner().use { runner ->
            runner.accountMenu().click("CREATE ACCOUNT")
            runner.submit("CREATE ACCOUNT", "new@example.com", "secret1", "secret1")
            runner.waitUntil { runner.game.shownScreen is SPazaakMultiplayerWithMatchmaking }
            runner.home
        }
        GameRunner(home = home).use { runner ->
            runner.accountMenu().click("LOGIN")
            runner.submit("LOG IN", "new@example.com", "secret1")
            runner.waitUntil { runner.game.shownScreen is SPazaakMultiplayerWithMatchmaking }
        }
    }

    @Test
    fun createAccountRefusesEachMissingOrWrongFieldAndATakenEmail() {
        GameRunner().use { runner ->
            knownAccount(runner.home)
            runner.accountMenu().click("CREATE ACCOUNT")
            assertEquals("An email address is required.", runner.submit("CREATE ACCOUNT", "", "secret1", "secret1"))
            assertEquals("A password is required.", runner.submit("CREATE ACCOUNT", "a@example.com", "", ""))
            // With the five-character password 12345 and an empty confirmation, the length message
            // is expected, not the confirmation one.
            assertEquals("The password must be at least 6 characters long.", runner.submit("CREATE ACCOUNT", "a@example.com", "12345", ""))
            assertEquals("Please confirm your password by retyping it.", runner.submit("CREATE ACCOUNT", "a@example.com", "secret1", ""))
            assertEquals("The password values must be the same.", runner.submit("CREATE ACCOUNT", "a@example.com", "secret1", "secret2"))
            // This email was seeded by knownAccount, so refusal comes as a dialog rather than an
            // inline message, and the form stays shown after OK.
            runner.submit("CREATE ACCOUNT", "known@example.com", "secret1", "secret1")
            runner.dialogClosesWithOk("ACCOUNT CREATION ERROR")
            assertTrue(runner.game.shownScreen is CreateAccountScreen)
        }
    }

    @Test
    fun loginRefusesEmptyFieldsAndAWrongPasswordAndRecoveryNeedsAKnownEmail() {
        GameRunner().use { runner ->
            knownAccount(runner.home)
            runner.accountMenu().click("LOGIN")
            assertEquals("An email address is required.", runner.submit("LOG IN", "", "secret1"))
            assertEquals("A password is required.", runner.submit("LOG IN", "known@example.com", ""))
            // A filled but wrong password passes the empty-field checks and is refused by the
            // sign-in, which answers with a dialog.
            runner.submit("LOG IN", "known@example.com", "wrong12")
            runner.dialogClosesWithOk("LOGIN ERROR")
            assertTrue(runner.game.shownScreen is LoginScreen)

            runner.click("RECOVER PASSWORD")
            assertEquals("An email address is required.", runner.submit("SEND PASSWORD RECOVERY EMAIL", ""))
            runner.submit("SEND PASSWORD RECOVERY EMAIL", "unknown@example.com")
            runner.dialogClosesWithOk("PASSWORD RECOVERY ERROR")
            assertTrue(runner.game.shownScreen is PasswordRecoveryScreen)
            // With a known email the recovery form returns to the login screen without a dialog to
            // close.
            runner.submit("SEND PASSWORD RECOVERY EMAIL", "known@example.com")
            assertTrue(runner.game.shownScreen is LoginScreen)
        }
    }
}
