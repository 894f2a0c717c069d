package net.pelvevan.pazaak.assets;

import c.a.b.s.m;

import g.b0.d.g_2;

public enum SquareTexture {
    /**
     * Mask 6 builds "graphics/<fileName>". LIGHT_GREY_SQUARE resolves to
     * "graphics/light_grey.png", not to its constant name.
     */
    BLACK_SQUARE("black_square.png", null, null, 6, null),
    DARK_PURPLE_SQUARE("dark_purple_square.png", null, null, 6, null),
    LIGHT_GREY_SQUARE("light_grey.png", null, null, 6, null);
    
    private final c.a.b.o.a<m> textureRef;

    /**
     * fileName and folder only build textureRef.
     */
    private SquareTexture(String fileName, String folder, c.a.b.o.a<m> textureRef) {
        this.textureRef = textureRef;
    }

    // Default-argument constructor: bits 2 and 4 of defaultsMask select the defaults for folder and textureRef.
    SquareTexture(String fileName, String folder, c.a.b.o.a textureRef, int defaultsMask, g_2 marker) {
        this(fileName,
                (defaultsMask & 2) != 0 ? "graphics" : folder,
                (defaultsMask & 4) != 0 ? new c.a.b.o.a(((defaultsMask & 2) != 0 ? "graphics" : folder) + "/" + fileName, m.class) : textureRef);
    }

    public final c.a.b.o.a<m> getTextureRef() {
        return this.textureRef;
    }
}
