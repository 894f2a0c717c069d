/*
 * Lets callers start music tracks, queue sound effects at a volume, and stop playback.
 */
package net.pelvevan.pazaak.audio;

import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.assets.SoundEffect;

public interface AudioPlayer {

    void playMusic(MusicTrack musicTrack, float volume, boolean looping);

    void playSound(SoundEffect soundEffect, float volume);

    void stop(boolean clearSounds);
}
