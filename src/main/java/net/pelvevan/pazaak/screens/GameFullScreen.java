/*
 * Builds a static screen saying the game being joined is already full, as a scene2d table tree. A
 * root table that fills its parent has a top-left back button in its first row and a growing
 * second row holding a nested table with one centred, wrapping message. Callers take the back
 * button to attach a listener and the root table to place in a stage.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;

public final class GameFullScreen {

    private final TextButton backButton;
    private final KTableWidget stage;

    public GameFullScreen() {
        RootWidget widgets = scene2d.INSTANCE;
        Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;

        KTableWidget root = new KTableWidget(skinHolder.getDefaultSkin());
        widgets.storeActor(root);
        root.setFillParent(true);

        // back button
        TextButton back = new KTextButton("<", skinHolder.getDefaultSkin(), "default");
        // Cell width(30) sets the minimum, preferred and maximum width together. fill() would
        // stretch the button across the whole column, which the growing row below widens, but the
        // cap keeps it 30 wide and align pins it top-left. The pad gives 2.5 above and to the
        // left.
        Cell backCell = root.storeActor(back);
        back.getLabel().setWrap(true);
        backCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.fill();
        backCell.width(30.0F);
        backCell.align(Align.topLeft);
        this.backButton = back;
        root.row();

        KTableWidget content = new KTableWidget(skinHolder.getDefaultSkin());
        root.storeActor(content).grow();
        Label message = new Label("The game you attempted to join is already full.", skinHolder.getDefaultSkin(), "default");
        Cell messageCell = content.storeActor(message);
        // A wrapping Label reports a preferred width of zero, so growX is what gives the message a
        // width to wrap within.
        messageCell.growX();
        messageCell.pad(0.0F, 2.0F, 0.0F, 2.0F);
        message.setAlignment(Align.center);
        message.setWrap(true);

        // pack sizes the root to its preferred layout straight away, before the table is ever
        // added to a stage.
        root.pack();
        this.stage = root;
    }

    public final TextButton getBackButton() {
        return this.backButton;
    }

    public final KTableWidget getStage() {
        return this.stage;
    }
}
