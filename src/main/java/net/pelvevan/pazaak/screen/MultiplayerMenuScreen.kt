package net.pelvevan.pazaak.screen

import c.a.b.v.a.f_2
import c.a.b.v.a.l.d_2
import h.a.b_2
import h.f.a
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.model.GameMode
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.interfaces.IAuthController
import net.pelvevan.pazaak.screens.MultiplayerAccountScreen

class MultiplayerMenuScreen(
    private val context: a,
    game: PazaakGame
) : BaseScreen(game) {

    /**
     * Each button builds its target screen only when game.b is false for that class, then always
     * calls game.t. Pressing a button again reuses the screen built the first time.
     */
    private val menuButtons = MultiplayerAccountScreen().also {
        with(it.backButton) {
            p(object : d_2() {
                override fun l(event: f_2, x: Float, y: Float) {
                    if (!game.b(MultiplayerScreen::class.java)) {
                        game.a(MultiplayerScreen::class.java,
                            MultiplayerScreen(context, game))
                    }
                    game.t(MultiplayerScreen::class.java)
                }
            })
        }
        with(it.createAccountButton) {
            p(object : d_2() {
                override fun l(event: f_2, x: Float, y: Float) {
                    if (!game.b(CreateAccountScreen::class.java)) {
                        game.a(CreateAccountScreen::class.java,
                            CreateAccountScreen(context, game))
                    }
                    game.t(CreateAccountScreen::class.java)
                }
            })
        }
        with(it.loginButton) {
            p(object : d_2() {
                override fun l(event: f_2, x: Float, y: Float) {
                    if (!game.b(LoginScreen::class.java)) {
                        game.a(LoginScreen::class.java,
                            LoginScreen(context, game))
                    }
                    game.t(LoginScreen::class.java)
                }
            })
        }
    }

    private fun addMenuView() {
        b_2.a(stage, menuButtons.root)
    }

    override fun E() {
        super.E()
        // A signed-in player is sent straight on to a multiplayer
        // game screen; anyone else gets the account menu.
        val authController = context
            .d(IAuthController::class.java)
            .invoke()
        // Branch order matters: a non-empty gameDocId wins over mpGameType. Otherwise any
        // mpGameType but INVITE_BASED leads to matchmaking, and INVITE_BASED falls through to the
        // invite screen.
        if (authController.isConnected()) {
            if (context
                    .d(PrivateGameDocIdStrHolder::class.java)
                    .invoke()
                    .gameDocId != "") {
                // The same class is guarded in the INVITE_BASED branch. Whichever branch runs
                // first builds the single invite screen.
                if (!game.b(SPazaakMultiplayerWithInvite::class.java)) {
                    // The invite controller is built with false and MULTIPLAYER_INVITE. The
                    // matchmaking one below uses true and MULTIPLAYER_MATCHMAKING.
                    val gameController = GameScreenController(
                        context,
                        game,
                        context.d(IAuthController::class.java).invoke().playerName,
                        false,
                        GameMode.MULTIPLAYER_INVITE,
                    )
                    game.a(
                        SPazaakMultiplayerWithInvite::class.java,
                        SPazaakMultiplayerWithInvite(
                            context,
                            game,
                            gameController,
                        )
                    )
                }
                game.t(SPazaakMultiplayerWithInvite::class.java)
            }
            else if (context
                    .d(MultiplayerGameTypeToJoinNext::class.java)
                    .invoke()
                    .mpGameType != MatchType.INVITE_BASED) {
                if (!game.b(SPazaakMultiplayerWithMatchmaking::class.java)) {
                    val gameController = GameScreenController(
                        context,
                        game,
                        context.d(IAuthController::class.java).invoke().playerName,
                        true,
                        GameMode.MULTIPLAYER_MATCHMAKING,
                    )
                    game.a(
                        SPazaakMultiplayerWithMatchmaking::class.java,
                        SPazaakMultiplayerWithMatchmaking(
                            context,
                            game,
                            gameController,
                        )
                    )
                }
                game.t(SPazaakMultiplayerWithMatchmaking::class.java)
            }
            else { // Consider INVITE_BASED by now
                if (!game.b(SPazaakMultiplayerWithInvite::class.java)) {
                    val gameController = GameScreenController(
                        context,
                        game,
                        context.d(IAuthController::class.java).invoke().playerName,
                        false,
                        GameMode.MULTIPLAYER_INVITE,
                    )
                    val inviteScreen = SPazaakMultiplayerWithInvite(
                        context,
                        game,
                        gameController,
                    )
                    game.a(
                        SPazaakMultiplayerWithInvite::class.java,
                        inviteScreen
                    )
                }
                game.t(SPazaakMultiplayerWithInvite::class.java)
            }
            // Only the connected path reaches this, so a signed-in player never has menuButtons
            // added to the stage. game.s and e() run after game.t has been given the next screen.
            game.s(MultiplayerMenuScreen::class.java)

            e()
        }
        else {
            // Not connected: only the account menu is shown, and this screen stays where it is.
            addMenuView()
        }
    }

    /**
     * entityEngine.h runs before the stage calls on every frame.
     */
    override fun a(delta: Float) {
        super.a(delta)
        entityEngine.h(delta)
        stage.V().a()
        stage.t(delta)
        stage.E()
    }

}
