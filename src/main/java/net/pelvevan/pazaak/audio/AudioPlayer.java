package net.pelvevan.pazaak.audio;

import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.assets.SoundEffect;

public interface AudioPlayer {

    public static final class DefaultImpls {
        /**
         * Bit 2 of defaults resets volume to 1.0 and bit 4 resets looping to true. Any other bits
         * are ignored.
         */
        public static void playMusic$default(AudioPlayer audioPlayer, MusicTrack musicTrack, float volume, boolean looping, int defaults, Object marker) {
            // Any non-null marker throws, so callers always pass null here.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: play");
            }
            if ((defaults & 2) != 0) {
                volume = 1.0f;
            }
            if ((defaults & 4) != 0) {
                looping = true;
            }
            audioPlayer.playMusic(musicTrack, volume, looping);
        }

        public static void playSound$default(AudioPlayer audioPlayer, SoundEffect soundEffect, float volume, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: play");
            }
            if ((defaults & 2) != 0) {
                volume = 1.0f;
            }
            audioPlayer.playSound(soundEffect, volume);
        }

        /**
         * Bit 1 of defaults makes clearSounds true.
         */
        public static void stop$default(AudioPlayer audioPlayer, boolean clearSounds, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stop");
            }
            if ((defaults & 1) != 0) {
                clearSounds = true;
            }
            audioPlayer.stop(clearSounds);
        }
    }

    void playMusic(MusicTrack musicTrack, float volume, boolean looping);

    void playSound(SoundEffect soundEffect, float volume);

    void stop(boolean clearSounds);
}
