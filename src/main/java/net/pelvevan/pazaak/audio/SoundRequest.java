/*
 * Pooled, mutable record of one pending sound effect and the volume to play it at. reset restores
 * the volume to 1.0 but keeps soundAsset, so whoever obtains a request sets the effect again, as
 * playSound does.
 */
package net.pelvevan.pazaak.audio;

import com.badlogic.gdx.utils.Pool;

import net.pelvevan.pazaak.assets.SoundEffect;

final class SoundRequest implements Pool.Poolable {
    private float volume = 1.0f;
    public SoundEffect soundAsset;

    public final SoundEffect getSoundAsset() {
        return this.soundAsset;
    }

    @Override
    public void reset() {
        this.volume = 1.0f;
    }

    public final float getVolume() {
        return this.volume;
    }

    public final void setSoundAsset(SoundEffect soundEffect) {
        this.soundAsset = soundEffect;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }
}
