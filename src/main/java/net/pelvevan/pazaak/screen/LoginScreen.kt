/*
 * Adds login behaviour to a separate model object from the screens package, which holds the
 * buttons, text fields, dimmer and a stage actor. The init block attaches click listeners to that
 * model's widgets. show() then adds the model's stage actor into this screen's stage, and render()
 * drives it each frame. Each navigation path registers the target screen when the game lacks one,
 * switches to it, and removes this screen. A login failure arrives through onFailure, which shows
 * a dialog over the dimmer until onDialogClosed hides the dimmer again.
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

class LoginScreen(private val injectionContext: Context, game: PazaakGame) : BaseScreen(game), ErrorCallback,
                                                                           TimerCallbacks {

    private val model: net.pelvevan.pazaak.screens.LoginScreen = net.pelvevan.pazaak.screens.LoginScreen(game)

    init {
        model.run {
            backButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // A MultiplayerMenuScreen is built only when none is registered, so an
                    // existing instance is reused rather than replaced.
                    if (!game.containsScreen(MultiplayerMenuScreen::class.java)) {
                        game.addScreen(MultiplayerMenuScreen::class.java, MultiplayerMenuScreen(injectionContext, game))
                    }
                    game.setScreen(MultiplayerMenuScreen::class.java)
                    // Removal comes after setScreen, once the game has already moved to the menu
                    // screen.
                    game.removeScreen(LoginScreen::class.java)

                    // hideKeyboard is also called from onFailure, so leaving by this button ends the same
                    // platform state a failed login does.
                    injectionContext.getProvider(SessionCallbacks::class.java).invoke().hideKeyboard()
                }
            })

            recoverButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!game.containsScreen(PasswordRecoveryScreen::class.java)) {
                        game.addScreen(PasswordRecoveryScreen::class.java,
                                       PasswordRecoveryScreen(injectionContext, game))
                    }
                    game.setScreen(PasswordRecoveryScreen::class.java)
                    game.removeScreen(LoginScreen::class.java)
                }
            })

            loginButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // The check is for exactly empty text, so a field holding only spaces still
                    // reaches the service.
                    if (emailField.text == "") {
                        injectionContext.getProvider(SessionCallbacks::class.java).invoke()
                            .showNotification("An email address is required.", true)
                        return
                    }

                    // The email check returns first, so with both fields empty only the email
                    // notification appears.
                    if (passwordField.text == "") {
                        injectionContext.getProvider(SessionCallbacks::class.java).invoke()
                            .showNotification("A password is required.", true)
                        return
                    }

                    // Nothing runs here. The runnable is handed to logIn and makes the same move
                    // to the menu as the back button, but only when the service reports success.
                    val onLoginSuccess = Runnable {
                        if (!game.containsScreen(MultiplayerMenuScreen::class.java)) {
                            game.addScreen(MultiplayerMenuScreen::class.java,
                                           MultiplayerMenuScreen(injectionContext, game))
                        }
                        game.setScreen(MultiplayerMenuScreen::class.java)
                        game.removeScreen(LoginScreen::class.java)
                    }

                    // The service is fetched from the injection context on every click, and this
                    // screen is passed as the ErrorCallback whose onFailure receives the failure
                    // text.
                    injectionContext.getProvider(MatchmakingService::class.java).invoke()
                        .logIn(emailField.text, passwordField.text, onLoginSuccess, this@LoginScreen)
                }
            })
        }
    }

    private fun bindModel() {
        // Uses the ktx += operator to add the model's stage actor as a child of this screen's
        // stage.
        stage += model.stage
    }

    override fun show() {
        super.show()
        // Binding runs on every show, after the base class has prepared the screen.
        bindModel()
    }

    override fun render(delta: Float) {
        super.render(delta)

        // The entity engine advances before the stage acts and draws, so UI drawn this frame
        // follows the updated entities.
        entityEngine.update(delta)

        stage.run {
            // The viewport is applied before drawing so the stage renders with its own camera and
            // screen area.
            viewport.apply()
            act(delta)
            draw()
        }
    }

    override fun onFailure(errorMessage: String) {
        injectionContext.getProvider(SessionCallbacks::class.java).invoke().hideKeyboard()
        // The dimmer stays visible while the error dialog is up; onDialogClosed is what hides it again.
        model.dimmer.isVisible = true
        // This screen is passed as the dialog's callback, which is how onDialogClosed gets back
        // here.
        MessageDialog("LOGIN ERROR",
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
