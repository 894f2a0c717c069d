/*
 * Builds a full-screen waiting view with a back button row above a content table. The table holds
 * a centered waiting message and, below it, an animation made from regions found in the given
 * atlas. The atlas is read during construction to collect those frames, and each widget takes its
 * style from the default skin in Scene2DSkin. Callers respond to the back button through
 * getBackButton and display the table from getRoot.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

/**
 * Screen which displays a waiting message and a loading animation.
 */
public final class WaitingScreen {
    private final TextureAtlas atlas;
    private final TextButton backButton;
    private final KTableWidget root;

    public WaitingScreen(TextureAtlas atlas) {
        this.atlas = atlas;

        RootWidget rootWidget = scene2d.INSTANCE;
        Scene2DSkin state = Scene2DSkin.INSTANCE;

        // Root.
        Skin skin = state.getDefaultSkin();
        KTableWidget _root = new KTableWidget(skin);
        // The root goes to the static scene2d.INSTANCE before any child is added, so building this screen
        // has an effect beyond the new object.
        rootWidget.storeActor(_root);
        _root.setFillParent(true);

        // Header.
        skin = state.getDefaultSkin();
        TextButton button = new KTextButton("<", skin, "default");
        Cell buttonCell = _root.storeActor(button);
        Label buttonLabel = button.getLabel();
        buttonLabel.setWrap(true);
        buttonCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        buttonCell.fill();
        buttonCell.width(30.0F);
        buttonCell.align(Align.topLeft);
        this.backButton = button;
        // Ending the header row puts the content table below the back button.
        _root.row();

        // Progress text.
        skin = state.getDefaultSkin();
        KTableWidget content = new KTableWidget(skin);
        // grow() gives the content table the rest of the screen, so the message and animation sit
        // in the space under the header.
        _root.storeActor(content).grow();
        skin = state.getDefaultSkin();
        Label message = new Label("Waiting for another player to join.", skin, "default");
        Cell messageCell = content.storeActor(message);
        message.setAlignment(Align.center);
        message.setWrap(true);
        // growX gives the wrapped message the full row width to wrap and center within; a wrapped
        // Label has no preferred width of its own.
        messageCell.growX();
        // This row break places the animation beneath the message.
        content.row();

        // Loading animation.
        Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(UiTexture.LOADING_ANIM.getValue());
        RegionAnimation animation = new RegionAnimation(regions);
        // The cell fixes the animation at 35 by 35, so its size on screen does not follow the size
        // of the frame regions.
        content.storeActor(new AnimatedActor(animation, 35.0F)).height(35.0F).width(35.0F);

        // Finish creation.
        _root.pack();
        this.root = _root;
    }

    public final TextButton getBackButton() {
        return this.backButton;
    }

    public final KTableWidget getRoot() {
        return this.root;
    }
}
