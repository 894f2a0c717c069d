package net.pelvevan.pazaak.screens;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * Builds the account creation form: a back arrow, a heading, email, password and confirm password
 * fields, a CREATE ACCOUNT button, and a black background image beside the form. The class never
 * reads the fields' contents; callers get the widgets through the getters.
 */
public final class AccountCreationScreen {
    private final PazaakGame game;
    private final c.a.b.s.m blackSquareTexture;

    private final c.a.b.v.a.k.t emailField;
    private final c.a.b.v.a.k.t passwordField;
    private final c.a.b.v.a.k.t confirmPasswordField;
    private final c.a.b.v.a.k.s createAccountButton;
    private final c.a.b.v.a.k.f_2 backgroundIcon;
    private final c.a.b.v.a.k.s backButton;
    private final h.i.e_2 stage;

    public AccountCreationScreen(final PazaakGame game) {
        this.game = game;
        // Requires a non-null game, whose engine supplies the black square texture used for the
        // background image.
        blackSquareTexture = game.getEngine().t(SquareTexture.BLACK_SQUARE.getTextureRef());

        h.i.e_2 root = new h.i.e_2(h.i.i_2.c.a());
        h.i.j_2.a.h(root);
        root.Y0(true);

        //region Background
        h.i.c_2 row = new h.i.c_2();
        ((c.a.b.v.a.k.c_2) root.h(row)).l();

        h.i.e_2 content = new h.i.e_2(h.i.i_2.c.a());
        row.h(content);
        // 2 = top alignment
        content.b1(2);

        //region Back button
        h.i.f_2 backArrow = new h.i.f_2("<", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 backArrowCell = (c.a.b.v.a.k.c_2) content.h(backArrow);
        backArrow.I1().O0(true);
        backArrowCell.s(2.5f, 2.5f, 0.0f, 0.0f);
        backArrowCell.i();
        backArrowCell.C(30.0f);
        // 10 = top-left alignment
        backArrowCell.a(10);
        // Same value 2 that content, header and formGroup receive.
        backArrow.b1(2);
        backButton = backArrow;

        content.v1();
        //endregion


        h.i.e_2 header = new h.i.e_2(h.i.i_2.c.a());
        ((c.a.b.v.a.k.c_2) content.h(header)).l();
        header.b1(2);

        //region Account creation label
        c.a.b.v.a.k.i_2 accountCreationLabel = new c.a.b.v.a.k.i_2("ACCOUNT CREATION",
                h.i.i_2.c.a(), CardBorderType.SCREEN_HEADING.name());
        c.a.b.v.a.k.c_2 accountCreationCell = (c.a.b.v.a.k.c_2) header.h(accountCreationLabel);
        accountCreationCell.m();
        accountCreationCell.s(2.5f, 4.5f, 0.0f, 4.5f);
        // 1 = centered
        accountCreationLabel.I0(1);
        accountCreationLabel.O0(true);

        header.v1();
        //endregion

        //region Form
        h.i.b_2 form = new h.i.b_2(h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 formCell = (c.a.b.v.a.k.c_2) header.h(form);
        formCell.l();
        formCell.x(2.5f);
        form.n1(false);

        h.i.e_2 formGroup = new h.i.e_2(h.i.i_2.c.a());
        form.h(formGroup);
        formGroup.b1(2);

        //region Email field
        c.a.b.v.a.k.i_2 emailLabel = new c.a.b.v.a.k.i_2("Email:", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 emailLabelCell = (c.a.b.v.a.k.c_2) formGroup.h(emailLabel);
        emailLabel.O0(true);
        emailLabelCell.m();

        formGroup.v1();

        c.a.b.v.a.k.t emailFieldWidget = new c.a.b.v.a.k.t("", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 emailFieldCell = (c.a.b.v.a.k.c_2) formGroup.h(emailFieldWidget);
        // 25.0f * 1.0f is 25. All three text fields use the same value.
        emailFieldCell.n(25.0f * 1.0f);
        emailFieldCell.m();
        emailFieldCell.w(2.5f);
        emailField = emailFieldWidget;
        //endregion

        formGroup.v1();

        //region Password field
        c.a.b.v.a.k.i_2 passwordLabel = new c.a.b.v.a.k.i_2("Password (at least 6 chars):",
                h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 passwordLabelCell = (c.a.b.v.a.k.c_2) formGroup.h(passwordLabel);
        passwordLabel.O0(true);
        passwordLabelCell.m();

        formGroup.v1();

        c.a.b.v.a.k.t passwordFieldWidget = new c.a.b.v.a.k.t("", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 passwordFieldCell = (c.a.b.v.a.k.c_2) formGroup.h(passwordFieldWidget);
        // The password and confirm fields are set up identically, including the '*' character.
        // Keep them matching.
        passwordFieldWidget.e1(true);
        passwordFieldWidget.d1('*');
        passwordFieldCell.n(25.0f * 1.0f);
        passwordFieldCell.m();
        passwordFieldCell.w(2.5f);
        passwordField = passwordFieldWidget;
        //endregion

        formGroup.v1();

        //region Confirm password field
        c.a.b.v.a.k.i_2 confirmLabel = new c.a.b.v.a.k.i_2("Confirm password:",
                h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 confirmLabelCell = (c.a.b.v.a.k.c_2) formGroup.h(confirmLabel);
        confirmLabel.O0(true);
        confirmLabelCell.m();

        formGroup.v1();

        c.a.b.v.a.k.t confirmPasswordWidget = new c.a.b.v.a.k.t("", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 confirmPasswordCell = (c.a.b.v.a.k.c_2) formGroup.h(confirmPasswordWidget);
        confirmPasswordWidget.e1(true);
        confirmPasswordWidget.d1('*');
        confirmPasswordCell.n(25.0f * 1.0f);
        confirmPasswordCell.m();
        confirmPasswordCell.w(2.5f);
        confirmPasswordField = confirmPasswordWidget;
        //endregion

        formGroup.v1();

        //region Create account button
        c.a.b.v.a.k.s createAccount = new h.i.f_2(
                "CREATE ACCOUNT", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 createAccountCell = (c.a.b.v.a.k.c_2) formGroup.h(createAccount);
        createAccountCell.s(2.5f, 18.0f, 0.0f, 18.0f);
        createAccount.I1().O0(true);
        createAccountCell.m();
        createAccountButton = createAccount;

        // After this, an empty label with the value 32 * 5 = 160 is added last to formGroup. It
        // shows no text.
        formGroup.v1();
        //endregion

        ((c.a.b.v.a.k.c_2) formGroup.h(new c.a.b.v.a.k.i_2("", h.i.i_2.c.a(), "default"))).n(32.0f * 5.0f);
        //endregion


        c.a.b.v.a.k.f_2 backgroundImg = new c.a.b.v.a.k.f_2(blackSquareTexture);
        // Passed to row after content, so it comes second in row.
        row.h(backgroundImg);
        // 32 / 64 = 0.5, the same value the main menu icons use.
        backgroundImg.A().M = 32.0f / 64.0f;
        backgroundImg.u0(false);
        backgroundIcon = backgroundImg;
        //endregion


        root.X0();
        stage = root;
    }

    public final c.a.b.v.a.k.s getBackButton() {
        return backButton;
    }

    public final c.a.b.v.a.k.s getCreateAccountButton() {
        return createAccountButton;
    }

    public final c.a.b.v.a.k.t getEmailField() {
        return emailField;
    }

    public final c.a.b.v.a.k.t getConfirmPasswordField() {
        return confirmPasswordField;
    }

    public final c.a.b.v.a.k.t getPasswordField() {
        return passwordField;
    }

    public final h.i.e_2 getStage() {
        return stage;
    }

    public final c.a.b.v.a.k.f_2 getBackgroundIcon() {
        return backgroundIcon;
    }
}
