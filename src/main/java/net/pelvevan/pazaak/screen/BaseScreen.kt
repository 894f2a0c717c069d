/*
 * Gives every screen shared behaviour. On show it starts an asynchronous load of the screen's
 * music track, and once the load finishes it replaces the current track only if a different one is
 * playing. Each frame it flushes queued sounds; resize updates the stage viewport; hide clears the
 * stage and removes every entity. Stage, music controller, entity engine and asset manager all
 * come from the game, so every screen works on the same instances.
 */
package net.pelvevan.pazaak.screen

import kotlinx.coroutines.launch
import ktx.app.KtxScreen
import ktx.async.KtxAsync
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.assets.MusicTrack

/**
 * Base screen.
 *
 * Handles music playing related concerns, [Disposable] and
 * [resize] interface requirements by [KtxScreen].
 */
abstract class BaseScreen(
    val game: PazaakGame,
    private val musicAsset: MusicTrack = MusicTrack.HYPNOTIC_PUZZLE_4
) : KtxScreen {

    val stage = game.stage
    val musicController = game.model
    val entityEngine = game.boardView
    val assetManager = game.engine

    override fun show() {
        ScreenTags.getTag().debug { "Show ${this::class.simpleName}" }
        val startTime = System.currentTimeMillis()
        val loading = assetManager.loadAsync(musicAsset.musicRef)
        KtxAsync.launch {
            loading.join()
            // Skipping the stop and replay when the track is unchanged keeps music running without
            // a restart between screens that share a track.
            if (musicAsset != musicController.musicAsset) {
                musicController.stop(true)
                if (assetManager.isLoaded(musicAsset.musicRef)) {
                    ScreenTags.getTag().debug {
                        "It took " + 0.001f * (System.currentTimeMillis() - startTime) + " seconds to load the $musicAsset music"
                    }
                    musicController.playMusic(musicAsset, 1f, true)
                }
            }
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        musicController.flushSounds()
    }

    override fun pause() {}

    override fun resume() {}

    override fun dispose() {}

    override fun resize(width: Int, height: Int) {
        // The final true re-centres the camera on the new viewport size.
        stage.viewport.update(width, height, true)
    }

    override fun hide() {
        ScreenTags.getTag().debug { "Hide ${this::class.simpleName}" }
        stage.clear()
        ScreenTags.getTag().debug { "Number of entities: ${entityEngine.entities.size()}" }
        entityEngine.removeAllEntities()
    }

}
