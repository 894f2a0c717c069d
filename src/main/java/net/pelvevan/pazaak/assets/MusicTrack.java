/*
 * Lists background music tracks; each keeps only an AssetDescriptor for a Music asset, whose path
 * is the folder and file name joined by a slash.
 */
package net.pelvevan.pazaak.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum MusicTrack {
    /**
     * Mask 6 defaults the folder to "music" and builds the path "music/Hypnotic-Puzzle4.mp3".
     */
    HYPNOTIC_PUZZLE_4("Hypnotic-Puzzle4.mp3", null, null, 6, null),
    CROSS_COUNTRY_IN_A_CONVERTIBLE("Cross-Country-in-a-Convertible.mp3", null, null, 6, null);
    
    private final AssetDescriptor<Music> musicRef;

    private MusicTrack(String fileName, String folder, AssetDescriptor<Music> musicRef) {
        this.musicRef = musicRef;
    }

    // Default-argument constructor: bits 2 and 4 of defaultsMask select the defaults for folder and musicRef.
    MusicTrack(String fileName, String folder, AssetDescriptor musicRef, int defaultsMask, DefaultConstructorMarker marker) {
        // The folder default is applied again inside the path so the descriptor and the folder
        // argument agree.
        this(fileName,
                (defaultsMask & 2) != 0 ? "music" : folder,
                (defaultsMask & 4) != 0 ? new AssetDescriptor(((defaultsMask & 2) != 0 ? "music" : folder) + "/" + fileName, Music.class) : musicRef);
    }

    public final AssetDescriptor<Music> getMusicRef() {
        return this.musicRef;
    }
}
