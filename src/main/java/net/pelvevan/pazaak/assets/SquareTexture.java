/*
 * Lists plain square textures, each keeping only an AssetDescriptor for a Texture whose path joins
 * the folder and file name.
 */
package net.pelvevan.pazaak.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Texture;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SquareTexture {
    BLACK_SQUARE("black_square.png", null, null, 6, null),
    DARK_PURPLE_SQUARE("dark_purple_square.png", null, null, 6, null),
    /**
     * Mask 6 gives the path "graphics/light_grey.png"; the path comes from the file name, not the
     * constant name.
     */
    LIGHT_GREY_SQUARE("light_grey.png", null, null, 6, null);
    
    private final AssetDescriptor<Texture> textureRef;

    private SquareTexture(String fileName, String folder, AssetDescriptor<Texture> textureRef) {
        this.textureRef = textureRef;
    }

    // Default-argument constructor: bits 2 and 4 of defaultsMask select the defaults for folder and textureRef.
    SquareTexture(String fileName, String folder, AssetDescriptor textureRef, int defaultsMask, DefaultConstructorMarker marker) {
        // The default folder "graphics" is applied in both arguments, so the built path matches
        // it.
        this(fileName,
                (defaultsMask & 2) != 0 ? "graphics" : folder,
                (defaultsMask & 4) != 0 ? new AssetDescriptor(((defaultsMask & 2) != 0 ? "graphics" : folder) + "/" + fileName, Texture.class) : textureRef);
    }

    public final AssetDescriptor<Texture> getTextureRef() {
        return this.textureRef;
    }
}
