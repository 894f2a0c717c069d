package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import h.a.b_2
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.interfaces.IAuthController
import net.pelvevan.pazaak.interfaces.IPlatformBasedUtilitiesController
import net.pelvevan.pazaak.bridge.TimerCallbacks
import net.pelvevan.pazaak.screens.LoginModel
import net.pelvevan.pazaak.screens.MessageDialog

class LoginScreen(private val injectionContext: h.f.a, game: PazaakGame) : BaseScreen(game), ErrorCallback,
                                                                           TimerCallbacks {

    private val model: LoginModel = LoginModel(game)

    init {
        model.run {
            backButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // An existing MultiplayerMenuScreen is reused; a new one is built only when
                    // none is registered. The target is shown before this screen is removed, and
                    // since this screen is dropped, coming back later builds a fresh LoginScreen.
                    if (!game.hasScreen(MultiplayerMenuScreen::class.java)) {
                        game.addScreen(MultiplayerMenuScreen::class.java, MultiplayerMenuScreen(injectionContext, game))
                    }
                    game.showScreen(MultiplayerMenuScreen::class.java)
                    game.removeScreen(LoginScreen::class.java)

                    // onEnd is also called from onFailure, so leaving by this button ends the same
                    // platform state a failed login does.
                    injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke().onEnd()
                }
            })

            recoverButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!game.hasScreen(PasswordRecoveryScreen::class.java)) {
                        game.addScreen(PasswordRecoveryScreen::class.java,
                                       PasswordRecoveryScreen(injectionContext, game))
                    }
                    game.showScreen(PasswordRecoveryScreen::class.java)
                    game.removeScreen(LoginScreen::class.java)
                }
            })

            loginButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Only an exactly empty string is rejected; whitespace-only input passes to
                    // the auth call.
                    if (emailPromptField.text == "") {
                        injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke()
                            .onNotify("An email address is required.", true)
                        return
                    }

                    if (passwordPromptField.text == "") {
                        injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke()
                            .onNotify("A password is required.", true)
                        return
                    }

                    // Navigation waits in this Runnable and happens only if the auth controller
                    // runs it; failures come back through onFailure instead.
                    val onLoginSuccess = Runnable {
                        if (!game.hasScreen(MultiplayerMenuScreen::class.java)) {
                            game.addScreen(MultiplayerMenuScreen::class.java,
                                           MultiplayerMenuScreen(injectionContext, game))
                        }
                        game.showScreen(MultiplayerMenuScreen::class.java)
                        game.removeScreen(LoginScreen::class.java)
                    }

                    // this@LoginScreen is the screen, not the ClickListener, so the screen's
                    // onFailure receives errors.
                    injectionContext.d(IAuthController::class.java).invoke()
                        .hostMatch(emailPromptField.text, passwordPromptField.text, onLoginSuccess, this@LoginScreen)
                }
            })
        }
    }

    private fun bindModel() {
        b_2.a(stage, model.stage)
    }

    override fun show() {
        super.show()
        // Bound after super.show() so the base class finishes its own setup first.
        bindModel()
    }

    override fun render(delta: Float) {
        super.render(delta)

        entityEngine.update(delta)

        stage.run {
            // Applies the viewport before act and draw so the stage draws through its own camera.
            viewport.apply()
            act(delta)
            draw()
        }
    }

    override fun onFailure(errorMessage: String) {
        injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke().onEnd()
        // The dimmer stays visible while the error dialog is up; onTick is what hides it again.
        model.dimmer.isVisible = true
        MessageDialog("LOGIN ERROR",
                      arrayOf(errorMessage),
                      this).show(stage)
    }

    override fun onTick() {
        model.dimmer.isVisible = false
    }

    override fun onTimeLeft(seconds: Int) {
        TODO("Not yet implemented")
    }

    override fun onTimeout(seconds: Int) {
        TODO("Not yet implemented")
    }
}
