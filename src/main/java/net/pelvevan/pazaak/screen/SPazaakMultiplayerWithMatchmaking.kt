package net.pelvevan.pazaak.screen

import c.a.b.v.a.f_2
import c.a.b.v.a.l.d_2
import h.a.b_2
import h.d.e_2
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.assets.AtlasTexture
import net.pelvevan.pazaak.assets.MusicTrack
import net.pelvevan.pazaak.audio.MusicPlayer
import net.pelvevan.pazaak.bridge.InviteCallbacks
import net.pelvevan.pazaak.bridge.LobbyCallbacks
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.model.RoundStatus
import net.pelvevan.pazaak.screens.JoinErrorScreen
import net.pelvevan.pazaak.screens.WaitingScreen

/**
 * The game screen for multiplayer games found through matchmaking.
 */
class SPazaakMultiplayerWithMatchmaking(
        val context: h.f.a,
        game: PazaakGame,
        val pazaakBase: GameScreenController
) : BaseScreen(game),
        LobbyCallbacks {

    private val waitingActor: WaitingScreen
    private val optionsActor: JoinErrorScreen

    /**
     * This side always acts as host in the callbacks.
     */
    private val host = true
    private val usernameLazy: Lazy<String> = lazy {
        context.d(MatchmakingService::class.java).invoke().playerName
    }
    private val username: String by usernameLazy
    private var gameStarted = false
    /**
     * This is assigned only when polling starts after the player list arrives; reading it before
     * that throws.
     */
    private lateinit var repeatedlyUpdatingLastMoveDateTimeInCoroutineJob: Job

    private fun processTurn() {
        pazaakBase.logic.setWaitingForUpdate(false)

        // Only apply the opponent's move while the game is on and nothing else is running.
        val updated = !pazaakBase.logic.multiplayerState.isGameOver() &&
                pazaakBase.logic.isTurnPending() && !pazaakBase.logic.isAnimating()

        // A move is applied only when the game is not over, a turn is pending and nothing is
        // animating. Pending is cleared first, so the later check sees only what applyOpponentMove
        // set.
        if (updated) {
            pazaakBase.logic.setTurnPending(false)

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

        // Move processing is released only when a move was applied.
        if (updated) {
            pazaakBase.logic.setMoveProcessing(false)
        }
    }

    /**
     * Polls every 30 s (30 * 1000 = 30,000 ms), checking first only after one full delay. Until
     * the opponent joins, each pass uploads the state and refreshes this side's last move time.
     * The loop ends by itself once they join, or when the job is cancelled.
     */
    private fun repeatedlyCheckIfOpponentHasJoinedOtherwiseUpdateLastMoveDateTime() {
        var enablePolling = true

        repeatedlyUpdatingLastMoveDateTimeInCoroutineJob = e_2.launch {
            // Checks for the opponent every 30 seconds.
            val delay: Long = 30 * 1000L
            while (enablePolling) {
                delay(delay)
                // Stop polling once the opponent has joined.
                if (pazaakBase.logic.multiplayerState.hasOpponentJoined()) {
                    enablePolling = false
                } else {
                    pazaakBase.logic.multiplayerState.upload()
                    pazaakBase.logic.multiplayerState.updateLastMoveDateTime(host)
                }
            }
        }
    }

    private fun showWaitingPanel() {
        stage.B()
        b_2.a(stage, waitingActor.root)
    }

    private fun showTurnPanel() {
        stage.B()
        b_2.a(stage, pazaakBase.uiCommon.rootPanel)
    }

    /**
     * Constructs a new screen.
     */
    init {
        WaitingScreen(
                game.engine.t(
                        AtlasTexture.UI.textureRef
                )
        ).let {
            waitingActor = it
            it.backButton.p(object : d_2() {
                override fun l(
                        event: f_2,
                        x: Float,
                        y: Float
                ) {
                    // The back button acts only while still waiting for an opponent. The order is
                    // notify, stop polling, then leave.
                    if (pazaakBase.logic.multiplayerState.isWaitingForOpponent()) {
                        context.d(InviteCallbacks::class.java).invoke().onInviteAccepted(
                                true,
                                pazaakBase.logic.multiplayerState.docId
                        )

                        repeatedlyUpdatingLastMoveDateTimeInCoroutineJob.cancel()

                        pazaakBase.leaveGame()
                    }
                }
            })
        }

        JoinErrorScreen().let {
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
    }

    /**
     * Ran when the user opens the game screen.
     */
    override fun E() {
        super.E()

        context.d(MultiplayerGameTypeToJoinNext::class.java).invoke().mpGameType =
                MatchType.UNDEFINED

        // The waiting panel is shown before the search starts, so its back button is available at
        // once.
        showWaitingPanel()

        context.d(InviteCallbacks::class.java).invoke().onModeChanged(
                host,
                this
        )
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

    override fun onPlayersListed(
            gameDocIds: ArrayList<String>,
            fetchError: Boolean
    ) {
        // No open games means this player creates one and publishes its document; otherwise it
        // joins the first listed id. Polling starts in both cases, but not after a fetch error.
        if (!fetchError) {
            if (gameDocIds.size < 1) {
                context.d(InviteCallbacks::class.java).invoke().onMatchFound(
                        host,
                        pazaakBase.logic.multiplayerState.toGameDoc(),
                        this
                )
            } else {
                context.d(InviteCallbacks::class.java).invoke().onInviteReceived(
                        host,
                        gameDocIds[0],
                        this
                )
            }

            repeatedlyCheckIfOpponentHasJoinedOtherwiseUpdateLastMoveDateTime()
        } else {
            context.d(SessionCallbacks::class.java).invoke().onNotify(
                    "Error encountered when fetching" +
                            " games",
                    true
            )
        }
    }

    /**
     * When the other player accepts the match,
     * we are notified and can begin playing.
     */
    override fun onMessage(
            docId: String,
            gameDoc: HashMap<String, Serializable?>
    ) {
        pazaakBase.logic.multiplayerState.readGameDoc(gameDoc)

        if (!gameStarted) {
            // Setup runs once; every message still reads the document and processes the turn.
            pazaakBase.logic.multiplayerState.docId = docId

            val playerName =
                    context.d(MatchmakingService::class.java).invoke().playerName

            val participants = gameDoc[
                    "participants"
            ] as ArrayList<*>

            // An unlisted player reports a rejection, yet setup still goes on when two or more
            // players are listed.
            if (!participants.contains(playerName)) {
                context.d(InviteCallbacks::class.java).invoke().onInviteRejected(
                        host,
                        docId,
                        playerName
                )
            }

            // We might be waiting for an opponent again.
            if (participants.size <= 1) {
                return
            }

            val myGameIdx = pazaakBase.logic.multiplayerState.isFirstPlayer(username)

            // A hand is dealt only when the document has none for this side.
            if (!pazaakBase.logic.multiplayerState.hasHand(myGameIdx)) {
                pazaakBase.logic.dealHand(myGameIdx)
            }

            pazaakBase.uiCommon.playerTurn =
                    pazaakBase.logic.multiplayerState.isFirstPlayer(username)

            // Deck counts appear once the other side has a hand.
            pazaakBase.uiCommon.showDeckCounts = pazaakBase.logic.multiplayerState.hasHand(
                    !pazaakBase.uiCommon.playerTurn
            )

            pazaakBase.refreshDeviceHand()
            MusicPlayer.playMusic(
                    game.audio,
                    MusicTrack.CROSS_COUNTRY_IN_A_CONVERTIBLE
            )

            showTurnPanel()

            gameStarted = true
        }

        processTurn()
    }

    override fun onLobbyClosed() {
        stage.let {
            it.B()
            b_2.a(it, optionsActor.root)
        }
    }
}
