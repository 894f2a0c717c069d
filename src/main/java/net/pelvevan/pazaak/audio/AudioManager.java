/*
 * Plays background music and batches sound effects, taking both from a ktx AssetStorage and
 * scaling volumes by stored preferences. playMusic stops the current track, swaps in the requested
 * loaded one and starts it at volume times 0.1875 times the stored musicVol. playSound does not
 * play anything itself: it queues at most one pooled SoundRequest per effect, up to 16 pending,
 * and caches the Sound. flushSounds plays the queued requests and returns them to the pool, so
 * queued effects are only heard once it is called. stop(true) also drops the pending requests
 * without playing them.
 */
package net.pelvevan.pazaak.audio;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Json;

import ktx.assets.async.AssetStorage;

import java.util.EnumMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.assets.SoundEffect;

public final class AudioManager implements AudioPlayer {
    /**
     * Null until the first playMusic call with a loaded track; stop, resume and setMusicVolume do
     * nothing while it is null.
     */
    private Music musicPlayer;
    private MusicTrack currentMusic;
    private final AssetStorage assets;
    private final Preferences preferences;
    private boolean enabled;
    /**
     * Sounds are added on a first request for each effect; nothing in this class removes them, and
     * flushSounds reads sounds only from here.
     */
    private final EnumMap<SoundEffect, Sound> soundCache;
    private final SoundRequestPool requestPool;
    /**
     * Pending requests keyed by effect, so a repeated effect merges into its existing request
     * instead of adding a second one.
     */
    private final EnumMap<SoundEffect, SoundRequest> soundRequests;

    public AudioManager(AssetStorage assets, Preferences preferences) {
        this.assets = assets;
        this.preferences = preferences;
        this.enabled = true;
        this.soundCache = new EnumMap(SoundEffect.class);
        this.requestPool = new SoundRequestPool();
        this.soundRequests = new EnumMap(SoundEffect.class);
    }

    @Override
    public void stop(boolean clearSounds) {
        Music music = this.musicPlayer;
        if (music != null) {
            music.stop();
        }
        // Requests cleared here are discarded unplayed and are not handed back to requestPool.
        if (clearSounds) {
            this.soundRequests.clear();
        }
    }

