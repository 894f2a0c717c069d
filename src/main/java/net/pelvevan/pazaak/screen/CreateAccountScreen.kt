package net.pelvevan.pazaak.screen

import c.a.b.v.a.f_2
import c.a.b.v.a.l.d_2
import h.a.b_2
import h.f.a
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.interfaces.DialogCallback
import net.pelvevan.pazaak.bridge.ErrorCallback
import net.pelvevan.pazaak.interfaces.IAuthController
import net.pelvevan.pazaak.interfaces.IPlatformBasedUtilitiesController
import net.pelvevan.pazaak.screens.AccountCreationScreen
import net.pelvevan.pazaak.screens.MessageDialog

class CreateAccountScreen(
    private val injectionContext: a,
    game: PazaakGame
) : BaseScreen(game), ErrorCallback, DialogCallback {

    private val form = AccountCreationScreen(game)

    init {
        with(form.backButton) {
            p(object : d_2() {
                override fun l(event: f_2, x: Float, y: Float) {
                    if (!game.b(MultiplayerMenuScreen::class.java)) {
                        game.a(MultiplayerMenuScreen::class.java,
                            MultiplayerMenuScreen(
                                context = injectionContext,
                                game = game,
                            )
                        )
                    }
                    game.t(MultiplayerMenuScreen::class.java)
                    // game.s for this class comes after game.t, and onEnd is called last.
                    game.s(CreateAccountScreen::class.java)
                    injectionContext.d(IPlatformBasedUtilitiesController::class.java)
                        .invoke().onEnd()
                }
            })
        }
        with(form.createAccountButton) {
            p(object : d_2() {
                override fun l(event: f_2, x: Float, y: Float) {
                    // Form validation
                    if (form.emailPromptField.S0() == "") {
                        injectionContext
                            .d(IPlatformBasedUtilitiesController::class.java)
                            .invoke()
                            .onNotify("An email address is required.", true)
                    }
                    else if (form.passwordPromptField.S0() == "") {
                        injectionContext
                            .d(IPlatformBasedUtilitiesController::class.java)
                            .invoke()
                            .onNotify("A password is required.", true)
                    }
                    else if (form.passwordPromptField.S0().length < 6) {
                        injectionContext
                            .d(IPlatformBasedUtilitiesController::class.java)
                            .invoke()
                            .onNotify("The password must be at least 6 characters long.", true)
                    }
                    else if (form.confirmPasswordField.S0() == "") {
                        injectionContext
                            .d(IPlatformBasedUtilitiesController::class.java)
                            .invoke()
                            .onNotify("Please confirm your password by retyping it.", true)
                    }
                    else if (form.passwordPromptField.S0() == form.confirmPasswordField.S0()) {
                        // Success callback
                        val onSuccess = Runnable {
                            if (!game.b(MultiplayerMenuScreen::class.java)) {
                                game.a(MultiplayerMenuScreen::class.java,
                                    MultiplayerMenuScreen(
                                        context = injectionContext,
                                        game = game,
                                    )
                                )
                            }
                            game.t(MultiplayerMenuScreen::class.java)
                            game.s(CreateAccountScreen::class.java)
                        }
                        injectionContext
                            .d(IAuthController::class.java)
                            .invoke()
                            .createAccount(
                                form.emailPromptField.S0(),
                                form.passwordPromptField.S0(),
                                onSuccess,
                                this@CreateAccountScreen)
                    }
                    else {
                        injectionContext
                            .d(IPlatformBasedUtilitiesController::class.java)
                            .invoke()
                            .onNotify("The password values must be the same.", true)
                    }
                }
            })
        }
    }

    private fun addForm() {
        b_2.a(stage, form.root)
    }

    override fun E() {
        super.E()
        addForm()
    }

    override fun a(delta: Float) {
        super.a(delta)
        entityEngine.h(delta)
        stage.V().a()
        stage.t(delta)
        stage.E()
    }

    override fun onFailure(errorMessage: String) {
        // onEnd is called both on failure and in the back button handler.
        injectionContext
            .d(IPlatformBasedUtilitiesController::class.java)
            .invoke()
            .onEnd()
        // This is paired with u0(false) in onDialogClosed, so the two calls must stay matched.
        form.backgroundIcon.u0(true)
        MessageDialog(
            "ACCOUNT CREATION ERROR",
            arrayOf(errorMessage),
            this
        ).N1(stage)
    }

    override fun onDialogClosed() {
        form.backgroundIcon.u0(false)
    }

    override fun onButtonClicked(index: Int) {
        TODO("Not yet implemented")
    }

    override fun onItemSelected(index: Int) {
        TODO("Not yet implemented")
    }

}
