package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import h.a.b_2
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.interfaces.IAuthController
import net.pelvevan.pazaak.interfaces.IPlatformBasedUtilitiesController
import net.pelvevan.pazaak.bridge.TimerCallbacks
import net.pelvevan.pazaak.screens.MessageDialog
import net.pelvevan.pazaak.screens.PasswordRecoveryModel

class PasswordRecoveryScreen(private val injectionContext: h.f.a, game: PazaakGame) : BaseScreen(game), ErrorCallback,
                                                                                      TimerCallbacks {
    private val model: PasswordRecoveryModel = PasswordRecoveryModel(game)

    init {
        model.run {
            backButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Mirrors LoginScreen's back button: a registered LoginScreen is reused,
                    // otherwise a new one is built, and this screen is removed after the target is
                    // shown.
                    if (!game.hasScreen(LoginScreen::class.java)) {
                        game.addScreen(LoginScreen::class.java, LoginScreen(injectionContext, game))
                    }
                    game.showScreen(LoginScreen::class.java)
                    game.removeScreen(PasswordRecoveryScreen::class.java)

                    injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke().onEnd()
                }
            })

            sendButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Only an exactly empty string is rejected, so whitespace-only input is sent
                    // on.
                    if (emailPromptField.text == "") {
                        injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke()
                            .onNotify("An email address is required.", true)
                        return
                    }

                    // Runs only if the auth controller invokes it; on success the user returns to
                    // login rather than to the menu.
                    val onJoinSuccess = Runnable {
                        if (!game.hasScreen(LoginScreen::class.java)) {
                            game.addScreen(LoginScreen::class.java, LoginScreen(injectionContext, game))
                        }
                        game.showScreen(LoginScreen::class.java)
                        game.removeScreen(PasswordRecoveryScreen::class.java)
                    }

                    // The outer screen, not the listener, is passed as the ErrorCallback.
                    injectionContext.d(IAuthController::class.java).invoke()
                        .joinMatch(emailPromptField.text, onJoinSuccess, this@PasswordRecoveryScreen)
                }
            })
        }
    }

    private fun bindModel() {
        b_2.a(stage, model.stage)
    }

    override fun show() {
        super.show()
        bindModel()
    }

    override fun render(delta: Float) {
        super.render(delta)

        entityEngine.update(delta)

        stage.run {
            viewport.apply()
            act(delta)
            draw()
        }
    }

    override fun onFailure(errorMessage: String) {
        injectionContext.d(IPlatformBasedUtilitiesController::class.java).invoke().onEnd()
        // Shown together with the error dialog; onTick hides the dimmer again.
        model.dimmer.isVisible = true
        MessageDialog("PASSWORD RECOVERY ERROR",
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