    @Override
    public void playMusic(MusicTrack musicTrack, float volume, boolean looping) {
        Object object;
        Music music = this.musicPlayer;
        // The old track is stopped before the load check, so an unloaded track leaves silence, and
        // musicPlayer and currentMusic keep their old values.
        if (music != null) {
            music.stop();
        }
        if (!this.assets.isLoaded(musicTrack.getMusicRef())) {
            if (Gdx.app.getLogLevel() >= Application.LOG_ERROR) {
                Gdx.app.error(AudioLog.getLogger().getErrorTag(), "Music " + musicTrack + " is not loaded");
            }
            return;
        }
        this.currentMusic = musicTrack;
        this.musicPlayer = this.assets.get(musicTrack.getMusicRef());
        if (isEnabled()) {
            Music newMusic = this.musicPlayer;
            if (newMusic != null) {
                float currentMusicVolume = volume * 0.1875f;
                if (preferences.contains("musicVol")) {
                    if (preferences.contains("musicVol")) {
                        // The chain picks the Preferences getter by comparing the requested type
                        // with each supported type, falling back to parsing the stored string as
                        // JSON.
                        KClass type = Reflection.getOrCreateKotlinClass(Float.class);
                        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
                            object = (Float) (Object) preferences.getString("musicVol");
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                            object = (Float) (Object) Boolean.valueOf(preferences.getBoolean("musicVol"));
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                            object = (Float) (Object) Integer.valueOf(preferences.getInteger("musicVol"));
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                            object = Float.valueOf(preferences.getFloat("musicVol"));
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                            object = (Float) (Object) Double.valueOf((double) preferences.getFloat("musicVol"));
                        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                            object = (Float) (Object) Long.valueOf(preferences.getLong("musicVol"));
                        } else {
                            object = new Json().fromJson(Float.class, preferences.getString("musicVol"));
                        }
                    } else {
                        object = null;
                    }
                } else {
                    // A missing musicVol key counts as full volume, leaving only the 0.1875
                    // factor.
                    object = Float.valueOf(1.0f);
                }
                newMusic.setVolume(currentMusicVolume * ((Number) object).floatValue());
                newMusic.setLooping(looping);
                newMusic.play();
            }
        }
    }

    @Override
    public void playSound(SoundEffect soundAsset, float volume) {
        Object soundVolume;
        if (!isEnabled()) {
            return;
        }
        // Repeated requests for one effect before a flush are merged and keep the louder volume,
        // scaled by the stored soundEffectsVol. Example: 0.4 and then 0.7 with 0.5 stored play once at 0.35.
        if (this.soundRequests.containsKey(soundAsset)) {
            if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
                Gdx.app.debug(AudioLog.getLogger().getDebugTag(), "Duplicated sound request for sound " + soundAsset);
            }
            SoundRequest request = this.soundRequests.get(soundAsset);
            if (request != null) {
                request.setVolume(Math.max(request.getVolume(), volume * this.preferences.getFloat("soundEffectsVol", 1.0f)));
                return;
            }
            return;
        }
        // Once 16 distinct effects are pending, any new effect is dropped until flushSounds
        // empties the map, while repeats of pending effects still merge above.
        if (this.soundRequests.size() >= 16) {
            if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
                Gdx.app.debug(AudioLog.getLogger().getDebugTag(), "Maximum sound instances reached");
                return;
            }
            return;
        }
        if (!this.assets.isLoaded(soundAsset.getSoundRef())) {
            if (Gdx.app.getLogLevel() >= Application.LOG_ERROR) {
                Gdx.app.error(AudioLog.getLogger().getErrorTag(), "Sound " + soundAsset + " is not loaded");
                return;
            }
            return;
        }
        // The Sound is cached only after the load check passes, so flushSounds never looks up an
        // effect whose asset was missing at request time.
        if (!this.soundCache.containsKey(soundAsset)) {
            if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
                Gdx.app.debug(AudioLog.getLogger().getDebugTag(), "Adding sound " + soundAsset + " to sound cache");
            }
            this.soundCache.put(soundAsset, this.assets.get(soundAsset.getSoundRef()));
        }
        if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
            Gdx.app.debug(AudioLog.getLogger().getDebugTag(), "New sound request for sound " + soundAsset + ". Free request objects: " + this.requestPool.getFree());
        }
        // Reuses a freed request when the pool has one; reset only restores the volume, so the
        // effect is set again on the next line.
        SoundRequest soundRequest = this.requestPool.obtain();
        soundRequest.setSoundAsset(soundAsset);
        // Same lookup as for musicVol: a missing soundEffectsVol key means 1.0, so volume 0.6 with
        // 0.5 stored is queued at 0.3.
        if (preferences.contains("soundEffectsVol")) {
            if (preferences.contains("soundEffectsVol")) {
                KClass type = Reflection.getOrCreateKotlinClass(Float.class);
                if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
                    soundVolume = (Float) (Object) preferences.getString("soundEffectsVol");
                } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                    soundVolume = (Float) (Object) Boolean.valueOf(preferences.getBoolean("soundEffectsVol"));
                } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                    soundVolume = (Float) (Object) Integer.valueOf(preferences.getInteger("soundEffectsVol"));
                } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                    soundVolume = Float.valueOf(preferences.getFloat("soundEffectsVol"));
                } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
                    soundVolume = (Float) (Object) Double.valueOf((double) preferences.getFloat("soundEffectsVol"));
                } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                    soundVolume = (Float) (Object) Long.valueOf(preferences.getLong("soundEffectsVol"));
                } else {
                    soundVolume = new Json().fromJson(Float.class, preferences.getString("soundEffectsVol"));
                }
            } else {
                soundVolume = null;
            }
        } else {
            soundVolume = Float.valueOf(1.0f);
        }
        soundRequest.setVolume(volume * ((Number) soundVolume).floatValue());
        this.soundRequests.put(soundAsset, soundRequest);
    }

    /**
     * Unlike playMusic, the stored musicVol is not applied here: volume 0.8 becomes 0.8 * 0.1875 =
     * 0.15.
     */
    public final void setMusicVolume(float volume) {
        Music music = this.musicPlayer;
        if (music != null) {
            music.setVolume(volume * 0.1875f);
        }
    }

    /**
     * Returns the last track that was loaded when playMusic was called, even after stop.
     */
    public final MusicTrack getMusicAsset() {
        return this.currentMusic;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Restarts the current track, for example after stop(false); with no track played yet it does
     * nothing.
     */
    public void resume() {
        if (isEnabled()) {
            Music music = this.musicPlayer;
            if (music != null) {
                music.play();
            }
        }
    }

    public void flushSounds() {
        if (!this.soundRequests.isEmpty()) {
            if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG) {
                Gdx.app.debug(AudioLog.getLogger().getDebugTag(), "Playing " + this.soundRequests.size() + " sound(s)");
            }
            // EnumMap iterates in enum declaration order, so effects play in that order and not in
            // request order.
            for (SoundRequest element : this.soundRequests.values()) {
                Sound soundEffect = this.soundCache.get(element.getSoundAsset());
                if (soundEffect != null) {
                    soundEffect.play(element.getVolume());
                }
                // Returning each request to the pool resets its volume to 1.0 and lets later
                // playSound calls reuse it.
                this.requestPool.free(element);
            }
            // Clearing after the loop lets the next frame queue each effect again.
            this.soundRequests.clear();
        }
    }
}
