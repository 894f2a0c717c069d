/*
 * Builds the account-login screen as a scene2d tree of tables inside a stack. The stack's lower
 * layer holds a top back button, a heading, and a scroll pane wrapping a form with email and
 * masked password fields, recover and log-in buttons, and empty space below. The upper layer is a
 * half-transparent black image that starts hidden. Callers read the fields, listen on the buttons,
 * and show the dimmer through getDimmer to cover the form. The root table, returned by getStage,
 * is what goes into a stage.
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

public final class LoginScreen {

    private final PazaakGame game;
    private final Texture background;

    private final TextButton backButton;
    private final TextField emailField;
    private final TextField passwordField;
    private final TextButton recoverButton;
    private final TextButton loginButton;
    private final Image dimmer;
    private final KTableWidget stage;

    public LoginScreen(PazaakGame game) {
        this.game = game;
        // The black-square texture is fetched from the game's engine and is the source for the
        // dimmer image added later.
        this.background = game.getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());

        RootWidget widgets = scene2d.INSTANCE;
        Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;

        KTableWidget root = new KTableWidget(skinHolder.getDefaultSkin());
        widgets.storeActor(root);
        root.setFillParent(true);
        // A Stack gives every child its own full size and draws them in the order added. The
        // content table goes in first so the dimmer added at the end is drawn over it.
        KStack layers = new KStack();
        root.storeActor(layers).grow();

        KTableWidget content = new KTableWidget(skinHolder.getDefaultSkin());
        layers.storeActor(content);
        // Aligning to the top keeps the back button and heading at the top edge when the content
        // is shorter than the stack.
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
        // The enum constant's name is used as a skin style name, so the default skin must define a
        // Label style under that exact string, or the Label constructor fails.
        String headingStyle = CardBorderType.SCREEN_HEADING.name();
        Label heading = new Label("ACCOUNT LOGIN", skinHolder.getDefaultSkin(), headingStyle);
        Cell headingCell = header.storeActor(heading);
        headingCell.growX();
        headingCell.pad(2.5F, 4.5F, 0.0F, 4.5F);
        heading.setAlignment(Align.center);
        heading.setWrap(true);
        header.row();

        // The form is wrapped in a scroll pane so the fields and buttons can still be reached on
        // screens shorter than the form. The cell grows to take the rest of the header table's
        // height.
        KScrollPane scroll = new KScrollPane(skinHolder.getDefaultSkin(), "default");
        Cell scrollCell = header.storeActor(scroll);
        scrollCell.grow();
        scrollCell.padTop(2.5F);
        // Turning fading off keeps the scroll bars visible all the time instead of hiding them
        // when idle.
        scroll.setFadeScrollBars(false);

        KTableWidget form = new KTableWidget(skinHolder.getDefaultSkin());
        scroll.storeActor(form);
        form.align(Align.top);

        // email
        Label emailLabel = new Label("Email:", skinHolder.getDefaultSkin(), "default");
        Cell emailLabelCell = form.storeActor(emailLabel);
        emailLabel.setWrap(true);
        emailLabelCell.growX();
        form.row();
        // Fields start with empty text, and their fixed 25 height with growX makes each a
        // full-width strip, 2.5 short of the right edge.
        TextField email = new TextField("", skinHolder.getDefaultSkin(), "default");
        Cell emailCell = form.storeActor(email);
        emailCell.height(25.0F);
        emailCell.growX();
        emailCell.padRight(2.5F);
        this.emailField = email;
        form.row();

        // password, masked with '*'
        Label passwordLabel = new Label("Password:", skinHolder.getDefaultSkin(), "default");
        Cell passwordLabelCell = form.storeActor(passwordLabel);
        passwordLabel.setWrap(true);
        passwordLabelCell.growX();
        form.row();
        TextField password = new TextField("", skinHolder.getDefaultSkin(), "default");
        Cell passwordCell = form.storeActor(password);
        // In password mode the field shows one '*' for each character typed, while getText on
        // getPasswordField still returns the real text.
        password.setPasswordMode(true);
        password.setPasswordCharacter('*');
        passwordCell.height(25.0F);
        passwordCell.growX();
        passwordCell.padRight(2.5F);
        this.passwordField = password;
        form.row();

        TextButton recover = new KTextButton("RECOVER PASSWORD", skinHolder.getDefaultSkin(), "default");
        Cell recoverCell = form.storeActor(recover);
        // Both buttons are inset 18 on each side and sit 2.5 below the row above. The label wrap
        // lets long captions break onto two lines rather than widening the form.
        recoverCell.pad(2.5F, 18.0F, 0.0F, 18.0F);
        recover.getLabel().setWrap(true);
        recoverCell.growX();
        this.recoverButton = recover;
        form.row();

        TextButton login = new KTextButton("LOG IN", skinHolder.getDefaultSkin(), "default");
        Cell loginCell = form.storeActor(login);
        loginCell.pad(2.5F, 18.0F, 0.0F, 18.0F);
        login.getLabel().setWrap(true);
        loginCell.growX();
        this.loginButton = login;
        form.row();

        // empty filler label
        form.storeActor(new Label("", skinHolder.getDefaultSkin(), "default")).height(160.0F);

        // Added last, this image is the stack's top layer and covers the whole form. Images are
        // touchable by default, so once it is made visible it also takes taps before the buttons
        // and fields below it.
        Image image = new Image(this.background);
        layers.storeActor(image);
        // The 0.5F here matches OverlayScreen's dimmer. Here setVisible receives false, where
        // OverlayScreen passes true.
        image.getColor().a = 0.5F;
        image.setVisible(false);
        this.dimmer = image;

        // pack lays out the whole tree at its preferred size here, ahead of being placed in a
        // stage.
        root.pack();
        this.stage = root;
    }

    public final TextButton getBackButton() {
        return this.backButton;
    }

    public final TextField getEmailField() {
        return this.emailField;
    }

    public final TextButton getLoginButton() {
        return this.loginButton;
    }

    public final TextField getPasswordField() {
        return this.passwordField;
    }

    public final TextButton getRecoverButton() {
        return this.recoverButton;
    }

    public final KTableWidget getStage() {
        return this.stage;
    }

    /**
     * The dimmer starts hidden, so a caller has to call setVisible(true) on it to darken the form
     * and block input to it, and setVisible(false) to show the form again.
     */
    public final Image getDimmer() {
        return this.dimmer;
    }
}
