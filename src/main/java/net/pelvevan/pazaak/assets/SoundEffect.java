/*
 * Lists short sound effects by role, each holding only an AssetDescriptor for a Sound asset; the
 * file name and folder are used once to build that path and then dropped.
 */
package net.pelvevan.pazaak.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SoundEffect {
    /**
     * Mask 6 sets both defaults: folder "sound" and the built path "sound/card_played.wav"; .wav
     * and .ogg files are listed alike.
     */
    CARD_PLAYED("card_played.wav", null, null, 6, null),
    CARD_VALUE_CHANGED("card_value_changed.wav", null, null, 6, null),
    CONFIRMATION("confirmation_001.ogg", null, null, 6, null),
    DISCARD("footstep_carpet_004.ogg", null, null, 6, null),
    NEGATIVE_SHORT("jingles_PIZZI05.ogg", null, null, 6, null),
    NEGATIVE_LONG("jingles_PIZZI07.ogg", null, null, 6, null),
    NEUTRAL_SHORT("jingles_PIZZI09.ogg", null, null, 6, null),
    POSITIVE_LONG("jingles_PIZZI10.ogg", null, null, 6, null),
    POSITIVE_SHORT("jingles_PIZZI16.ogg", null, null, 6, null);
    
    private final AssetDescriptor<Sound> soundRef;

    private SoundEffect(String fileName, String folder, AssetDescriptor<Sound> soundRef) {
        this.soundRef = soundRef;
    }

    // Default-argument constructor: bits 2 and 4 of defaultsMask select the defaults for folder and soundRef.
    SoundEffect(String fileName, String folder, AssetDescriptor soundRef, int defaultsMask, DefaultConstructorMarker marker) {
        // The folder argument and the path both use the same resolved folder, so an explicit
        // folder with bit 2 clear would change the path.
        this(fileName,
                (defaultsMask & 2) != 0 ? "sound" : folder,
                (defaultsMask & 4) != 0 ? new AssetDescriptor(((defaultsMask & 2) != 0 ? "sound" : folder) + "/" + fileName, Sound.class) : soundRef);
    }

    public final AssetDescriptor<Sound> getSoundRef() {
        return this.soundRef;
    }
}
