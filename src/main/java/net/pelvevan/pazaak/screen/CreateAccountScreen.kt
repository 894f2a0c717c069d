/*
 * Collects an email and two password entries, checks them when the create-account button is
 * pressed, and passes them to MatchmakingService.createAccount together with a success Runnable
 * and this screen as the failure receiver. Both success and the back button lead to
 * MultiplayerMenuScreen, building it first if the game no longer holds one. Both paths then drop
 * this screen from the game, so a later visit gets a fresh instance. A failure comes back through
 * onFailure, which shows a MessageDialog over the form and turns on the background icon until
 * onDialogClosed hides it.
 */
package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ktx.actors.plusAssign
import ktx.inject.Context
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.bridge.TimerCallbacks
import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.screens.AccountCreationScreen
import net.pelvevan.pazaak.screens.MessageDialog

/**
 * The screen itself is the ErrorCallback handed to createAccount, so service failures arrive in
 * onFailure below.
 */
class CreateAccountScreen(
    private val injectionContext: Context,
    game: PazaakGame
) : BaseScreen(game), ErrorCallback, TimerCallbacks {

    /**
     * One form instance serves every show of this screen; init wires its buttons and show attaches
     * its stage.
     */
    private val form = AccountCreationScreen(game)

    init {
        with(form.backButton) {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // MultiplayerMenuScreen removes itself once it routes a signed-in player on,
                    // so it may be absent here and must be rebuilt before setScreen can switch to
                    // it.
                    if (!game.containsScreen(MultiplayerMenuScreen::class.java)) {
                        game.addScreen(MultiplayerMenuScreen::class.java,
                            MultiplayerMenuScreen(
                                context = injectionContext,
                                game = game,
                            )
                        )
                    }
                    game.setScreen(MultiplayerMenuScreen::class.java)
                    // game.removeScreen for this class comes after game.setScreen, and hideKeyboard is called last.
                    game.removeScreen(CreateAccountScreen::class.java)
                    injectionContext.getProvider(SessionCallbacks::class.java)
                        .invoke().hideKeyboard()
                }
            })
        }
        with(form.createAccountButton) {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // Form validation
                    if (form.emailField.getText() == "") {
                        injectionContext
                            .getProvider(SessionCallbacks::class.java)
                            .invoke()
                            .showNotification("An email address is required.", true)
                    }
                    else if (form.passwordField.getText() == "") {
                        injectionContext
                            .getProvider(SessionCallbacks::class.java)
                            .invoke()
                            .showNotification("A password is required.", true)
                    }
                    else if (form.passwordField.getText().length < 6) {
                        injectionContext
                            .getProvider(SessionCallbacks::class.java)
                            .invoke()
                            .showNotification("The password must be at least 6 characters long.", true)
                    }
                    else if (form.confirmPasswordField.getText() == "") {
                        injectionContext
                            .getProvider(SessionCallbacks::class.java)
                            .invoke()
                            .showNotification("Please confirm your password by retyping it.", true)
                    }
                    else if (form.passwordField.getText() == form.confirmPasswordField.getText()) {
                        // Success callback
                        val onSuccess = Runnable {
                            // The service decides when this Runnable runs; it repeats the
                            // back-button navigation except for hiding the keyboard.
                            if (!game.containsScreen(MultiplayerMenuScreen::class.java)) {
                                game.addScreen(MultiplayerMenuScreen::class.java,
                                    MultiplayerMenuScreen(
                                        context = injectionContext,
                                        game = game,
                                    )
                                )
                            }
                            game.setScreen(MultiplayerMenuScreen::class.java)
                            game.removeScreen(CreateAccountScreen::class.java)
                        }
                        // Reached only when both email and password are non-empty, the password
                        // has at least 6 characters, and both password entries match exactly.
                        injectionContext
                            .getProvider(MatchmakingService::class.java)
                            .invoke()
                            .createAccount(
                                form.emailField.getText(),
                                form.passwordField.getText(),
                                onSuccess,
                                this@CreateAccountScreen)
                    }
                    else {
                        // Reached when every field is filled and the password is long enough but
                        // the two entries differ.
                        injectionContext
                            .getProvider(SessionCallbacks::class.java)
                            .invoke()
                            .showNotification("The password values must be the same.", true)
                    }
                }
            })
        }
    }

    private fun addForm() {
        // Runs on every show, attaching the form's stage to this screen's stage.
        stage += form.stage
    }

    override fun show() {
        super.show()
        addForm()
    }

    override fun render(delta: Float) {
        super.render(delta)
        // The entity engine is stepped before the stage acts and draws, so each frame draws after
        // this frame's engine update.
        entityEngine.update(delta)
        stage.getViewport().apply()
        stage.act(delta)
        stage.draw()
    }

    override fun onFailure(errorMessage: String) {
        // hideKeyboard is called both on failure and in the back button handler.
        injectionContext
            .getProvider(SessionCallbacks::class.java)
            .invoke()
            .hideKeyboard()
        // This is paired with setVisible(false) in onDialogClosed, so the two calls must stay matched.
        form.backgroundIcon.setVisible(true)
        // errorMessage becomes the single body line of the dialog, which is shown on this screen's
        // stage above the form.
        MessageDialog(
            "ACCOUNT CREATION ERROR",
            arrayOf(errorMessage),
            this
        ).show(stage)
    }

    override fun onDialogClosed() {
        form.backgroundIcon.setVisible(false)
    }

    override fun onDialogCancelled(resultCode: Int) {
        TODO("Not yet implemented")
    }

    override fun onDialogConfirmed(resultCode: Int) {
        TODO("Not yet implemented")
    }

}
