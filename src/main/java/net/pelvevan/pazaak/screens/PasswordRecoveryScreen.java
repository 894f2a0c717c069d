/*
 * Builds the password-recovery screen as a scene2d stack of two layers in a root table that fills
 * its parent. The lower layer has a top back button, a heading, and a scroll pane with an email
 * field, a send button and blank space under it. The upper layer is a half-transparent black image
 * that starts hidden. Callers read the email field, listen on the send and back buttons, and
 * toggle the dimmer through getDimmer. The root table from getStage is what gets added to a stage.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KScrollPane;
import ktx.scene2d.KStack;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.scene2d;
import ktx.scene2d.Scene2DSkin;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

public final class PasswordRecoveryScreen {

    private final PazaakGame game;
    private final Texture background;

    private final TextButton backButton;
    private final TextField emailField;
    private final TextButton sendButton;
    private final Image dimmer;
    private final KTableWidget stage;

    public PasswordRecoveryScreen(PazaakGame game) {
        this.game = game;
        // The black-square texture from the game's engine is the image drawn by the dimmer layer.
        this.background = game.getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());

        RootWidget widgets = scene2d.INSTANCE;
        Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;

        KTableWidget root = new KTableWidget(skinHolder.getDefaultSkin());
        widgets.storeActor(root);
        root.setFillParent(true);
        // Unlike LoginScreen, this root also gets defaults().grow() before any child is added.
        root.defaults().grow();
        KStack layers = new KStack();
        // The stack's cell grows, so both layers fill the whole root. The stack then gives the
        // content table and the dimmer the same size.
        root.storeActor(layers).grow();

        KTableWidget content = new KTableWidget(skinHolder.getDefaultSkin());
        layers.storeActor(content);
        // Top alignment keeps the back button and heading against the top edge when there is spare
        // height.
        content.align(Align.top);

        // back button
        TextButton back = new KTextButton("<", skinHolder.getDefaultSkin(), "default");
        Cell backCell = content.storeActor(back);
        back.getLabel().setWrap(true);
        backCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.fill();
        backCell.width(30.0F);
        backCell.align(Align.topLeft);
        this.backButton = back;
        content.row();

        // heading
        KTableWidget header = new KTableWidget(skinHolder.getDefaultSkin());
        content.storeActor(header).grow();
        header.align(Align.top);
        // The enum constant's name doubles as a skin style name, so the skin must hold a Label
        // style registered under that string.
        String headingStyle = CardBorderType.SCREEN_HEADING.name();
        Label heading = new Label("PASSWORD RECOVERY", skinHolder.getDefaultSkin(), headingStyle);
        Cell headingCell = header.storeActor(heading);
        headingCell.growX();
        headingCell.pad(2.5F, 4.5F, 0.0F, 4.5F);
        heading.setAlignment(Align.center);
        heading.setWrap(true);
        header.row();

        KScrollPane scroll = new KScrollPane(skinHolder.getDefaultSkin(), "default");
        Cell scrollCell = header.storeActor(scroll);
        scrollCell.grow();
        scrollCell.padTop(2.5F);
        // With fading turned off, the scroll bars stay on screen instead of hiding when not in
        // use.
        scroll.setFadeScrollBars(false);

        KTableWidget form = new KTableWidget(skinHolder.getDefaultSkin());
        scroll.storeActor(form);
        form.align(Align.top);

        // email
        Label emailLabel = new Label("Email to recover password for:", skinHolder.getDefaultSkin(), "default");
        Cell emailLabelCell = form.storeActor(emailLabel);
        emailLabel.setWrap(true);
        emailLabelCell.growX();
        form.row();
        // The field starts empty. A caller reads the address typed here through getEmailField when
        // the send button is pressed.
        TextField email = new TextField("", skinHolder.getDefaultSkin(), "default");
        Cell emailCell = form.storeActor(email);
        emailCell.height(25.0F);
        emailCell.growX();
        // A fixed 25 height plus growX makes the field a full-width strip, stopping 2.5 short of
        // the right edge.
        emailCell.padRight(2.5F);
        this.emailField = email;
        form.row();

        TextButton send = new KTextButton("SEND PASSWORD RECOVERY EMAIL", skinHolder.getDefaultSkin(), "default");
        Cell sendCell = form.storeActor(send);
        // The button is inset 18 on each side. Its label wraps, so the long caption breaks over
        // lines instead of forcing the form wider than the scroll pane.
        sendCell.pad(2.5F, 18.0F, 0.0F, 18.0F);
        send.getLabel().setWrap(true);
        sendCell.growX();
        this.sendButton = send;
        form.row();

        // empty filler label
        form.storeActor(new Label("", skinHolder.getDefaultSkin(), "default")).height(160.0F);

        // Added last, the image is the stack's top layer. Images are touchable by default, so once
        // shown it catches input meant for the form beneath.
        Image image = new Image(this.background);
        layers.storeActor(image);
        // 0.5F and false match LoginScreen's dimmer, while OverlayScreen passes true to setVisible.
        image.getColor().a = 0.5F;
        image.setVisible(false);
        this.dimmer = image;

        root.pack();
        this.stage = root;
    }

    public final TextButton getBackButton() {
        return this.backButton;
    }

    public final TextField getEmailField() {
        return this.emailField;
    }

    public final TextButton getSendButton() {
        return this.sendButton;
    }

    public final KTableWidget getStage() {
        return this.stage;
    }

    /**
     * The dimmer starts hidden, so a caller must call setVisible(true) to darken and block the
     * form and setVisible(false) to restore it.
     */
    public final Image getDimmer() {
        return this.dimmer;
    }
}
