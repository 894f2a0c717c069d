package net.pelvevan.pazaak.screens;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * Builds the account login widget tree once, in the constructor, and hands out its pieces through
 * getters. Every field is final, so an instance keeps the same widgets for its whole life.
 */
public final class LoginScreen {

    private final PazaakGame game;
    private final c.a.b.s.m background;

    private final c.a.b.v.a.k.s backButton;
    private final c.a.b.v.a.k.t emailField;
    private final c.a.b.v.a.k.t passwordField;
    private final c.a.b.v.a.k.s recoverButton;
    private final c.a.b.v.a.k.s loginButton;
    private final c.a.b.v.a.k.f_2 dimmer;
    private final h.i.e_2 stage;

    public LoginScreen(PazaakGame game) {
        this.game = game;
        // The dimmer image added at the end of the constructor is built from this black square
        // texture.
        this.background = game.getEngine().getTexture(SquareTexture.BLACK_SQUARE.getTextureRef());

        // Every screen in this package starts from these same two shared static instances.
        h.i.h_2 widgets = h.i.j_2.a;
        h.i.i_2 skinHolder = h.i.i_2.c;

        h.i.e_2 root = new h.i.e_2(skinHolder.a());
        widgets.h(root);
        root.Y0(true);
        // Content goes into layers first and the dimmer image goes in last. Keep that order when
        // adding children.
        h.i.c_2 layers = new h.i.c_2();
        ((c.a.b.v.a.k.c_2) root.h(layers)).l();

        h.i.e_2 content = new h.i.e_2(skinHolder.a());
        layers.h(content);
        content.b1(2);

        // back button
        c.a.b.v.a.k.s back = new h.i.f_2("<", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 backCell = (c.a.b.v.a.k.c_2) content.h(back);
        back.I1().O0(true);
        backCell.s(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.i();
        backCell.C(30.0F);
        backCell.a(10);
        this.backButton = back;
        content.v1();

        // heading
        h.i.e_2 header = new h.i.e_2(skinHolder.a());
        ((c.a.b.v.a.k.c_2) content.h(header)).l();
        header.b1(2);
        // The style is the enum constant's name(), so renaming SCREEN_HEADING changes the style
        // string passed to the heading label.
        String headingStyle = CardBorderType.SCREEN_HEADING.name();
        c.a.b.v.a.k.i_2 heading = new c.a.b.v.a.k.i_2("ACCOUNT LOGIN", skinHolder.a(), headingStyle);
        c.a.b.v.a.k.c_2 headingCell = (c.a.b.v.a.k.c_2) header.h(heading);
        headingCell.m();
        headingCell.s(2.5F, 4.5F, 0.0F, 4.5F);
        heading.I0(1);
        heading.O0(true);
        header.v1();

        h.i.b_2 scroll = new h.i.b_2(skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 scrollCell = (c.a.b.v.a.k.c_2) header.h(scroll);
        scrollCell.l();
        scrollCell.x(2.5F);
        scroll.n1(false);

        h.i.e_2 form = new h.i.e_2(skinHolder.a());
        scroll.h(form);
        form.b1(2);

        // email
        c.a.b.v.a.k.i_2 emailLabel = new c.a.b.v.a.k.i_2("Email:", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 emailLabelCell = (c.a.b.v.a.k.c_2) form.h(emailLabel);
        emailLabel.O0(true);
        emailLabelCell.m();
        form.v1();
        // Both text fields start out holding an empty string.
        c.a.b.v.a.k.t email = new c.a.b.v.a.k.t("", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 emailCell = (c.a.b.v.a.k.c_2) form.h(email);
        emailCell.n(25.0F);
        emailCell.m();
        emailCell.w(2.5F);
        this.emailField = email;
        form.v1();

        // password, masked with '*'
        c.a.b.v.a.k.i_2 passwordLabel = new c.a.b.v.a.k.i_2("Password:", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 passwordLabelCell = (c.a.b.v.a.k.c_2) form.h(passwordLabel);
        passwordLabel.O0(true);
        passwordLabelCell.m();
        form.v1();
        c.a.b.v.a.k.t password = new c.a.b.v.a.k.t("", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 passwordCell = (c.a.b.v.a.k.c_2) form.h(password);
        password.e1(true);
        password.d1('*');
        passwordCell.n(25.0F);
        passwordCell.m();
        passwordCell.w(2.5F);
        this.passwordField = password;
        form.v1();

        // The recover and login cells take the same four values (2.5F, 18.0F, 0.0F, 18.0F). Change
        // them together so the two rows stay matched.
        c.a.b.v.a.k.s recover = new h.i.f_2("RECOVER PASSWORD", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 recoverCell = (c.a.b.v.a.k.c_2) form.h(recover);
        recoverCell.s(2.5F, 18.0F, 0.0F, 18.0F);
        recover.I1().O0(true);
        recoverCell.m();
        this.recoverButton = recover;
        form.v1();

        c.a.b.v.a.k.s login = new h.i.f_2("LOG IN", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 loginCell = (c.a.b.v.a.k.c_2) form.h(login);
        loginCell.s(2.5F, 18.0F, 0.0F, 18.0F);
        login.I1().O0(true);
        loginCell.m();
        this.loginButton = login;
        form.v1();

        // empty filler label
        ((c.a.b.v.a.k.c_2) form.h(new c.a.b.v.a.k.i_2("", skinHolder.a(), "default"))).n(160.0F);

        c.a.b.v.a.k.f_2 image = new c.a.b.v.a.k.f_2(this.background);
        layers.h(image);
        // The 0.5F here matches OverlayScreen's dimmer. Here u0 receives false, where
        // OverlayScreen passes true.
        image.A().M = 0.5F;
        image.u0(false);
        this.dimmer = image;

        // This runs as the last step, after every child including the dimmer has been added, and
        // before root is stored as the stage.
        root.X0();
        this.stage = root;
    }

    public final c.a.b.v.a.k.s getBackButton() {
        return this.backButton;
    }

    public final c.a.b.v.a.k.t getEmailField() {
        return this.emailField;
    }

    public final c.a.b.v.a.k.s getLoginButton() {
        return this.loginButton;
    }

    public final c.a.b.v.a.k.t getPasswordField() {
        return this.passwordField;
    }

    public final c.a.b.v.a.k.s getRecoverButton() {
        return this.recoverButton;
    }

    public final h.i.e_2 getStage() {
        return this.stage;
    }

    public final c.a.b.v.a.k.f_2 getDimmer() {
        return this.dimmer;
    }
}
