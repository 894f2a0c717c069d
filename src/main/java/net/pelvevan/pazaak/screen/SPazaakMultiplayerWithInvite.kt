package net.pelvevan.pazaak.screen

import c.a.b.v.a.f_2
import c.a.b.v.a.l.d_2
import h.a.b_2
import java.io.Serializable
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.assets.AtlasTexture
import net.pelvevan.pazaak.assets.MusicTrack
import net.pelvevan.pazaak.audio.MusicPlayer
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
        private val context: h.f.a,
        game: PazaakGame,
        val pazaakBase: GameScreenController
) : BaseScreen(game),
        LobbyCallbacks,
        ConfirmCallbacks,
        TimerCallbacks {

    private var inviteActor: OverlayScreen
    private var waitingActor: GameFullScreen
    private var optionsActor: GameNotFoundScreen
    private var actionsActor: InviteWaitScreen
    private val statusActor: SharingWaitScreen

    /**
     * This is never set to true in this class, so every callback receives false as the host flag.
     */
    private var host = false
    private val usernameLazy: Lazy<String> = lazy {
        context.d(MatchmakingService::class.java).invoke().playerName
    }
    private val username: String by usernameLazy
    private var gameStarted = false

    private fun processTurn() {
        pazaakBase.logic.setWaitingForUpdate(false)

        // Only apply the opponent's move while the game is on and nothing else is running.
        val updated = !pazaakBase.logic.multiplayerState.isGameOver() &&
                pazaakBase.logic.isTurnPending() && !pazaakBase.logic.isAnimating()

        if (updated) {
            // The flag is cleared first, so the check after applyOpponentMove sees only a value
            // set again by that call.
            pazaakBase.logic.setTurnPending(false)

            // This is a Boolean, true when this player moved first, and it is used as this
            // player's side index.
            val myGameIdx = pazaakBase.logic.multiplayerState.isFirstPlayer(username)
            pazaakBase.logic.applyOpponentMove(myGameIdx)

            if (pazaakBase.logic.isTurnPending()) {
                // End the turn while the round is still being played.
                if (pazaakBase.logic.multiplayerState.roundStatus(myGameIdx) == RoundStatus.STILL_PLAYING) {
                    pazaakBase.logic.endTurn(myGameIdx)
                }

                // Send the new state to the opponent.
                pazaakBase.logic.multiplayerState.upload()
            }
        }

        // Reload the screen.
        pazaakBase.refreshUi()

        // Move processing is released only when a move was applied; the UI refresh above runs
        // every time.
        if (updated) {
            pazaakBase.logic.setMoveProcessing(false)
        }
    }

    /**
     * Asks the player to invite a friend.
     */
    private fun showInviteDialog() {
        stage.B()
        b_2.a(stage, inviteActor.root)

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
                buttonText = "OK"
        ).N1(stage)
    }

    private fun showTurnPanel() {
        stage.B()
        b_2.a(stage, pazaakBase.uiCommon.rootPanel)
    }

    private fun showStatusPanel() {
        stage.B()
        b_2.a(stage, statusActor.root)
    }

    private fun showWaitingPanel() {
        stage.B()
        b_2.a(stage, waitingActor.root)
    }

    /**
     * Constructs a new screen.
     */
    init {
        inviteActor = OverlayScreen(
                game
        )

        GameFullScreen().let {
            waitingActor = it
            it.backButton.p(object : d_2() {
                override fun l(
                        event: f_2,
                        x: Float,
                        y: Float
                ) {
                    pazaakBase.leaveGame()
                }
            })
        }

        GameNotFoundScreen().let {
            optionsActor = it
            it.backButton.p(object : d_2() {
                override fun l(
                        event: f_2,
                        x: Float,
                        y: Float
                ) {
                    pazaakBase.leaveGame()
                }
            })
        }

        val texture =
                game.engine.t(AtlasTexture.UI.textureRef)
        InviteWaitScreen(texture).let {
            actionsActor = it
            it.createInviteButton.p(object :
                    d_2() {
                override fun l(
                        event: f_2,
                        x: Float,
                        y: Float
                ) {
                    context.d(
                            PromptCallbacks::class.java
                    ).invoke().showPrompt(
                            pazaakBase.logic.multiplayerState.docId,
                            this@SPazaakMultiplayerWithInvite
                    )
                }
            })
            it.backButton.p(object : d_2() {
                override fun l(
                        event: f_2,
                        x: Float,
                        y: Float
                ) {
                    // The invite callback is told false before the game is left.
                    context.d(InviteCallbacks::class.java).invoke().onInviteAccepted(
                            false,
                            pazaakBase.logic.multiplayerState.docId
                    )
                    pazaakBase.leaveGame()
                }
            })
        }

        statusActor = SharingWaitScreen(
                game.engine.t(AtlasTexture.UI.textureRef)
        )
    }

    /**
     * Ran when the user opens the game screen.
     */
    override fun E() {
        super.E()

        context.d(MultiplayerGameTypeToJoinNext::class.java).invoke().mpGameType =
                MatchType.UNDEFINED

        // The stored id is read and then cleared at once, so reopening this screen does not act on
        // the same id twice.
        val id: String =
                context.d(PrivateGameDocIdStrHolder::class.java).invoke().gameDocId

        context.d(PrivateGameDocIdStrHolder::class.java).invoke().gameDocId = ""

        // With no stored id, this player starts the game and is asked to share a link. Otherwise
        // the id is handed on with this screen as the callback target.
        if (id == "") {
            showInviteDialog()
        } else {
            context.d(InviteCallbacks::class.java).invoke().onError(
                    id,
                    this
            )
        }
    }

    /**
     * Updates this screen.
     */
    override fun a(delta: Float) {
        super.a(delta)

        entityEngine.h(delta)

        stage.let {
            it.V().a()
            it.t(delta)
            it.E()
        }
    }

    override fun onTick() {
        TODO("Not yet implemented")
    }

    override fun onConfirmed(shortLinkText: String) {
        context.d(PromptCallbacks::class.java).invoke().showChoice(
                shortLinkText,
                this
        )
    }

    /**
     * Invite games do not list players, so this callback does nothing.
     */
    override fun onPlayersListed(
            gameDocIds: ArrayList<String>,
            fetchError: Boolean
    ) {
    }

    override fun onMessage(
            docId: String,
            gameDoc: HashMap<String, Serializable?>
    ) {
        pazaakBase.logic.multiplayerState.readGameDoc(gameDoc)

        // Setup runs only until the game starts. Every message still reads the document and
        // processes the turn.
        if (!gameStarted) {
            pazaakBase.logic.multiplayerState.docId = docId

            val playerName = context.d(MatchmakingService::class.java).invoke().playerName

            // The document must hold a participants list; a missing key or another type makes this
            // cast throw.
            val participants =
                    gameDoc["participants"] as ArrayList<*>

            val joinError =
                    !participants.contains(playerName)

            var gameFull = false
            var waitingForOpponent = false

            // An unlisted player finds the game full when two or more are listed; otherwise the
            // rejection is reported with their name. A listed player with fewer than two
            // participants is still waiting for the opponent.
            if (joinError) {
                if (participants.size >= 2) {
                    gameFull = true
                } else {
                    context.d(InviteCallbacks::class.java).invoke().onInviteRejected(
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
                    context.d(PromptCallbacks::class.java).invoke().showPrompt(
                            docId,
                            this
                    )
                }

                return
            }

            val myGameIdx =
                    pazaakBase.logic.multiplayerState.isFirstPlayer(username)

            // A hand is dealt only when the document has none for this side.
            if (!pazaakBase.logic.multiplayerState.hasHand(myGameIdx)) {
                pazaakBase.logic.dealHand(myGameIdx)
            }

            pazaakBase.uiCommon.playerTurn =
                    pazaakBase.logic.multiplayerState.isFirstPlayer(username)

            // Deck counts are shown once the other side has a hand.
            pazaakBase.uiCommon.showDeckCounts = pazaakBase.logic.multiplayerState.hasHand(
                    !pazaakBase.uiCommon.playerTurn
            )

            pazaakBase.refreshDeviceHand()
            MusicPlayer.playMusic(game.audio, MusicTrack.CROSS_COUNTRY_IN_A_CONVERTIBLE)
            showTurnPanel()

            // This is set only after setup; the first message still goes on to process a turn.
            gameStarted = true
        }

        processTurn()
    }

    /**
     * which is the option code given to the dialog. CREATE_INVITE publishes the current game
     * document; QUIT_GAME forfeits this side before leaving.
     */
    override fun onTimeout(which: Int) {
        if (which == OptionChoice.CREATE_INVITE.value) {
            showStatusPanel()
            context.d(InviteCallbacks::class.java).invoke().onMatchFound(
                    host,
                    pazaakBase.logic.multiplayerState.toGameDoc(),
                    this
            )
        } else if (which == OptionChoice.QUIT_GAME.value) {
            val playerNum =
                    pazaakBase.logic.multiplayerState.isFirstPlayer(username)

            pazaakBase.logic.forfeit(playerNum)

            pazaakBase.leaveGame()
        }
    }

    /**
     * Brings back the panel with the create-invite button.
     */
    override fun onCancelled() {
        stage.let {
            it.B()
            b_2.a(it, actionsActor.root)
        }
    }

    /**
     * Only the invite option leaves the game; other codes are ignored.
     */
    override fun onTimeLeft(which: Int) {
        if (which == OptionChoice.CREATE_INVITE.value) {
            pazaakBase.leaveGame()
        }
    }

    override fun onLobbyClosed() {
        stage.let {
            it.B()
            b_2.a(it, optionsActor.root)
        }
    }
}
