/*
 * Runs a two-player game reached by invite. With no stored game id it asks the player to share a
 * new link; otherwise it joins the stored game. Panel switches clear the stage before adding the
 * new panel. Service calls go through providers from the injected context, with this object as the
 * callback: confirming the dialog creates the game, a created link is passed on for sharing, and
 * closing the share shows the actions panel. Each game-document change replaces the local state,
 * sets up play once two participants are listed, then runs the turn step.
 */
package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ktx.actors.plusAssign
import ktx.inject.Context
import java.io.Serializable
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.assets.AtlasTexture
import net.pelvevan.pazaak.assets.MusicTrack
import net.pelvevan.pazaak.bridge.ConfirmCallbacks
import net.pelvevan.pazaak.bridge.InviteCallbacks
import net.pelvevan.pazaak.bridge.LobbyCallbacks
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.bridge.PromptCallbacks
import net.pelvevan.pazaak.bridge.TimerCallbacks
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.model.OptionChoice
import net.pelvevan.pazaak.model.RoundStatus
import net.pelvevan.pazaak.screens.ConfirmDialog
import net.pelvevan.pazaak.screens.GameFullScreen
import net.pelvevan.pazaak.screens.GameNotFoundScreen
import net.pelvevan.pazaak.screens.InviteWaitScreen
import net.pelvevan.pazaak.screens.OverlayScreen
import net.pelvevan.pazaak.screens.SharingWaitScreen

/**
 * The game screen for multiplayer games played through an invite link.
 */
