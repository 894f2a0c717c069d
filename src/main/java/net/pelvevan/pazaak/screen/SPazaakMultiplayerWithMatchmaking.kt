package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import ktx.actors.plusAssign
import ktx.async.KtxAsync
import ktx.inject.Context
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.assets.AtlasTexture
import net.pelvevan.pazaak.assets.MusicTrack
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
        val context: Context,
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
        context.getProvider(MatchmakingService::class.java).invoke().userId
    }
    private val username: String by usernameLazy
    private var gameStarted = false
    /**
     * This is assigned only when polling starts after the player list arrives; it is null before
     * that.
     */
    private var repeatedlyUpdatingLastMoveDateTimeInCoroutineJob: Job? = null

    private fun processTurn() {
        pazaakBase.logic.setInteractive(false)

        // Only draw this player's card while the game is on, on this player's turn, and once a turn.
        val updated = !pazaakBase.logic.getGameState().isGameFinished() &&
                pazaakBase.logic.isDevicePlayerTurn() && !pazaakBase.logic.isPendingPlay()

        // A card is drawn only when the game is not over, it is this player's turn and none was
        // drawn this turn. The next-card marker is cleared first; the turn is checked again after
        // the draw, which may have passed it.
        if (updated) {
            pazaakBase.logic.setDrawnThisTurn(false)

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

        // The hand card lock is released only when a card was drawn.
        if (updated) {
            pazaakBase.logic.setTurnDone(false)
        }
    }

    /**
     * Polls every 30 s (30 * 1000 = 30,000 ms), checking first only after one full delay. Until
     * the opponent joins, each pass refreshes this side's last move time and uploads the state.
     * The loop ends by itself once they join, or when the job is cancelled.
     */
    private fun repeatedlyCheckIfOpponentHasJoinedOtherwiseUpdateLastMoveDateTime() {
        var enablePolling = true

        repeatedlyUpdatingLastMoveDateTimeInCoroutineJob = KtxAsync.launch {
            // Checks for the opponent every 30 seconds.
            val delay: Long = 30 * 1000L
            while (enablePolling) {
                delay(delay)
                // Stop polling once the opponent has joined.
                if (pazaakBase.logic.getGameState().hasOpponent()) {
                    enablePolling = false
                } else {
                    pazaakBase.logic.getGameState().updateLastMoveDateTime()
                    pazaakBase.logic.getGameState().saveToDocument(host)
                }
            }
        }
    }

    private fun showWaitingPanel() {
        stage.clear()
        stage += waitingActor.root
    }

    private fun showTurnPanel() {
        stage.clear()
        stage += pazaakBase.uiCommon.rootPanel
    }

    /**
     * Constructs a new screen.
     */
    init {
        WaitingScreen(
                game.engine.get(
                        AtlasTexture.UI.textureRef
                )
        ).let {
            waitingActor = it
            it.backButton.addListener(object : ClickListener() {
                override fun clicked(
                        event: InputEvent,
                        x: Float,
                        y: Float
                ) {
                    // The back button acts only while still waiting for an opponent. The order is
                    // withdraw the game (once it has an id), stop polling, then leave.
                    if (!pazaakBase.logic.getGameState().hasOpponent()) {
                        if (pazaakBase.logic.getGameState().hasDocId()) {
                            context.getProvider(InviteCallbacks::class.java).invoke().withdrawGame(
                                    true,
                                    pazaakBase.logic.getGameState().docId
                            )
                        }

                        repeatedlyUpdatingLastMoveDateTimeInCoroutineJob?.cancel()

                        pazaakBase.closeGame()
                    }
                }
            })
        }

        JoinErrorScreen().let {
            optionsActor = it
            it.backButton.addListener(object : ClickListener() {
                override fun clicked(
                        event: InputEvent,
                        x: Float,
                        y: Float
                ) {
                    repeatedlyUpdatingLastMoveDateTimeInCoroutineJob?.cancel()
                    pazaakBase.closeGame()
                }
            })
        }
    }

    /**
     * Ran when the user opens the game screen.
     */
    override fun show() {
        super.show()

        context.getProvider(MultiplayerGameTypeToJoinNext::class.java).invoke().mpGameType =
                MatchType.UNDEFINED

        // The waiting panel is shown before the search starts, so its back button is available at
        // once.
        showWaitingPanel()

        context.getProvider(InviteCallbacks::class.java).invoke().listOpenGames(
                host,
                this
        )
    }

    /**
     * Updates this screen.
     */
    override fun render(delta: Float) {
        super.render(delta)

        entityEngine.update(delta)

        stage.let {
            it.viewport.apply()
            it.act(delta)
            it.draw()
        }
    }

    override fun onOpenGamesListed(
            gameDocIds: ArrayList<String>,
            fetchError: Boolean
    ) {
        // No open games means this player creates one and publishes its document; otherwise it
        // joins the first listed id. Polling starts in both cases, but not after a fetch error.
        if (!fetchError) {
            if (gameDocIds.size < 1) {
                context.getProvider(InviteCallbacks::class.java).invoke().createGame(
                        host,
                        pazaakBase.logic.getGameState().getGameStateDocVal(),
                        this
                )
            } else {
                context.getProvider(InviteCallbacks::class.java).invoke().joinGame(
                        host,
                        gameDocIds[0],
                        this
                )
            }

            repeatedlyCheckIfOpponentHasJoinedOtherwiseUpdateLastMoveDateTime()
        } else {
            context.getProvider(SessionCallbacks::class.java).invoke().showNotification(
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
    override fun onGameChanged(
            docId: String,
            gameDoc: HashMap<String, Serializable>
    ) {
        pazaakBase.logic.getGameState().setGameStateDocVal(gameDoc)

        if (!gameStarted) {
            // Setup runs once; every message still reads the document and processes the turn.
            pazaakBase.logic.getGameState().docId = docId

            val playerName =
                    context.getProvider(MatchmakingService::class.java).invoke().userId

            val participants = gameDoc[
                    "participants"
            ] as ArrayList<*>

            // An unlisted player adds itself to the participants, yet setup still goes on when two or more
            // players are listed.
            if (!participants.contains(playerName)) {
                context.getProvider(InviteCallbacks::class.java).invoke().addParticipant(
                        host,
                        docId,
                        playerName
                )
            }

            // We might be waiting for an opponent again.
            if (participants.size <= 1) {
                return
            }

            val myGameIdx = pazaakBase.logic.getGameState().isDevicePlayer(username)

            // A hand is dealt only when the document has none for this side.
            if (!pazaakBase.logic.getGameState().hasHandCards(myGameIdx)) {
                pazaakBase.logic.applyPendingCards(myGameIdx)
            }

            pazaakBase.uiCommon.devicePlayerFirst =
                    pazaakBase.logic.getGameState().isDevicePlayer(username)

            // Deck counts appear once the other side has a hand.
            pazaakBase.uiCommon.showDeckCounts = pazaakBase.logic.getGameState().hasHandCards(
                    !pazaakBase.uiCommon.devicePlayerFirst
            )

            pazaakBase.refreshDeviceHand()
            game.model.playMusic(
                    MusicTrack.CROSS_COUNTRY_IN_A_CONVERTIBLE,
                    1f, true
            )

            showTurnPanel()

            gameStarted = true
        }

        processTurn()
    }

    override fun onGameDeleted() {
        stage.let {
            it.clear()
            it += optionsActor.root
        }
    }
}
