/*
 * Builds an account-creation form as a scene2d widget tree in its constructor. Getters expose the
 * input fields, the buttons, an overlay image and the root table, so other code can attach
 * listeners and read what was typed. The root holds a two-layer stack. The bottom layer is a
 * top-aligned table with a back arrow, a heading and a scroll pane holding email, password and
 * confirm-password fields plus a create button. The top layer is a half-transparent black image,
 * hidden at start, that spans the whole form. The layout is computed once by root.pack() at the
 * end of the constructor.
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
import ktx.scene2d.scene2d;
import ktx.scene2d.Scene2DSkin;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

public final class AccountCreationScreen {
    private final PazaakGame game;
    private final Texture blackSquareTexture;

    private final TextField emailField;
    private final TextField passwordField;
    private final TextField confirmPasswordField;
    private final TextButton createAccountButton;
    private final Image backgroundIcon;
    private final TextButton backButton;
    private final KTableWidget stage;

    public AccountCreationScreen(final PazaakGame game) {
        this.game = game;
        // The texture is fetched before any widget is built because the overlay image created near
        // the end of the constructor draws it.
        blackSquareTexture = game.getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());

        KTableWidget root = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        // Every screen in this package passes its root through ktx's top-level scene2d builder as
        // its first step.
        scene2d.INSTANCE.storeActor(root);
        root.setFillParent(true);

        //region Background
        KStack row = new KStack();
        // grow() lets the stack's cell take all free space in both directions, so both stack
        // layers span the whole root.
        root.storeActor(row).grow();

        KTableWidget content = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        // Stored first, so the form is the bottom layer; the background image stored into the same
        // stack later is drawn above it.
        row.storeActor(content);
        // 2 = top alignment
        content.align(Align.top);

        //region Back button
        KTextButton backArrow = new KTextButton("<", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        // The table's storeActor returns the Cell, and the padding, size and alignment below are
        // set on that cell, not on the button.
        Cell backArrowCell = content.storeActor(backArrow);
        backArrow.getLabel().setWrap(true);
        // pad takes top, left, bottom, right, so this gives 2.5 above and to the left and nothing
        // on the other two sides.
        backArrowCell.pad(2.5f, 2.5f, 0.0f, 0.0f);
        backArrowCell.fill();
        // The arrow's column is fixed at 30 wide, and fill() above stretches the button to cover
        // that whole cell.
        backArrowCell.width(30.0f);
        // 10 = top-left alignment
        backArrowCell.align(Align.topLeft);
        backArrow.align(Align.top);
        backButton = backArrow;

        // Ending the row here puts the header table on its own row under the arrow instead of
        // beside it.
        content.row();
        //endregion


        KTableWidget header = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        // The header cell grows to take all the space left below the arrow row.
        content.storeActor(header).grow();
        header.align(Align.top);

        //region Account creation label
        Label accountCreationLabel = new Label("ACCOUNT CREATION",
                Scene2DSkin.INSTANCE.getDefaultSkin(), CardBorderType.SCREEN_HEADING.name());
        // The label style is looked up by the enum constant's name, so the skin must define a
        // label style under that exact name.
        Cell accountCreationCell = header.storeActor(accountCreationLabel);
        accountCreationCell.growX();
        accountCreationCell.pad(2.5f, 4.5f, 0.0f, 4.5f);
        // 1 = centered
        accountCreationLabel.setAlignment(Align.center);
        // Wrapping inside a growX cell makes a narrow screen break the heading onto more lines
        // instead of widening the table.
        accountCreationLabel.setWrap(true);

        header.row();
        //endregion

        //region Form
        KScrollPane form = new KScrollPane(Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell formCell = header.storeActor(form);
        formCell.grow();
        formCell.padTop(2.5f);
        // The scroll bars stay drawn even when the pane is not being scrolled.
        form.setFadeScrollBars(false);

        KTableWidget formGroup = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        // The scroll pane holds one widget, so formGroup becomes its entire content and scrolls
        // when it is taller than the pane.
        form.storeActor(formGroup);
        formGroup.align(Align.top);

        //region Email field
        Label emailLabel = new Label("Email:", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell emailLabelCell = formGroup.storeActor(emailLabel);
        emailLabel.setWrap(true);
        emailLabelCell.growX();

        formGroup.row();

        TextField emailFieldWidget = new TextField("", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell emailFieldCell = formGroup.storeActor(emailFieldWidget);
        // 25 * 1.0 gives a fixed field height of 25.
        emailFieldCell.height(25.0f * 1.0f);
        emailFieldCell.growX();
        emailFieldCell.padRight(2.5f);
        emailField = emailFieldWidget;
        //endregion

        formGroup.row();

        //region Password field
        Label passwordLabel = new Label("Password (at least 6 chars):",
                Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell passwordLabelCell = formGroup.storeActor(passwordLabel);
        passwordLabel.setWrap(true);
        passwordLabelCell.growX();

        formGroup.row();

        TextField passwordFieldWidget = new TextField("", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell passwordFieldCell = formGroup.storeActor(passwordFieldWidget);
        // Password mode only changes how the text is drawn, one '*' per character; the field's
        // text itself stays as typed.
        passwordFieldWidget.setPasswordMode(true);
        passwordFieldWidget.setPasswordCharacter('*');
        passwordFieldCell.height(25.0f * 1.0f);
        passwordFieldCell.growX();
        passwordFieldCell.padRight(2.5f);
        passwordField = passwordFieldWidget;
        //endregion

        formGroup.row();

        //region Confirm password field
        Label confirmLabel = new Label("Confirm password:",
                Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell confirmLabelCell = formGroup.storeActor(confirmLabel);
        confirmLabel.setWrap(true);
        confirmLabelCell.growX();

        formGroup.row();

        TextField confirmPasswordWidget = new TextField("", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell confirmPasswordCell = formGroup.storeActor(confirmPasswordWidget);
        confirmPasswordWidget.setPasswordMode(true);
        confirmPasswordWidget.setPasswordCharacter('*');
        confirmPasswordCell.height(25.0f * 1.0f);
        confirmPasswordCell.growX();
        confirmPasswordCell.padRight(2.5f);
        confirmPasswordField = confirmPasswordWidget;
        //endregion

        formGroup.row();

        //region Create account button
        TextButton createAccount = new KTextButton(
                "CREATE ACCOUNT", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell createAccountCell = formGroup.storeActor(createAccount);
        // Padding of 2.5 on top and 18 on each side makes the button narrower than the fields
        // above it, which have only 2.5 of right padding.
        createAccountCell.pad(2.5f, 18.0f, 0.0f, 18.0f);
        createAccount.getLabel().setWrap(true);
        createAccountCell.growX();
        createAccountButton = createAccount;

        // The last row holds an empty label of height 32 * 5 = 160, adding that much blank
        // scrollable space below the button.
        formGroup.row();
        //endregion

        formGroup.storeActor(new Label("", Scene2DSkin.INSTANCE.getDefaultSkin(), "default")).height(32.0f * 5.0f);
        //endregion


        Image backgroundImg = new Image(blackSquareTexture);
        row.storeActor(backgroundImg);
        // 32 / 64 = 0.5 alpha, so the black square half-darkens whatever lies beneath it.
        backgroundImg.getColor().a = 32.0f / 64.0f;
        // The overlay starts hidden; getBackgroundIcon hands it out so its visibility can be
        // changed.
        backgroundImg.setVisible(false);
        backgroundIcon = backgroundImg;
        //endregion


        root.pack();
        // pack() has just sized the root to its preferred size. Because setFillParent(true) was
        // set, the root is also resized to its parent once it is placed in one.
        stage = root;
    }

    public final TextButton getBackButton() {
        return backButton;
    }

    public final TextButton getCreateAccountButton() {
        return createAccountButton;
    }

    public final TextField getEmailField() {
        return emailField;
    }

    public final TextField getConfirmPasswordField() {
        return confirmPasswordField;
    }

    public final TextField getPasswordField() {
        return passwordField;
    }

    /**
     * Despite the name, this returns the root table built in the constructor, not a Stage.
     */
    public final KTableWidget getStage() {
        return stage;
    }

    public final Image getBackgroundIcon() {
        return backgroundIcon;
    }
}
