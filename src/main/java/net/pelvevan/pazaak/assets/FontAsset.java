/*
 * Lists the font files with their loading descriptors and a callback that adjusts FreeType
 * generation parameters, here only the size. Each constant passes mask 6, so the folder defaults
 * to "ui" and the descriptor path is built from it, while the supplied configurer is kept;
 * fileName and folder are not stored.
 */
package net.pelvevan.pazaak.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

public enum FontAsset {
    /**
     * Mask 6 gives the path "ui/Righteous-Regular.ttf"; the lambda sets size 12 and returns
     * Unit.INSTANCE because a Function1 must return a value.
     */
    RIGHTEOUS_DEFAULT("Righteous-Regular.ttf", null, null, parameter -> {
        parameter.size = 12;
        return Unit.INSTANCE;
    }, 6, null),
    RIGHTEOUS_SMALLER("Righteous-Regular-Smaller.ttf", null, null, parameter -> {
        parameter.size = 8;
        return Unit.INSTANCE;
    }, 6, null),
    RIGHTEOUS_LARGER("Righteous-Regular-Larger.ttf", null, null, parameter -> {
        parameter.size = 14;
        return Unit.INSTANCE;
    }, 6, null),
    HIND_SILIGURI("HindSiliguri-Medium.ttf", null, null, parameter -> {
        parameter.size = 12;
        return Unit.INSTANCE;
    }, 6, null),
    HIND_SILIGURI_SMALLER("HindSiliguri-Medium-Smaller.ttf", null, null, parameter -> {
        parameter.size = 10;
        return Unit.INSTANCE;
    }, 6, null);
    
    private final Function1<FreeTypeFontParameter, Unit> fontConfigurer;
    private final AssetDescriptor<FontAsset> fontRef;

    private FontAsset(String fileName, String folder, AssetDescriptor<FontAsset> fontRef, Function1<? super FreeTypeFontParameter, Unit> fontConfigurer) {
        this.fontRef = fontRef;
        this.fontConfigurer = (Function1<FreeTypeFontParameter, Unit>) fontConfigurer;
    }

    // Default-argument constructor: bits 2, 4 and 8 of defaultsMask select the defaults for folder, fontRef and fontConfigurer.
    FontAsset(String fileName, String folder, AssetDescriptor fontRef, Function1<? super FreeTypeFontParameter, Unit> fontConfigurer, int defaultsMask, DefaultConstructorMarker marker) {
        // With bit 8 set, the configurer would be a no-op that leaves the parameters unchanged;
        // the folder is resolved again inside the path so both arguments agree.
        this(fileName,
                (defaultsMask & 2) != 0 ? "ui" : folder,
                (defaultsMask & 4) != 0 ? new AssetDescriptor(((defaultsMask & 2) != 0 ? "ui" : folder) + "/" + fileName, FontAsset.class) : fontRef,
                (defaultsMask & 8) != 0 ? (Function1<FreeTypeFontParameter, Unit>) parameter -> Unit.INSTANCE : fontConfigurer);
    }

    public final Function1<FreeTypeFontParameter, Unit> getFontConfigurer() {
        return this.fontConfigurer;
    }

    public final AssetDescriptor<FontAsset> getFontRef() {
        return this.fontRef;
    }
}
