package net.pelvevan.pazaak.screen

import c.a.b.v.a.h_2
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import h.a.b_2
import h.b.c_2
import h.c.b.e_2
import h.f.a
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.assets.MusicTrack
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.assets.SquareTexture
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.interfaces.IPlatformBasedUtilitiesController
import net.pelvevan.pazaak.screens.LoadingView

class LoadingScreen(
    private val context: a,
    private val game: PazaakGame,
    private val stage: h_2 = game.stage,
    private val assets: e_2 = game.assets,
) : c_2 {

    private val loadingView = LoadingView()

    /**
     * Registers the menu screens once the assets have been loaded.
     * */
    private fun registerScreens() {
        game.a(MainMenuScreen::class.java,
            MainMenuScreen(context, game))
        game.a(MultiplayerMenuScreen::class.java,
            MultiplayerMenuScreen(context, game))
    }

    /**
     * Adds the loading view to the stage.
     * */
    private fun addLoadingView() {
        b_2.a(stage, loadingView.root)
    }

    override fun E() {
        // Only log at debug level
        if (Gdx.app.Q() >= 3) {
            Gdx.app.f(loadingScreenLog.a(), "Show")
        }
        // Start loading all remaining assets
        val assetsToLoad = com.badlogic.gdx.utils.a(arrayOf(
            SquareTexture.values().map {
                assets.J(it.textureRef)
            },
            SoundEffect.values().map {
                assets.J(it.soundRef)
            },
            MusicTrack.values().map {
                assets.J(it.musicRef)
            }
        )).flatten()
        // If any deferred load fails, awaitAll throws and registerScreens never runs, so the
        // switch in a(delta) never happens.
        h.d.e_2.f.launch {
            // Once every asset has finished loading, the screens
            // that depend on them can be registered.
            assetsToLoad.awaitAll()
            registerScreens()
        }

        // Adds the loading view to the stage
        addLoadingView()
    }

    override fun a(delta: Float) {
        super<c_2>.a(delta)
        // Switching needs all three checks. registerScreens runs only after awaitAll in the
        // coroutine, so the screens can appear after assets.C().c() is already true. Until then
        // each frame only draws progress.
        if (assets.C().c() &&
            game.b(MainMenuScreen::class.java) &&
            game.b(MultiplayerMenuScreen::class.java)) {
            // Execute this code only if all assets are loaded and
            // the other screens are now registered

            // Remove the current screen, as we won't need it never again
            game.s(LoadingScreen::class.java)
            // As shown below, e() only logs "Dispose" at debug level.
            e()

            context
                .d(IPlatformBasedUtilitiesController::class.java)
                .invoke().reset()

            // An empty gameDocId goes to the main menu. Any other value first sets mpGameType to
            // INVITE_BASED, which MultiplayerMenuScreen.E reads to pick the invite screen.
            if (context
                    .d(PrivateGameDocIdStrHolder::class.java)
                    .invoke()
                    .gameDocId == "") {
                game.t(MainMenuScreen::class.java)
            }
            else {
                context
                    .d(MultiplayerGameTypeToJoinNext::class.java)
                    .invoke()
                    .mpGameType = MatchType.INVITE_BASED
                game.t(MultiplayerMenuScreen::class.java)
            }
        }

        // Update the loading bar with the asset loading progress
        loadingView.loadingBar.p0(assets.C().a())

        Gdx.g.d(0.18431373f,
            0.16862746f,
            0.22745098f, 1F)
        Gdx.g.e0(GL20.GL_COLOR_BUFFER_BIT)

        // Finally update and draw the current stage
        stage.V().a()
        stage.s()
        stage.E()
    }

    override fun e() {
        // Only log at debug level
        if (Gdx.app.Q() >= 3) {
            Gdx.app.f(loadingScreenLog.a(), "Dispose")
        }
    }

    override fun f() {
        super<c_2>.f()
    }

    override fun g() {
        super<c_2>.g()
    }

    override fun i(width: Int, height: Int) {
        stage.V().o(width, height, true)
    }

    override fun w() {
        stage.B()
    }

}
