package net.pelvevan.pazaak.assets;

import g.b0.d.g_2;

public enum SoundEffect {
    /**
     * Mask 6 defaults folder to "sound" and soundRef to "sound/<fileName>", e.g.
     * "sound/card_played.wav". The extension is kept as written, so .wav and .ogg files both
     * resolve.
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
    
    private final c.a.b.o.a<c.a.b.p.b_2> soundRef;

    /**
     * fileName and folder are not stored; they only build soundRef.
     */
    private SoundEffect(String fileName, String folder, c.a.b.o.a<c.a.b.p.b_2> soundRef) {
        this.soundRef = soundRef;
    }

    // Default-argument constructor: bits 2 and 4 of defaultsMask select the defaults for folder and soundRef.
    SoundEffect(String fileName, String folder, c.a.b.o.a soundRef, int defaultsMask, g_2 marker) {
        this(fileName,
                (defaultsMask & 2) != 0 ? "sound" : folder,
                (defaultsMask & 4) != 0 ? new c.a.b.o.a(((defaultsMask & 2) != 0 ? "sound" : folder) + "/" + fileName, c.a.b.p.b_2.class) : soundRef);
    }

    public final c.a.b.o.a<c.a.b.p.b_2> getSoundRef() {
        return this.soundRef;
    }
}
