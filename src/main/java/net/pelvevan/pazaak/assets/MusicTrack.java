package net.pelvevan.pazaak.assets;

import g.b0.d.g_2;

public enum MusicTrack {
    /**
     * Mask 6 defaults folder to "music" and musicRef to "music/<fileName>", e.g.
     * "music/Hypnotic-Puzzle4.mp3".
     */
    HYPNOTIC_PUZZLE_4("Hypnotic-Puzzle4.mp3", null, null, 6, null),
    CROSS_COUNTRY_IN_A_CONVERTIBLE("Cross-Country-in-a-Convertible.mp3", null, null, 6, null);
    
    private final c.a.b.o.a<c.a.b.p.a> musicRef;

    /**
     * fileName and folder are not stored; they only build musicRef.
     */
    private MusicTrack(String fileName, String folder, c.a.b.o.a<c.a.b.p.a> musicRef) {
        this.musicRef = musicRef;
    }

    // Default-argument constructor: bits 2 and 4 of defaultsMask select the defaults for folder and musicRef.
    MusicTrack(String fileName, String folder, c.a.b.o.a musicRef, int defaultsMask, g_2 marker) {
        this(fileName,
                (defaultsMask & 2) != 0 ? "music" : folder,
                (defaultsMask & 4) != 0 ? new c.a.b.o.a(((defaultsMask & 2) != 0 ? "music" : folder) + "/" + fileName, c.a.b.p.a.class) : musicRef);
    }

    public final c.a.b.o.a<c.a.b.p.a> getMusicRef() {
        return this.musicRef;
    }
}
