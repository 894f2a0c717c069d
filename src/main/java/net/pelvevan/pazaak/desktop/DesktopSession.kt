package net.pelvevan.pazaak.desktop

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import ktx.scene2d.Scene2DSkin
import net.pelvevan.pazaak.InternetCheck
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.screens.CardBorderType
import javax.net.SocketFactory

/**
 * The platform utilities on the desktop: notifications show over the game for a few seconds,
 * addresses open in the browser, and the internet check tries the address that InternetCheck's
 * setting gives.
 */
class DesktopSession : SessionCallbacks {
    private var active = false
    private var gamesUntilAd = GAMES_BETWEEN_ADS

    /** A game has ended: counts down to the next ad, starting again once one was due. */
    override fun onGameFinished() {
        gamesUntilAd = if (gamesUntilAd <= 0) GAMES_BETWEEN_ADS else gamesUntilAd - 1
    }

    /** Text input has ended: no on-screen keyboard stays up. */
    override fun hideKeyboard() = Gdx.input.setOnscreenKeyboardVisible(false)

    override fun resetAdCountdown() {
        gamesUntilAd = GAMES_BETWEEN_ADS
    }

    /** Shows the message over the current screen, as the phone's short message does, and logs it. */
    override fun showNotification(msg: String, b: Boolean) {
        Gdx.app.log("Notification", msg)
        Gdx.app.postRunnable {
            val stage = (Gdx.app.applicationListener as PazaakGame).stage
            stage.addActor(Label(msg, Scene2DSkin.defaultSkin, CardBorderType.SCREEN_HEADING.name).apply {
                wrap = true
                setAlignment(Align.center)
                touchable = Touchable.disabled
                width = stage.width - 20f
                height = prefHeight
                setPosition(10f, 30f)
                addAction(Actions.delay(NOTIFICATION_SECONDS, Actions.removeActor()))
            })
        }
    }

    override fun openUrl(url: String) {
        Gdx.net.openURI(url)
    }

    override fun isActive() = active

    override fun setActive(active: Boolean) {
        this.active = active
    }

    override fun getGamesUntilAd() = gamesUntilAd

    /** True while a working internet connection is found: the game type menu dims its multiplayer rows otherwise. */
    override fun hasInternetConnection() = InternetCheck.check(SocketFactory.getDefault())

    companion object {
        const val GAMES_BETWEEN_ADS = 3
        const val NOTIFICATION_SECONDS = 3f
    }
}
