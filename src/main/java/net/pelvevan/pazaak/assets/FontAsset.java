package net.pelvevan.pazaak.assets;

import com.badlogic.gdx.graphics.g2d.freetype.a.c_2;

import g.b0.c.l;
import g.b0.d.g_2;
import g.v;

public enum FontAsset {
    /**
     * Each constant passes mask 6, so folder defaults to "ui" and fontRef to "ui/<fileName>",
     * while the configurer is given explicitly.
     */
    RIGHTEOUS_DEFAULT("Righteous-Regular.ttf", null, null, parameter -> {
        parameter.a_4 = 12;
        return v.a;
    }, 6, null),
    RIGHTEOUS_SMALLER("Righteous-Regular-Smaller.ttf", null, null, parameter -> {
        parameter.a_4 = 8;
        return v.a;
    }, 6, null),
    RIGHTEOUS_LARGER("Righteous-Regular-Larger.ttf", null, null, parameter -> {
        parameter.a_4 = 14;
        return v.a;
    }, 6, null),
    HIND_SILIGURI("HindSiliguri-Medium.ttf", null, null, parameter -> {
        parameter.a_4 = 12;
        return v.a;
    }, 6, null),
    HIND_SILIGURI_SMALLER("HindSiliguri-Medium-Smaller.ttf", null, null, parameter -> {
        parameter.a_4 = 10;
        return v.a;
    }, 6, null);
    
    private final l<c_2, v> fontConfigurer;
    private final c.a.b.o.a<FontAsset> fontRef;

    /**
     * fileName and folder are not stored; they only feed fontRef in the default-argument
     * constructor.
     */
    private FontAsset(String fileName, String folder, c.a.b.o.a<FontAsset> fontRef, l<? super c_2, v> fontConfigurer) {
        this.fontRef = fontRef;
        this.fontConfigurer = (l<c_2, v>) fontConfigurer;
    }

    // Default-argument constructor: bits 2, 4 and 8 of defaultsMask select the defaults for folder, fontRef and fontConfigurer.
    FontAsset(String fileName, String folder, c.a.b.o.a fontRef, l<? super c_2, v> fontConfigurer, int defaultsMask, g_2 marker) {
        // The folder default is repeated in the path so a defaulted folder also applies there,
        // e.g. "ui/Righteous-Regular.ttf". The default configurer leaves the parameter unchanged.
        this(fileName,
                (defaultsMask & 2) != 0 ? "ui" : folder,
                (defaultsMask & 4) != 0 ? new c.a.b.o.a(((defaultsMask & 2) != 0 ? "ui" : folder) + "/" + fileName, FontAsset.class) : fontRef,
                (defaultsMask & 8) != 0 ? (l<c_2, v>) parameter -> v.a : fontConfigurer);
    }

    public final l<c_2, v> getFontConfigurer() {
        return this.fontConfigurer;
    }

    public final c.a.b.o.a<FontAsset> getFontRef() {
        return this.fontRef;
    }
}
