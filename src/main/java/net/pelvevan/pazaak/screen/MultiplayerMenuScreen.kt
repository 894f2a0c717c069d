/*
 * On show, sends a player whom MatchmakingService reports as connected straight on to a
 * multiplayer game screen, and shows the account menu to everyone else. Two shared values from the
 * injection context pick the game screen. A non-empty gameDocId or an mpGameType of INVITE_BASED
 * leads to SPazaakMultiplayerWithInvite, and any other type leads to
 * SPazaakMultiplayerWithMatchmaking. Every target screen, including the menu buttons' targets, is
 * built on first need and registered with the game under its class. After routing a connected
 * player, this screen unregisters itself, so screens such as CreateAccountScreen rebuild it when
 * they return here.
 */
package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ktx.actors.plusAssign
import ktx.inject.Context
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.model.GameMode
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.screens.MultiplayerAccountScreen

class MultiplayerMenuScreen(
    private val context: Context,
    game: PazaakGame
) : BaseScreen(game) {

    /**
     * Each button builds its target screen only when game.containsScreen is false for that class, then always
     * calls game.setScreen. Pressing a button again reuses the screen built the first time.
     */
    private val menuButtons = MultiplayerAccountScreen().also {
        // The back button leads to MultiplayerScreen, which stays registered, so later presses
        // reuse it.
        with(it.backButton) {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!game.containsScreen(MultiplayerScreen::class.java)) {
                        game.addScreen(MultiplayerScreen::class.java,
                            MultiplayerScreen(context, game))
                    }
                    game.setScreen(MultiplayerScreen::class.java)
                }
            })
        }
        with(it.createAccountButton) {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // CreateAccountScreen removes itself when left through its back button or
                    // after a successful creation, so after such a visit this check finds it
                    // missing and builds a fresh one.
                    if (!game.containsScreen(CreateAccountScreen::class.java)) {
                        game.addScreen(CreateAccountScreen::class.java,
                            CreateAccountScreen(context, game))
                    }
                    game.setScreen(CreateAccountScreen::class.java)
                }
            })
        }
        with(it.loginButton) {
            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!game.containsScreen(LoginScreen::class.java)) {
                        game.addScreen(LoginScreen::class.java,
                            LoginScreen(context, game))
                    }
                    game.setScreen(LoginScreen::class.java)
                }
            })
        }
    }

    private fun addMenuView() {
        stage += menuButtons.stage
    }

    override fun show() {
        super.show()
        // A signed-in player is sent straight on to a multiplayer
        // game screen; anyone else gets the account menu.
        val authController = context
            .getProvider(MatchmakingService::class.java)
            .invoke()
        // Traced cases for a connected player: any non-empty gameDocId leads to the invite screen
        // whatever the type; an empty gameDocId with mpGameType INVITE_BASED also leads to the
        // invite screen; an empty gameDocId with any other type leads to matchmaking.
        if (authController.isConnected()) {
            // gameDocId is tested before mpGameType, so a pending private game wins; LoadingScreen
            // also sets mpGameType to INVITE_BASED whenever gameDocId is non-empty, so both tests
            // agree on that path.
            if (context
                    .getProvider(PrivateGameDocIdStrHolder::class.java)
                    .invoke()
                    .gameDocId != "") {
                if (!game.containsScreen(SPazaakMultiplayerWithInvite::class.java)) {
                    // The controller gets the current userId from MatchmakingService plus false
                    // and GameMode.MULTIPLAYER_INVITE; the matchmaking branch passes true with
                    // GameMode.MULTIPLAYER_MATCHMAKING.
                    val gameController = GameScreenController(
                        context,
                        game,
                        context.getProvider(MatchmakingService::class.java).invoke().userId,
                        false,
                        GameMode.MULTIPLAYER_INVITE,
                    )
                    game.addScreen(
                        SPazaakMultiplayerWithInvite::class.java,
                        SPazaakMultiplayerWithInvite(
                            context,
                            game,
                            gameController,
                        )
                    )
                }
                game.setScreen(SPazaakMultiplayerWithInvite::class.java)
            }
            else if (context
                    .getProvider(MultiplayerGameTypeToJoinNext::class.java)
                    .invoke()
                    .mpGameType != MatchType.INVITE_BASED) {
                // Every MatchType value other than INVITE_BASED ends up here.
                if (!game.containsScreen(SPazaakMultiplayerWithMatchmaking::class.java)) {
                    val gameController = GameScreenController(
                        context,
                        game,
                        context.getProvider(MatchmakingService::class.java).invoke().userId,
                        true,
                        GameMode.MULTIPLAYER_MATCHMAKING,
                    )
                    game.addScreen(
                        SPazaakMultiplayerWithMatchmaking::class.java,
                        SPazaakMultiplayerWithMatchmaking(
                            context,
                            game,
                            gameController,
                        )
                    )
                }
                game.setScreen(SPazaakMultiplayerWithMatchmaking::class.java)
            }
            else { // Consider INVITE_BASED by now
                // Reached with an empty gameDocId and INVITE_BASED; it builds the same controller
                // and invite screen as the first branch, so whichever branch runs first registers
                // the instance the other reuses.
                if (!game.containsScreen(SPazaakMultiplayerWithInvite::class.java)) {
                    val gameController = GameScreenController(
                        context,
                        game,
                        context.getProvider(MatchmakingService::class.java).invoke().userId,
                        false,
                        GameMode.MULTIPLAYER_INVITE,
                    )
                    val inviteScreen = SPazaakMultiplayerWithInvite(
                        context,
                        game,
                        gameController,
                    )
                    game.addScreen(
                        SPazaakMultiplayerWithInvite::class.java,
                        inviteScreen
                    )
                }
                game.setScreen(SPazaakMultiplayerWithInvite::class.java)
            }
            // Only the connected path reaches this, so a signed-in player never has menuButtons
            // added to the stage. game.removeScreen and dispose() run after game.setScreen has been given the next screen.
            game.removeScreen(MultiplayerMenuScreen::class.java)

            dispose()
        }
        else {
            // Without a connection, the account menu is attached each time show runs, and this
            // screen stays registered with the game.
            addMenuView()
        }
    }

    /**
     * entityEngine.update runs before the stage calls on every frame.
     */
    override fun render(delta: Float) {
        // BaseScreen's own render work comes first, before the engine step and the stage calls.
        super.render(delta)
        entityEngine.update(delta)
        stage.getViewport().apply()
        stage.act(delta)
        stage.draw()
    }

}