class SPazaakMultiplayerWithInvite(
        private val context: Context,
        game: PazaakGame,
        val pazaakBase: GameScreenController
) : BaseScreen(game),
        LobbyCallbacks,
        ConfirmCallbacks,
        TimerCallbacks {

    /**
     * Panels built in init, each shown by clearing the stage: the overlay under the invite dialog,
     * the game-full panel, the not-found panel after deletion, the link/back actions after sharing
     * closes, and the status panel while the game is created.
     */
    private var inviteActor: OverlayScreen
    private var waitingActor: GameFullScreen
    private var optionsActor: GameNotFoundScreen
    private var actionsActor: InviteWaitScreen
    private val statusActor: SharingWaitScreen

    /**
     * Never reassigned in this class; it is passed as the host flag to createGame and
     * addParticipant.
     */
    private var host = false
    /**
     * Read from the matchmaking service on first use and then cached. By contrast, playerName in
     * onGameChanged is fetched again on each call.
     */
    private val usernameLazy: Lazy<String> = lazy {
        context.getProvider(MatchmakingService::class.java).invoke().userId
    }
    private val username: String by usernameLazy
    /**
     * Set only when setup finishes in onGameChanged. Until then, each change reruns the
     * participant checks, and the early returns skip processTurn.
     */
    private var gameStarted = false

    private fun processTurn() {
        // Interaction is switched off before any state is read or changed.
        pazaakBase.logic.setInteractive(false)

        // Only draw this player's card while the game is on, on this player's turn, and once a turn.
        val updated = !pazaakBase.logic.getGameState().isGameFinished() &&
                pazaakBase.logic.isDevicePlayerTurn() && !pazaakBase.logic.isPendingPlay()

        if (updated) {
            // The next-card marker is cleared first; the turn is checked again after the draw,
            // which may have passed it.
            pazaakBase.logic.setDrawnThisTurn(false)

            // The value isDevicePlayer returns serves as this side's index for playCard and the
            // later state checks.
            val myGameIdx = pazaakBase.logic.getGameState().isDevicePlayer(username)
            pazaakBase.logic.playCard(myGameIdx)

            if (pazaakBase.logic.isDevicePlayerTurn()) {
                // Recheck the hand and the round after the draw while the round is still being played.
                if (pazaakBase.logic.getGameState().getCurrentState(myGameIdx) == RoundStatus.STILL_PLAYING) {
                    pazaakBase.logic.refreshAfterDraw(myGameIdx)
                }

                // Record the move time; the state reaches the opponent when the turn passes.
                pazaakBase.logic.getGameState().updateLastMoveDateTime()
            }
        }

        // Reload the screen.
        pazaakBase.refreshUi()

        // The hand card lock is released only when a card was drawn; the UI refresh above runs
        // every time.
        if (updated) {
            pazaakBase.logic.setTurnDone(false)
        }
    }

    /**
     * Asks the player to invite a friend.
     */
    private fun showInviteDialog() {
        // Clearing first drops whatever panel was showing. The dialog is then shown on the stage
        // above the overlay.
        stage.clear()
        stage += inviteActor.stage

        // OptionChoice.CREATE_INVITE.value is the result code handed back to onDialogConfirmed or
        // onDialogCancelled, and this object receives those calls.
        ConfirmDialog(
                "INVITE A FRIEND",
                arrayOf(
                        "We have generated a unique link for this game.",
                        "To start a multiplayer game, you will need to share it with " +
                                "a friend.",
                        "When they access it from their phone, they will join the " +
                                "game."
                ),
                this,
                OptionChoice.CREATE_INVITE.value,
                false, "OK", null, 80, null
        ).show(stage)
    }

    /**
     * Shows the controller's shared game panel rather than a panel owned by this screen.
     */
    private fun showTurnPanel() {
        stage.clear()
        stage += pazaakBase.uiCommon.rootPanel
    }

    private fun showStatusPanel() {
        stage.clear()
        stage += statusActor.stage
    }

    private fun showWaitingPanel() {
        stage.clear()
        stage += waitingActor.stage
    }

    /**
     * Constructs a new screen.
     */
    init {
        // Every back button built below leaves through closeGame. Only the actions panel's back
        // button withdraws the game first.
        inviteActor = OverlayScreen(
                game
        )

        GameFullScreen().let {
            waitingActor = it
            it.backButton.addListener(object : ClickListener() {
                override fun clicked(
                        event: InputEvent,
                        x: Float,
                        y: Float
                ) {
                    pazaakBase.closeGame()
                }
            })
        }

        GameNotFoundScreen().let {
            optionsActor = it
            it.backButton.addListener(object : ClickListener() {
                override fun clicked(
                        event: InputEvent,
                        x: Float,
                        y: Float
                ) {
                    pazaakBase.closeGame()
                }
            })
        }

        val texture =
                game.engine.get(AtlasTexture.UI.textureRef)
        InviteWaitScreen(texture).let {
            actionsActor = it
            // Asks for a new link for the current document id, with this screen as the callback,
            // so a created link reaches onLinkCreated.
            it.createInviteButton.addListener(object :
                    ClickListener() {
                override fun clicked(
                        event: InputEvent,
                        x: Float,
                        y: Float
                ) {
                    context.getProvider(
                            PromptCallbacks::class.java
                    ).invoke().createInviteLink(
                            pazaakBase.logic.getGameState().docId,
                            this@SPazaakMultiplayerWithInvite
                    )
                }
            })
            it.backButton.addListener(object : ClickListener() {
                override fun clicked(
                        event: InputEvent,
                        x: Float,
                        y: Float
                ) {
                    // The game is withdrawn, with false as the host flag, before it is left.
                    context.getProvider(InviteCallbacks::class.java).invoke().withdrawGame(
                            false,
                            pazaakBase.logic.getGameState().docId
                    )
                    pazaakBase.closeGame()
                }
            })
        }

        statusActor = SharingWaitScreen(
                game.engine.get(AtlasTexture.UI.textureRef)
        )
    }

    /**
     * Ran when the user opens the game screen.
     */
    override fun show() {
        super.show()

        context.getProvider(MultiplayerGameTypeToJoinNext::class.java).invoke().mpGameType =
                MatchType.UNDEFINED

        // The holder's id is read once and cleared at once, so showing the screen again without a
        // new id takes the invite-dialog path.
        val id: String =
                context.getProvider(PrivateGameDocIdStrHolder::class.java).invoke().gameDocId

        context.getProvider(PrivateGameDocIdStrHolder::class.java).invoke().gameDocId = ""

        // An empty id means this player starts a new game through the invite dialog. Otherwise the
        // stored game is joined with this object as the callback.
        if (id == "") {
            showInviteDialog()
        } else {
            context.getProvider(InviteCallbacks::class.java).invoke().joinInviteGame(
                    id,
                    this
            )
        }
    }

    /**
     * Updates this screen.
     */
    override fun render(delta: Float) {
        super.render(delta)

        entityEngine.update(delta)

        // The viewport is applied before act and draw, so the stage renders with its own
        // projection after the entity engine update.
        stage.let {
            it.viewport.apply()
            it.act(delta)
            it.draw()
        }
    }

    override fun onDialogClosed() {
        TODO("Not yet implemented")
    }

    /**
     * The link is handed straight on for sharing, again with this screen as the callback.
     */
    override fun onLinkCreated(link: String) {
        context.getProvider(PromptCallbacks::class.java).invoke().shareInviteLink(
                link,
                this
        )
    }

    override fun onOpenGamesListed(
            gameDocIds: ArrayList<String>,
            fetchError: Boolean
    ) {
    }

    override fun onGameChanged(
            docId: String,
            gameDoc: HashMap<String, Serializable>
    ) {
        // The local state takes the new document on every call, before the setup check, so turn
        // logic always reads the latest values.
        pazaakBase.logic.getGameState().setGameStateDocVal(gameDoc)

        if (!gameStarted) {
            pazaakBase.logic.getGameState().docId = docId

            val playerName = context.getProvider(MatchmakingService::class.java).invoke().userId

            // The document is expected to hold a participants list under this key.
            val participants =
                    gameDoc["participants"] as ArrayList<*>

            val joinError =
                    !participants.contains(playerName)

            var gameFull = false
            var waitingForOpponent = false

            // An unlisted player finds the game full when two or more are listed; otherwise they
            // are added to the participants by their name. A listed player with fewer than two
            // participants is still waiting for the opponent.
            if (joinError) {
                if (participants.size >= 2) {
                    gameFull = true
                } else {
                    context.getProvider(InviteCallbacks::class.java).invoke().addParticipant(
                            host,
                            docId,
                            playerName
                    )
                }
            } else {
                waitingForOpponent = participants.size < 2
            }

            // Two other players are already in this game.
            if (gameFull) {
                showWaitingPanel()

                return
            }

            // We might be waiting for an opponent again.
            if (participants.size <= 1) {
                if (waitingForOpponent) {
                    context.getProvider(PromptCallbacks::class.java).invoke().createInviteLink(
                            docId,
                            this
                    )
                }

                return
            }

            val myGameIdx =
                    pazaakBase.logic.getGameState().isDevicePlayer(username)

            // Pending cards are applied only when this side has no hand cards, so a hand already
            // in the document is kept.
            if (!pazaakBase.logic.getGameState().hasHandCards(myGameIdx)) {
                pazaakBase.logic.applyPendingCards(myGameIdx)
            }

            pazaakBase.uiCommon.devicePlayerFirst =
                    pazaakBase.logic.getGameState().isDevicePlayer(username)

            // Deck counts are shown when the other side, picked by negating the flag, already
            // holds hand cards.
            pazaakBase.uiCommon.showDeckCounts = pazaakBase.logic.getGameState().hasHandCards(
                    !pazaakBase.uiCommon.devicePlayerFirst
            )

            pazaakBase.refreshDeviceHand()
            game.model.playMusic(MusicTrack.CROSS_COUNTRY_IN_A_CONVERTIBLE, 1f, true)
            showTurnPanel()

            // Set only after the turn panel is up. Later changes go straight to processTurn.
            gameStarted = true
        }

        // Reached on every change once setup is done. The early returns above skip it while
        // waiting for an opponent or when the game is full.
        processTurn()
    }

    /**
     * resultCode is the option code given to the dialog. CREATE_INVITE publishes the current game
     * document; QUIT_GAME forfeits this side before leaving.
     */
    override fun onDialogConfirmed(resultCode: Int) {
        if (resultCode == OptionChoice.CREATE_INVITE.value) {
            // The status panel goes up before createGame, so it shows while the game is being
            // created.
            showStatusPanel()
            context.getProvider(InviteCallbacks::class.java).invoke().createGame(
                    host,
                    pazaakBase.logic.getGameState().getGameStateDocVal(),
                    this
            )
        } else if (resultCode == OptionChoice.QUIT_GAME.value) {
            // The side that isDevicePlayer picks forfeits before the screen closes.
            val playerNum =
                    pazaakBase.logic.getGameState().isDevicePlayer(username)

            pazaakBase.logic.quitGame(playerNum)

            pazaakBase.closeGame()
        }
    }

    /**
     * After sharing, the actions panel offers a new link or withdrawing from the game.
     */
    override fun onShareClosed() {
        stage.let {
            it.clear()
            it += actionsActor.stage
        }
    }

    /**
     * Cancelling the invite dialog leaves the screen; other codes are ignored.
     */
    override fun onDialogCancelled(resultCode: Int) {
        if (resultCode == OptionChoice.CREATE_INVITE.value) {
            pazaakBase.closeGame()
        }
    }

    /**
     * A deleted game swaps in the not-found panel, whose back button closes the game.
     */
    override fun onGameDeleted() {
        stage.let {
            it.clear()
            it += optionsActor.stage
        }
    }
}
