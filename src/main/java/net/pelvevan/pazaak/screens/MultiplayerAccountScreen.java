/*
 * Builds the multiplayer-account menu: a top-left back arrow, a centered heading and two stacked
 * choices, create account and login. Getters return the three buttons and the root table.
 * Everything is laid out in the constructor and packed once before the root is stored, and the
 * class keeps no other state.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;

public final class MultiplayerAccountScreen {
    private final TextButton backButton;
    private final TextButton createAccountButton;
    private final TextButton loginButton;
    private final KTableWidget stage;

    public MultiplayerAccountScreen() {
        KTableWidget root = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        scene2d.INSTANCE.storeActor(root);
        root.setFillParent(true);

        //region Back button
        TextButton backArrow = new KTextButton("<", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell backArrowCell = root.storeActor(backArrow);
        backArrow.getLabel().setWrap(true);
        // Padding order is top, left, bottom, right: 2.5 from the top and left edges only.
        backArrowCell.pad(2.5f, 2.5f, 0.0f, 0.0f);
        backArrowCell.fill();
        // A fixed 30-wide column; fill() stretches the arrow over it.
        backArrowCell.width(30.0f);
        // 10 = top-left alignment
        backArrowCell.align(Align.topLeft);
        backButton = backArrow;

        // Ending the row puts the menu table beneath the arrow.
        root.row();
        //endregion


        //region Main menu
        //region Heading
        KTableWidget menu = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        root.storeActor(menu).grow();

        Label accountLabel = new Label("MULTIPLAYER ACCOUNT",
                Scene2DSkin.INSTANCE.getDefaultSkin(), CardBorderType.SCREEN_HEADING.name());
        // The heading's style comes from the enum constant's name, so the skin needs a label style
        // with that name.
        Cell accountLabelCell = menu.storeActor(accountLabel);
        accountLabelCell.growX();
        accountLabelCell.pad(0.0f, 4.5f, 0.0f, 4.5f);
        // 1 = centered
        accountLabel.setAlignment(Align.center);
        accountLabel.setWrap(true);

        menu.row();
        //endregion

        //region Account login options
        TextButton createAccount = new KTextButton(
                "CREATE ACCOUNT", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell createAccountCell = menu.storeActor(createAccount);
        createAccountCell.growX();
        // Padding of 2.5 on top and 18 on each side insets the first choice from the screen edges.
        createAccountCell.pad(2.5f, 18.0f, 0.0f, 18.0f);
        createAccount.getLabel().setWrap(true);
        createAccountButton = createAccount;

        menu.row();

        TextButton login = new KTextButton("LOGIN", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell loginCell = menu.storeActor(login);
        loginCell.growX();
        // The larger 10 top padding separates login from the create-account button; the side
        // insets match at 18.
        loginCell.pad(10.0f, 18.0f, 0.0f, 18.0f);
        login.getLabel().setWrap(true);
        loginButton = login;

        menu.row();
        //endregion
        //endregion


        root.pack();
        stage = root;
    }

    public final TextButton getBackButton() {
        return backButton;
    }

    public final TextButton getCreateAccountButton() {
        return createAccountButton;
    }

    public final TextButton getLoginButton() {
        return loginButton;
    }

    public final KTableWidget getStage() {
        // The root table, despite the getter's name.
        return stage;
    }
}
