/*
 * Builds a one-row loading display: a stack in which a cyan drawable lies under a button labelled
 * "Loading". The image is exposed through a getter so its horizontal scale can be changed from
 * outside.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ktx.scene2d.KStack;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;

public final class LoadingScreen {
    private Image loadingBar;
    private final KTableWidget stage;

    public LoadingScreen() {
        KTableWidget root = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        scene2d.INSTANCE.storeActor(root);
        // defaults() applies to cells added after this call, so the bar row's cell grows
        // horizontally.
        root.defaults().growX();
        root.setFillParent(true);

        //region Loading label
        KStack barRow = new KStack();
        root.storeActor(barRow).padLeft(7.0f).padRight(7.0f).padBottom(7.0f);

        Image loadingBarImg = new Image(Scene2DSkin.INSTANCE.getDefaultSkin()
                .getDrawable(UiTexture.CYAN_BG_TRANSPARENT.getValue()));
        barRow.storeActor(loadingBarImg);
        // An X scale of 0 draws the image with no width. Scaling runs from the actor's origin,
        // which is at its left edge by default, so a scale of 0.5 would cover the left half of the
        // stack.
        loadingBarImg.setScaleX(0.0f);
        loadingBar = loadingBarImg;

        // Stored after the image, so the button is drawn over the bar.
        barRow.storeActor(new KTextButton("Loading", Scene2DSkin.INSTANCE.getDefaultSkin(), ButtonStyle.LOADING_BAR.name()));
        //endregion


        root.pack();
        stage = root;
    }

    public final Image getLoadingBar() {
        return loadingBar;
    }

    public final KTableWidget getStage() {
        return stage;
    }
}
