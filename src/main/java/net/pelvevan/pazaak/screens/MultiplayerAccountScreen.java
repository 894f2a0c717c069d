package net.pelvevan.pazaak.screens;

/**
 * Builds the account choice screen: a back arrow, a "MULTIPLAYER ACCOUNT" heading, and CREATE
 * ACCOUNT and LOGIN buttons. Unlike the other menus it takes no game, so it loads no textures.
 */
public final class MultiplayerAccountScreen {
    private final c.a.b.v.a.k.s backButton;
    private final c.a.b.v.a.k.s createAccountButton;
    private final c.a.b.v.a.k.s loginButton;
    private final h.i.e_2 stage;

    public MultiplayerAccountScreen() {
        h.i.e_2 root = new h.i.e_2(h.i.i_2.c.a());
        h.i.j_2.a.h(root);
        root.Y0(true);

        //region Back button
        c.a.b.v.a.k.s backArrow = new h.i.f_2("<", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 backArrowCell = (c.a.b.v.a.k.c_2) root.h(backArrow);
        backArrow.I1().O0(true);
        backArrowCell.s(2.5f, 2.5f, 0.0f, 0.0f);
        backArrowCell.i();
        backArrowCell.C(30.0f);
        // 10 = top-left alignment
        backArrowCell.a(10);
        backButton = backArrow;

        root.v1();
        //endregion


        //region Main menu
        //region Heading
        h.i.e_2 menu = new h.i.e_2(h.i.i_2.c.a());
        ((c.a.b.v.a.k.c_2) root.h(menu)).l();

        // As with the other headings, the style key is the name() of SCREEN_HEADING.
        c.a.b.v.a.k.i_2 accountLabel = new c.a.b.v.a.k.i_2("MULTIPLAYER ACCOUNT",
                h.i.i_2.c.a(), CardBorderType.SCREEN_HEADING.name());
        c.a.b.v.a.k.c_2 accountLabelCell = (c.a.b.v.a.k.c_2) menu.h(accountLabel);
        accountLabelCell.m();
        accountLabelCell.s(0.0f, 4.5f, 0.0f, 4.5f);
        // 1 = centered
        accountLabel.I0(1);
        accountLabel.O0(true);

        menu.v1();
        //endregion

        //region Account login options
        c.a.b.v.a.k.s createAccount = new h.i.f_2(
                "CREATE ACCOUNT", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 createAccountCell = (c.a.b.v.a.k.c_2) menu.h(createAccount);
        createAccountCell.m();
        // As in the main menu, the first option uses 2.5 where the one after it uses 10.
        createAccountCell.s(2.5f, 18.0f, 0.0f, 18.0f);
        createAccount.I1().O0(true);
        createAccountButton = createAccount;

        menu.v1();

        c.a.b.v.a.k.s login = new h.i.f_2("LOGIN", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 loginCell = (c.a.b.v.a.k.c_2) menu.h(login);
        loginCell.m();
        loginCell.s(10.0f, 18.0f, 0.0f, 18.0f);
        login.I1().O0(true);
        loginButton = login;

        menu.v1();
        //endregion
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

    public final c.a.b.v.a.k.s getLoginButton() {
        return loginButton;
    }

    public final h.i.e_2 getStage() {
        return stage;
    }
}
