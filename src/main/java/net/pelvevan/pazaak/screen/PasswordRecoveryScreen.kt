/*
 * Adds password reset behaviour to a model object of the same simple name from the screens
 * package. It follows the same pattern as the login screen, but has a single email field and
 * returns to the login screen. The back button and a successful reset both register a LoginScreen
 * if one is missing, switch to it, and remove this screen. Failures reported by the matchmaking
 * service come back through onFailure, which raises a dialog over the dimmer.
 */
package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ktx.actors.plusAssign
import ktx.inject.Context
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.bridge.TimerCallbacks
import net.pelvevan.pazaak.screens.MessageDialog

class PasswordRecoveryScreen(private val injectionContext: Context, game: PazaakGame) : BaseScreen(game), ErrorCallback,
                                                                                      TimerCallbacks {
    private val model: net.pelvevan.pazaak.screens.PasswordRecoveryScreen = net.pelvevan.pazaak.screens.PasswordRecoveryScreen(game)

    init {
        model.run {
            backButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // An existing LoginScreen is reused, so a login screen that is already
                    // registered is not rebuilt.
                    if (!game.containsScreen(LoginScreen::class.java)) {
                        game.addScreen(LoginScreen::class.java, LoginScreen(injectionContext, game))
                    }
                    game.setScreen(LoginScreen::class.java)
                    game.removeScreen(PasswordRecoveryScreen::class.java)

                    // The keyboard is hidden only after the screen switch, which matches the order
                    // in the login screen's back button.
                    injectionContext.getProvider(SessionCallbacks::class.java).invoke().hideKeyboard()
                }
            })

            sendButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Only exactly empty text is rejected, so an address of spaces is still sent.
                    if (emailField.text == "") {
                        injectionContext.getProvider(SessionCallbacks::class.java).invoke()
                            .showNotification("An email address is required.", true)
                        return
                    }

                    // The runnable is deferred. sendPasswordReset receives it and runs it only
                    // when the reset is reported as sent, which returns the user to the login
                    // screen.
                    val onResetSent = Runnable {
                        if (!game.containsScreen(LoginScreen::class.java)) {
                            game.addScreen(LoginScreen::class.java, LoginScreen(injectionContext, game))
                        }
                        game.setScreen(LoginScreen::class.java)
                        game.removeScreen(PasswordRecoveryScreen::class.java)
                    }

                    // This screen acts as the ErrorCallback, so a rejected request lands in
                    // onFailure instead of navigating away.
                    injectionContext.getProvider(MatchmakingService::class.java).invoke()
                        .sendPasswordReset(emailField.text, onResetSent, this@PasswordRecoveryScreen)
                }
            })
        }
    }

    private fun bindModel() {
        // The model's stage actor is added with the ktx += operator each time show runs.
        stage += model.stage
    }

    override fun show() {
        super.show()
        bindModel()
    }

    override fun render(delta: Float) {
        super.render(delta)

        // Entities are updated before the stage so each frame draws their current state.
        entityEngine.update(delta)

        stage.run {
            viewport.apply()
            act(delta)
            draw()
        }
    }

    override fun onFailure(errorMessage: String) {
        injectionContext.getProvider(SessionCallbacks::class.java).invoke().hideKeyboard()
        // Shown together with the error dialog; onDialogClosed hides the dimmer again.
        model.dimmer.isVisible = true
        // Passing this as the callback routes the dialog's close back to onDialogClosed, which
        // clears the dimmer.
        MessageDialog("PASSWORD RECOVERY ERROR",
                      arrayOf(errorMessage),
                      this).show(stage)
    }

    override fun onDialogClosed() {
        model.dimmer.isVisible = false
    }

    override fun onDialogCancelled(resultCode: Int) {
        TODO("Not yet implemented")
    }

    override fun onDialogConfirmed(resultCode: Int) {
        TODO("Not yet implemented")
    }
}
