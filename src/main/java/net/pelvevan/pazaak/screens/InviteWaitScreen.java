/*
 * Builds the screen shown while an invite is pending, as a scene2d table tree. A root table that
 * fills its parent holds a top-left back button and a growing content table. That table stacks a
 * wrapping status message, a 35 by 35 looping animation built from atlas frames, and a wide button
 * for making a new invite, one row each. Callers take both buttons to attach listeners and the
 * root table to add to a stage.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

public final class InviteWaitScreen {

    private final TextureAtlas atlas;

    private final TextButton backButton;
    private final TextButton createInviteButton;
    private final KTableWidget stage;

    /**
     * The atlas must already hold the loading-animation regions, because findRegions below runs
     * inside this constructor.
     */
    public InviteWaitScreen(TextureAtlas atlas) {
        this.atlas = atlas;

        RootWidget widgets = scene2d.INSTANCE;
        Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;

        KTableWidget root = new KTableWidget(skinHolder.getDefaultSkin());
        widgets.storeActor(root);
        root.setFillParent(true);

        // back button
        TextButton back = new KTextButton("<", skinHolder.getDefaultSkin(), "default");
        Cell backCell = root.storeActor(back);
        back.getLabel().setWrap(true);
        backCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.fill();
        // The 30 width is also a maximum, so fill() cannot widen the button past it, and align
        // keeps it in the top-left corner.
        backCell.width(30.0F);
        backCell.align(Align.topLeft);
        this.backButton = back;
        root.row();

        KTableWidget content = new KTableWidget(skinHolder.getDefaultSkin());
        root.storeActor(content).grow();
        Label message = new Label("Waiting for opponent to join using shared link.", skinHolder.getDefaultSkin(), "default");
        Cell messageCell = content.storeActor(message);
        message.setAlignment(Align.center);
        message.setWrap(true);
        // Wrapping labels report zero preferred width, so this growX is what gives the message a
        // width to wrap within.
        messageCell.growX();
        content.row();

        // loading animation
        Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions(UiTexture.LOADING_ANIM.getValue());
        RegionAnimation animation = new RegionAnimation(frames);
        // The cell's height and width match the 35 passed to the actor, so it keeps a fixed square
        // slot between the message and the button.
        content.storeActor(new AnimatedActor(animation, 35.0F)).height(35.0F).width(35.0F);
        content.row();

        TextButton createInvite = new KTextButton("CREATE NEW INVITE", skinHolder.getDefaultSkin(), "default");
        Cell createInviteCell = content.storeActor(createInvite);
        // The pad of 10 on top separates the button from the animation, and 18 on each side keeps
        // it inset while growX stretches it across the rest of the row.
        createInviteCell.pad(10.0F, 18.0F, 0.0F, 18.0F);
        createInvite.getLabel().setWrap(true);
        createInviteCell.growX();
        this.createInviteButton = createInvite;

        root.pack();
        this.stage = root;
    }

    public final TextButton getBackButton() {
        return this.backButton;
    }

    public final TextButton getCreateInviteButton() {
        return this.createInviteButton;
    }

    public final KTableWidget getStage() {
        return this.stage;
    }
}
