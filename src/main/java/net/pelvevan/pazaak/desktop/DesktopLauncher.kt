package net.pelvevan.pazaak.desktop

import com.badlogic.gdx.Files
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import net.pelvevan.pazaak.AdsConsent
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.standin.AdsStandIn
import net.pelvevan.pazaak.standin.GameDocStoreStandIn
import net.pelvevan.pazaak.standin.InviteLinkStandIn
import net.pelvevan.pazaak.standin.SignInStandIn
import java.io.File

/**
 * Builds the game with the desktop's platform controllers, as the phone's launcher does. The
 * optional argument is the game id that an invite link carries. Settings (system properties):
 * pazaak.home, the folder for stored files and settings and, in shared/, the accounts and games
 * that every instance on this machine sees; pazaak.userInEea, true for a user in the EEA.
 */
fun home() = File(System.getProperty("pazaak.home", System.getProperty("user.home") + "/.pazaak"))

fun createGame(args: Array<String>): PazaakGame {
    val home = home()
    val shared = File(home, "shared")
    return PazaakGame(
        AdsStandIn(),
        DesktopStorage(File(home, "storage")),
        DesktopSession(),
        SignInStandIn(shared),
        GameDocStoreStandIn(shared),
        InviteLinkStandIn(),
        PrivateGameDocIdStrHolder(args.firstOrNull()?.substringAfterLast('/') ?: ""),
        AdsConsent(System.getProperty("pazaak.userInEea").toBoolean())
    )
}

/** A portrait window: the stage is 180 by 320 world units. */
fun windowConfiguration() = Lwjgl3ApplicationConfiguration().apply {
    setTitle("Pazaak")
    setWindowedMode(360, 640)
    setForegroundFPS(60)
    setPreferencesConfig(File(home(), "prefs").path, Files.FileType.Absolute)
}

fun main(args: Array<String>) {
    Lwjgl3Application(createGame(args), windowConfiguration())
}
