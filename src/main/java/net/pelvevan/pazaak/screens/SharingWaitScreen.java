/*
 * Builds a small waiting screen as a single scene2d table that fills its parent. It shows a
 * centred, wrapping message over a 35 by 35 looping animation built from atlas frames. The message
 * and the animation each take a row, and the root table from getStage is the only thing exposed.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

public final class SharingWaitScreen {

    private final TextureAtlas atlas;

    private final KTableWidget stage;

    public SharingWaitScreen(TextureAtlas atlas) {
        this.atlas = atlas;

        RootWidget widgets = scene2d.INSTANCE;
        Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;

        KTableWidget root = new KTableWidget(skinHolder.getDefaultSkin());
        widgets.storeActor(root);
        root.setFillParent(true);
        // This chain, defaults().fillX().expandY(), differs from the defaults().grow() used by the overlay and recovery
        // roots.
        root.defaults().fillX().expandY();

        Label message = new Label("Please wait for the sharing menu.", skinHolder.getDefaultSkin(), "default");
        root.storeActor(message);
        message.setAlignment(Align.center);
        message.setWrap(true);
        root.row();

        // loading animation
        Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions(UiTexture.LOADING_ANIM.getValue());
        RegionAnimation animation = new RegionAnimation(frames);
        // Fixing both the cell's width and height at 35 also caps them, so the fillX default
        // cannot stretch the animation wider than its square.
        root.storeActor(new AnimatedActor(animation, 35.0F)).height(35.0F).width(35.0F);
        root.row();

        root.pack();
        this.stage = root;
    }

    public final KTableWidget getStage() {
        return this.stage;
    }
}
