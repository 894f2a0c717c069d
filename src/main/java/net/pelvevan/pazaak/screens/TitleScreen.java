/*
 * Builds the title menu: a title-words image above five wrapping buttons in one column, inside a
 * root table that fills its parent. The skin and drawable are fetched first because the image is
 * built from them. Each button and the image is kept in a field and returned by a getter, and the
 * root is packed once at the end.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;

public final class TitleScreen {
    private final Skin skin;
    private final Drawable titleWordsDrawable;
    private final Image titleImage;
    private final TextButton playButton;
    private final TextButton sideDeckButton;
    private final TextButton rulesButton;
    private final TextButton settingsButton;
    private final TextButton creditsButton;
    private final KTableWidget stage;

    public TitleScreen() {
        skin = Scene2DSkin.INSTANCE.getDefaultSkin();
        // The drawable is looked up in the skin by the enum's value, so the skin must contain a
        // region under that name.
        titleWordsDrawable = skin.getDrawable(UiTexture.TITLE_WORDS.getValue());

        KTableWidget root = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        scene2d.INSTANCE.storeActor(root);
        root.setFillParent(true);
        // These defaults apply to every cell added later: each row stretches across the width and
        // shares spare vertical space with the others.
        root.defaults().fillX().expandY();

        //region Title image
        Image titleImageImg = new Image(titleWordsDrawable);
        Cell titleImageCell = root.storeActor(titleImageImg);
        // The height is fixed at 64. fillX from the defaults widens the image to the cell less 9
        // on each side, so the drawable is stretched to that box.
        titleImageCell.height(64.0f);
        titleImageCell.padLeft(9.0f);
        titleImageCell.padRight(9.0f);
        titleImage = titleImageImg;

        root.row();
        //endregion

        //region Main menu options
        TextButton play = new KTextButton("PLAY", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        // 80 / 3 is about 26.67, a larger top gap than the 10 used for the later buttons, which
        // separates the first button from the title.
        root.storeActor(play).pad(80.0f / 3.0f, 18.0f, 0.0f, 18.0f);
        play.getLabel().setWrap(true);
        playButton = play;

        root.row();

        TextButton sideDeck = new KTextButton("SIDE DECK", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        // The remaining buttons share this padding: 10 above and 18 on each side.
        root.storeActor(sideDeck).pad(10.0f, 18.0f, 0.0f, 18.0f);
        sideDeck.getLabel().setWrap(true);
        sideDeckButton = sideDeck;

        root.row();

        TextButton rules = new KTextButton("RULES", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        root.storeActor(rules).pad(10.0f, 18.0f, 0.0f, 18.0f);
        rules.getLabel().setWrap(true);
        rulesButton = rules;

        root.row();

        TextButton settings = new KTextButton("SETTINGS", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        root.storeActor(settings).pad(10.0f, 18.0f, 0.0f, 18.0f);
        settings.getLabel().setWrap(true);
        settingsButton = settings;

        root.row();

        TextButton credits = new KTextButton("CREDITS", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        root.storeActor(credits).pad(10.0f, 18.0f, 0.0f, 18.0f);
        credits.getLabel().setWrap(true);
        // No row() follows the last button, since no further cell is added.
        creditsButton = credits;
        //endregion


        root.pack();
        stage = root;
    }

    public final TextButton getCreditsButton() {
        return creditsButton;
    }

    public final TextButton getPlayButton() {
        return playButton;
    }

    public final TextButton getRulesButton() {
        return rulesButton;
    }

    public final TextButton getSettingsButton() {
        return settingsButton;
    }

    public final TextButton getSideDeckButton() {
        return sideDeckButton;
    }

    /**
     * Returns the root table built above, not a Stage.
     */
    public final KTableWidget getStage() {
        return stage;
    }

    public final Image getTitleImage() {
        return titleImage;
    }
}
