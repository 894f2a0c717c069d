/*
 * Lists texture atlases, each keeping a packed flag and an AssetDescriptor built from its folder
 * and file name.
 */
package net.pelvevan.pazaak.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum AtlasTexture {
    /**
     * Mask 8 leaves the folder as given, "ui", and builds the descriptor path "ui/ui.atlas" for a
     * TextureAtlas.
     */
    UI(true, "ui.atlas", "ui", null, 8, null);
    
    private final boolean packed;
    private final AssetDescriptor<TextureAtlas> textureRef;

    private AtlasTexture(boolean packed, String fileName, String folder, AssetDescriptor<TextureAtlas> textureRef) {
        this.packed = packed;
        this.textureRef = textureRef;
    }

    // Default-argument constructor: bits 4 and 8 of defaultsMask select the defaults for folder and textureRef.
    AtlasTexture(boolean packed, String fileName, String folder, AssetDescriptor textureRef, int defaultsMask, DefaultConstructorMarker marker) {
        // The folder is resolved a second time inside the path, so the descriptor uses the same
        // default that the folder argument gets.
        this(packed,
                fileName,
                (defaultsMask & 4) != 0 ? "graphics" : folder,
                (defaultsMask & 8) != 0 ? new AssetDescriptor(((defaultsMask & 4) != 0 ? "graphics" : folder) + "/" + fileName, TextureAtlas.class) : textureRef);
    }

    public final AssetDescriptor<TextureAtlas> getTextureRef() {
        return this.textureRef;
    }

    public final boolean isPacked() {
        return this.packed;
    }
}
