/*
 * Boots the game by wiring platform services into a dependency context, owning the shared stage,
 * asset storage, audio manager and background entity engine, and loading start-up assets before
 * the first screen appears. The stage, storage and engines are lazy, but the asset storage is
 * forced at construction. create registers the singletons, then a coroutine loads sounds, fonts
 * and the UI atlas, builds the skin and switches to LoadingScreen, which gets both the context and
 * this game. dispose releases screens first, then the context, storage and stage.
 */
package net.pelvevan.pazaak

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.Array as GdxArray
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import ktx.app.KtxGame
import ktx.app.KtxScreen
import ktx.assets.async.AssetStorage
import ktx.async.KtxAsync
import ktx.freetype.async.loadFreeTypeFont
import ktx.freetype.async.registerFreeTypeFontLoaders
import ktx.inject.Context
import ktx.inject.register
import net.pelvevan.pazaak.assets.AtlasTexture
import net.pelvevan.pazaak.assets.FontAsset
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.assets.SquareTexture
import net.pelvevan.pazaak.audio.AudioManager
import net.pelvevan.pazaak.bridge.ConnectionListener
import net.pelvevan.pazaak.bridge.InviteCallbacks
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.bridge.PromptCallbacks
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.bridge.StorageService
import net.pelvevan.pazaak.ui.background.Background
import net.pelvevan.pazaak.model.MatchType
import net.pelvevan.pazaak.screen.LoadingScreen
import net.pelvevan.pazaak.screens.SkinFactory

class PazaakGame(
    private val adsController: ConnectionListener,
    private val internalStorageAccessController: StorageService,
    private val platformBasedUtilitiesController: SessionCallbacks,
    private val authController: MatchmakingService,
    private val databaseController: InviteCallbacks,
    private val multiplayerInviteBasedController: PromptCallbacks,
    private val privateGameDocIdStrHolder: PrivateGameDocIdStrHolder,
    private val adsConsentObj: AdsConsent
) : KtxGame<KtxScreen>() {
    // The stage also receives input and catches the back key
    private val stageLazy = lazy {
        // A 180 by 320 world-unit viewport scaled to fit the window, which keeps the portrait
        // aspect ratio by letterboxing.
        val stage = Stage(com.badlogic.gdx.utils.viewport.FitViewport(180f, 320f))
        Gdx.input.inputProcessor = stage
        Gdx.input.setCatchKey(Input.Keys.BACK, true)
        stage
    }
    val stage by stageLazy
    private val engineLazy = lazy {
        KtxAsync.initiate()
        AssetStorage()
    }.apply { value.registerFreeTypeFontLoaders() }
    val engine by engineLazy
    private val modelLazy = lazy {
        // Needs both engine and preferences; preferences is declared further down, but because it
        // is lazy it is resolved only when this lambda first runs.
        AudioManager(engine, preferences)
    }

    val model by modelLazy
    private val boardViewLazy = lazy {
        com.badlogic.ashley.core.Engine().apply {
            // Reads the square texture from storage, so boardView must first be read only after
            // that texture has finished loading.
            addSystem(Background(stage, engine[SquareTexture.DARK_PURPLE_SQUARE.textureRef]))
        }
    }
    val boardView by boardViewLazy

    private val context = Context()

    override fun dispose() {
        TagHolder.getTag().debug { "Dispose game with ${screens.size} screen(s)" }
        // Screens are disposed first, then the injected singletons, then the loaded assets and
        // finally the stage.
        super.dispose()
        context.dispose()
        engine.dispose()
        stage.dispose()
    }


    private val preferencesLazy = lazy { Gdx.app.getPreferences("pazaak") }
    val preferences by preferencesLazy

    override fun create() {
        Gdx.app.logLevel = Application.LOG_DEBUG
        context.register {
            bindSingleton(adsController)
            bindSingleton(internalStorageAccessController)
            bindSingleton(platformBasedUtilitiesController)
            bindSingleton(authController)
            bindSingleton(databaseController)
            bindSingleton(multiplayerInviteBasedController)
            bindSingleton(privateGameDocIdStrHolder)
            // A fresh holder set to UNDEFINED, so no match type is chosen at start.
            bindSingleton(MultiplayerGameTypeToJoinNext(MatchType.UNDEFINED))
            bindSingleton(adsConsentObj)
        }


        KtxAsync.initiate()
        // Wraps the list of Deferred sound loads in one array and flattens it back into a plain
        // list, so joinAll can wait on every sound.
        val sounds = GdxArray(
            arrayOf(
                SoundEffect.values().map { engine.loadAsync(it.soundRef) }
            )
        ).flatten()
        KtxAsync.launch {
            // Fonts and the UI wait for all start-up sounds. Each font load finishes before the
            // next starts and before buildSkin.
            sounds.joinAll()
            FontAsset.values().forEach {
                engine.loadFreeTypeFont(it.fontRef.fileName, it.fontConfigurer)
            }
            // load suspends until the atlas is ready, which buildSkin relies on.
            engine.load(AtlasTexture.UI.textureRef)
            SkinFactory.buildSkin(engine)
            addScreen(LoadingScreen(context, this@PazaakGame))
            setScreen<LoadingScreen>()
        }
    }


}
