package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.utils.Array as GdxArray
import ktx.actors.plusAssign
import ktx.app.KtxScreen
import ktx.assets.async.AssetStorage
import ktx.async.KtxAsync
import ktx.inject.Context
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext
import net.pelvevan.pazaak.PrivateGameDocIdStrHolder
import net.pelvevan.pazaak.assets.MusicTrack
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.assets.SquareTexture
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.bridge.SessionCallbacks

class LoadingScreen(
    private val context: Context,
    private val game: PazaakGame,
    private val stage: Stage = game.stage,
    private val assets: AssetStorage = game.engine,
) : KtxScreen {

    private val loadingView = net.pelvevan.pazaak.screens.LoadingScreen()

    /**
     * Registers the menu screens once the assets have been loaded.
     * */
    private fun registerScreens() {
        game.addScreen(MainMenuScreen::class.java,
            MainMenuScreen(context, game))
        game.addScreen(MultiplayerMenuScreen::class.java,
            MultiplayerMenuScreen(context, game))
    }

    /**
     * Adds the loading view to the stage.
     * */
    private fun addLoadingView() {
        stage += loadingView.stage
    }

    override fun show() {
        // Only log at debug level
        if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
            Gdx.app.debug(ScreenIds.getScreenId().debugTag, "Show")
        }
        // Start loading all remaining assets
        val assetsToLoad = GdxArray(arrayOf(
            SquareTexture.values().map {
                assets.loadAsync(it.textureRef)
            },
            SoundEffect.values().map {
                assets.loadAsync(it.soundRef)
            },
            MusicTrack.values().map {
                assets.loadAsync(it.musicRef)
            }
        )).flatten()
        // If any deferred load fails, awaitAll throws and registerScreens never runs, so the
        // switch in render(delta) never happens.
        KtxAsync.launch {
            // Once every asset has finished loading, the screens
            // that depend on them can be registered.
            assetsToLoad.awaitAll()
            registerScreens()
        }

        // Adds the loading view to the stage
        addLoadingView()
    }

    override fun render(delta: Float) {
        super<KtxScreen>.render(delta)
        // Switching needs all three checks. registerScreens runs only after awaitAll in the
        // coroutine, so the screens can appear after assets.progress.isFinished is already true. Until then
        // each frame only draws progress.
        if (assets.progress.isFinished &&
            game.containsScreen(MainMenuScreen::class.java) &&
            game.containsScreen(MultiplayerMenuScreen::class.java)) {
            // Execute this code only if all assets are loaded and
            // the other screens are now registered

            // Remove the current screen, as we won't need it never again
            game.removeScreen(LoadingScreen::class.java)
            // As shown below, dispose() only logs "Dispose" at debug level.
            dispose()

            context
                .getProvider(SessionCallbacks::class.java)
                .invoke().resetAdCountdown()

            // An empty gameDocId goes to the main menu. Any other value first sets mpGameType to
            // INVITE_BASED, which MultiplayerMenuScreen.show reads to pick the invite screen.
            if (context
                    .getProvider(PrivateGameDocIdStrHolder::class.java)
                    .invoke()
                    .gameDocId == "") {
                game.setScreen(MainMenuScreen::class.java)
            }
            else {
                context
                    .getProvider(MultiplayerGameTypeToJoinNext::class.java)
                    .invoke()
                    .mpGameType = MatchType.INVITE_BASED
                game.setScreen(MultiplayerMenuScreen::class.java)
            }
        }

        // Update the loading bar with the asset loading progress
        loadingView.loadingBar.setScaleX(assets.progress.percent)

        Gdx.gl.glClearColor(0.18431373f,
            0.16862746f,
            0.22745098f, 1F)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        // Finally update and draw the current stage
        stage.getViewport().apply()
        stage.act()
        stage.draw()
    }

    override fun dispose() {
        // Only log at debug level
        if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
            Gdx.app.debug(ScreenIds.getScreenId().debugTag, "Dispose")
        }
    }

    override fun pause() {
        super<KtxScreen>.pause()
    }

    override fun resume() {
        super<KtxScreen>.resume()
    }

    override fun resize(width: Int, height: Int) {
        stage.getViewport().update(width, height, true)
    }

    override fun hide() {
        stage.clear()
    }

}
