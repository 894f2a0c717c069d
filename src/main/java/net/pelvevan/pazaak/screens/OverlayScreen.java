/*
 * Builds a full-size layer of half-transparent black as a one-cell scene2d table. It is meant to
 * be placed over other content to darken it. The black-square texture comes from the game's
 * engine, and the root table returned by getStage is what gets added to a stage.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

public final class OverlayScreen {

    private final PazaakGame game;
    private final Texture background;
    private final KTableWidget stage;

    public OverlayScreen(PazaakGame game) {
        this.game = game;
        this.background = game.getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());

        RootWidget widgets = scene2d.INSTANCE;

        KTableWidget root = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        widgets.storeActor(root);
        root.setFillParent(true);
        // Setting grow on the defaults before the image is added makes its cell expand and fill,
        // so the image covers the whole root, and the root fills its parent.
        root.defaults().grow();
        Actor dimmer = new Image(this.background);
        root.storeActor(dimmer);
        // An alpha of 0.5 multiplies the black texture's drawing, so what lies beneath still shows
        // at half strength.
        dimmer.getColor().a = 0.5F;
        dimmer.setVisible(true);
        this.stage = root;
    }

    public final KTableWidget getStage() {
        return this.stage;
    }
}
