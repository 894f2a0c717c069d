/*
 * Builds, in its constructor, a full-screen table with a back button in the top-left corner above
 * a centered message saying that the game to join does not exist. Every widget takes its style
 * from the default skin held by Scene2DSkin, so that skin has to be set before the constructor
 * runs. The screen adds no listeners. Callers react to the button through getBackButton and show
 * the table from getRoot.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;

/**
 * Screen which displays an error message for a failed join attempt.
 */
public final class JoinErrorScreen {
    private final TextButton backButton;
    private final KTableWidget root;

    public JoinErrorScreen() {
        RootWidget rootWidget = scene2d.INSTANCE;
        Scene2DSkin state = Scene2DSkin.INSTANCE;

        // Root.
        Skin skin = state.getDefaultSkin();
        KTableWidget _root = new KTableWidget(skin);
        // The root goes to the static scene2d.INSTANCE at the start of construction, so building this
        // screen has an effect beyond the new object.
        rootWidget.storeActor(_root);
        _root.setFillParent(true);

        // Header.
        skin = state.getDefaultSkin();
        TextButton button = new KTextButton("<", skin, "default");
        Cell buttonCell = _root.storeActor(button);
        Label buttonLabel = button.getLabel();
        buttonLabel.setWrap(true);
        // The cell pads the button 2.5 from the top and left edges, fixes it at 30 wide and
        // stretches it over that cell; the wrapped label keeps the glyph within that width.
        buttonCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        buttonCell.fill();
        buttonCell.width(30.0F);
        buttonCell.align(Align.topLeft);
        this.backButton = button;
        // Ending the row here puts the content table below the header instead of beside it.
        _root.row();

        // Error message.
        skin = state.getDefaultSkin();
        KTableWidget content = new KTableWidget(skin);
        // grow() gives the content cell all the space the header leaves, so the message is
        // centered in the rest of the screen.
        _root.storeActor(content).grow();
        skin = state.getDefaultSkin();
        Label message = new Label("The game you attempted to join does not exist.", skin, "default");
        Cell messageCell = content.storeActor(message);
        message.setAlignment(Align.center);
        message.setWrap(true);
        messageCell.pad(0.0F, 2.0F, 0.0F, 2.0F);
        // A wrapped Label reports no preferred width, so growX is what gives the message a width
        // to wrap and center within.
        messageCell.growX();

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
