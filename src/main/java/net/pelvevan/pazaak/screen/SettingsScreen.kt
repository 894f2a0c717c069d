/*
 * Shows the settings menu and wires its widgets. The back button saves both volumes and moves to
 * the main menu. Log out ends the matchmaking session, the music slider changes volume live, and
 * holding the sound-effects slider repeats a sound. show loads stored volumes and the account
 * email before setupStage adds the layout, because setupStage reads the label text that
 * loadVolumeSettings sets. The session flag recorded while loading is written back on dispose.
 */
package net.pelvevan.pazaak.screen

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ktx.actors.KtxInputListener
import ktx.actors.plusAssign
import ktx.async.KtxAsync
import ktx.inject.Context
import ktx.preferences.set
import net.pelvevan.pazaak.AdsConsent
import net.pelvevan.pazaak.PazaakGame
import net.pelvevan.pazaak.assets.SoundEffect
import net.pelvevan.pazaak.bridge.ConnectionListener
import net.pelvevan.pazaak.bridge.MatchmakingService
import net.pelvevan.pazaak.bridge.SessionCallbacks
import net.pelvevan.pazaak.screens.SettingsMenu

/**
 * User configurable settings screen.
 */
class SettingsScreen(private val context: Context, game: PazaakGame) : BaseScreen(game) {

    /**
     * Becomes true only if the session callbacks report active when the screen is shown. dispose
     * writes it back, so it stays false if they never were.
     */
    private var platformFlag = false
    private val widgets = SettingsMenu(game)
    /**
     * Reassigned on each press of the sound-effects slider, so it only points to the newest
     * repeating job.
     */
    private lateinit var repeatedlyPlaySfx: Job

    init {
        with(widgets) {
            backButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    game.preferences.apply {
                        this["musicVol"] = musicVolumeSlider.value
                        this["soundEffectsVol"] = sfxVolumeSlider.value
                        flush()
                    }
                    // KTX addScreen rejects a type that is already registered, so the main menu is
                    // created only when it is missing.
                    if (!game.containsScreen(MainMenuScreen::class.java)) {
                        game.addScreen(MainMenuScreen::class.java, MainMenuScreen(context, game))
                    }
                    game.setScreen(MainMenuScreen::class.java)
                    // Runs after setScreen has hidden this screen. A later visit to settings needs
                    // a new SettingsScreen to be registered.
                    game.removeScreen(SettingsScreen::class.java)
                }
            })

            logOutButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // When connected, this disconnects, clears the email label and shows the
                    // log-out background. Otherwise only a notification appears.
                    if (context.inject<MatchmakingService>().isConnected()) {
                        context.inject<MatchmakingService>().disconnect()
                        accountEmailLabel.setText("")
                        logOutBackground.isVisible = true
                    } else {
                        context.inject<SessionCallbacks>()
                            .showNotification("No multiplayer user currently logged in.", true)
                    }
                }
            })

            musicVolumeSlider.addListener(object : ChangeListener() {
                override fun changed(event: ChangeListener.ChangeEvent, actor: Actor) {
                    // Applied at once for feedback. The value is persisted only by the back
                    // button.
                    game.model.setMusicVolume(musicVolumeSlider.value)
                }
            })

            // Both handlers switch on the event type, so pressing the slider starts the looping
            // sound and releasing it cancels the loop.
            sfxVolumeSlider.addListener(object : KtxInputListener() {
                override fun touchDown(
                    event: InputEvent,
                    x: Float,
                    y: Float,
                    pointer: Int,
                    button: Int
                ): Boolean {
                    when (event.type) {
                        InputEvent.Type.touchDown -> startRepeatedSfxPlaying()
                        InputEvent.Type.touchUp -> stopRepeatedSfxPlaying()
                        else -> return Unit.let { true }
                    }
                    return true
                }

                override fun touchUp(
                    event: InputEvent,
                    x: Float,
                    y: Float,
                    pointer: Int,
                    button: Int
                ) {
                    when (event.type) {
                        InputEvent.Type.touchDown -> startRepeatedSfxPlaying()
                        InputEvent.Type.touchUp -> stopRepeatedSfxPlaying()
                        else -> Unit
                    }
                }
            })

            // Unlike music volume, the sound-effects volume is saved on every change as well as on
            // back.
            sfxVolumeSlider.addListener(object : ChangeListener() {
                override fun changed(event: ChangeListener.ChangeEvent, actor: Actor) {
                    game.preferences.apply {
                        this["soundEffectsVol"] = sfxVolumeSlider.value
                        flush()
                    }
                }
            })

            privacyPolicyButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    context.inject<SessionCallbacks>()
                        .openUrl("https://privacy-policy.example/home")
                }
            })

            changeConsentButton.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    context.inject<ConnectionListener>()
                        .showConsentForm()
                }
            })

            // AdsConsent decides visibility: users outside the EEA never see the consent button.
            if (!context.inject<AdsConsent>().userInEea) {
                changeConsentButton.isVisible = false
            }
        }
    }

    private fun loadVolumeSettings() {
        if (context.inject<SessionCallbacks>().isActive()) {
            platformFlag = true
        }
        widgets.accountEmailLabel.setText(context.inject<MatchmakingService>().email)
        // Missing keys default to full volume, so on first launch both sliders sit at 1.0.
        // setValue also fires the change listeners, which applies the music volume and saves the
        // sound-effects volume.
        widgets.musicVolumeSlider.setValue(
            if (game.preferences.contains("musicVol")) {
                game.preferences.getFloat("musicVol")
            } else {
                1.0f
            }
        )
        widgets.sfxVolumeSlider.setValue(
            if (game.preferences.contains("soundEffectsVol")) {
                game.preferences.getFloat("soundEffectsVol")
            } else {
                1.0f
            }
        )
    }

    private fun setupStage() {
        stage += widgets.layout
        // An empty label after loading means no account email was available, so the log-out
        // background stays hidden.
        if (widgets.accountEmailLabel.text.isEmpty()) {
            widgets.logOutBackground.isVisible = false
        }
    }

    // Plays the confirmation sound every 850 ms while the sound effects slider is held.
    private fun startRepeatedSfxPlaying() {
        // Loops on KtxAsync until cancelled. Cancellation takes effect at delay, so at most one
        // more sound can play after release.
        repeatedlyPlaySfx = KtxAsync.launch {
            while (true) {
                game.model.playSound(SoundEffect.CONFIRMATION, 1f)
                delay(850)
            }
        }
    }

    private fun stopRepeatedSfxPlaying() {
        repeatedlyPlaySfx.cancel()
    }

    override fun show() {
        super.show()
        loadVolumeSettings()
        setupStage()
    }

    override fun render(delta: Float) {
        super.render(delta)
        // The entity engine is updated before the stage acts and draws in the same frame.
        entityEngine.update(delta)

        stage.apply {
            viewport.apply()
            act(delta)
            draw()
        }
    }

    override fun dispose() {
        // Passes on the flag recorded in loadVolumeSettings: true only if the session was active
        // when the screen was shown.
        context.inject<SessionCallbacks>().setActive(platformFlag)
    }

}
