package net.pelvevan.pazaak.desktop

import com.badlogic.gdx.Gdx
import net.pelvevan.pazaak.InternetCheck
import net.pelvevan.pazaak.bridge.SessionCallbacks
import javax.net.SocketFactory

/**
 * The platform utilities on the desktop: notifications go to the log, addresses open in the
 * browser, and the internet check tries the address that InternetCheck's setting gives.
 */
class DesktopSession : SessionCallbacks {
    private var active = false
    private var gamesUntilAd = GAMES_BETWEEN_ADS

    /** A game has ended: counts down to the next ad, starting again once one was due. */
    override fun onStart() {
        gamesUntilAd = if (gamesUntilAd <= 0) GAMES_BETWEEN_ADS else gamesUntilAd - 1
    }

    /** Text input has ended: no on-screen keyboard stays up. */
    override fun onEnd() = Gdx.input.setOnscreenKeyboardVisible(false)

    override fun onReset() {
        gamesUntilAd = GAMES_BETWEEN_ADS
    }

    override fun onNotify(msg: String, b: Boolean) = Gdx.app.log("Notification", msg)

    override fun onLabel(string: String) {
        Gdx.net.openURI(string)
    }

    override fun isActive() = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun getLevel() = gamesUntilAd

    /** True while a working internet connection is found: the game type menu dims its multiplayer rows otherwise. */
    override fun isPaused() = InternetCheck.check(SocketFactory.getDefault())

    companion object {
        const val GAMES_BETWEEN_ADS = 3
    }
}
