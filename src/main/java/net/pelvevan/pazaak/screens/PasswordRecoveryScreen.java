package net.pelvevan.pazaak.screens;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * Same structure as LoginScreen, but with a single email field and one send button. The widgets
 * are created once and exposed through getters.
 */
public final class PasswordRecoveryScreen {

    private final PazaakGame game;
    private final c.a.b.s.m background;

    private final c.a.b.v.a.k.s backButton;
    private final c.a.b.v.a.k.t emailField;
    private final c.a.b.v.a.k.s sendButton;
    private final c.a.b.v.a.k.f_2 dimmer;
    private final h.i.e_2 stage;

    public PasswordRecoveryScreen(PazaakGame game) {
        this.game = game;
        this.background = game.getEngine().getTexture(SquareTexture.BLACK_SQUARE.getTextureRef());

        h.i.h_2 widgets = h.i.j_2.a;
        h.i.i_2 skinHolder = h.i.i_2.c;

        h.i.e_2 root = new h.i.e_2(skinHolder.a());
        widgets.h(root);
        root.Y0(true);
        // Unlike LoginScreen, this root also gets g1().l() before any child is added.
        root.g1().l();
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
        // The style string comes from the enum constant's name(), so a rename of SCREEN_HEADING
        // changes it.
        String headingStyle = CardBorderType.SCREEN_HEADING.name();
        c.a.b.v.a.k.i_2 heading = new c.a.b.v.a.k.i_2("PASSWORD RECOVERY", skinHolder.a(), headingStyle);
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
        c.a.b.v.a.k.i_2 emailLabel = new c.a.b.v.a.k.i_2("Email to recover password for:", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 emailLabelCell = (c.a.b.v.a.k.c_2) form.h(emailLabel);
        emailLabel.O0(true);
        emailLabelCell.m();
        form.v1();
        // The field starts out holding an empty string.
        c.a.b.v.a.k.t email = new c.a.b.v.a.k.t("", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 emailCell = (c.a.b.v.a.k.c_2) form.h(email);
        emailCell.n(25.0F);
        emailCell.m();
        emailCell.w(2.5F);
        this.emailField = email;
        form.v1();

        c.a.b.v.a.k.s send = new h.i.f_2("SEND PASSWORD RECOVERY EMAIL", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 sendCell = (c.a.b.v.a.k.c_2) form.h(send);
        // These are the same four values as the login screen's buttons. Keep them in step so the
        // forms look alike.
        sendCell.s(2.5F, 18.0F, 0.0F, 18.0F);
        send.I1().O0(true);
        sendCell.m();
        this.sendButton = send;
        form.v1();

        // empty filler label
        ((c.a.b.v.a.k.c_2) form.h(new c.a.b.v.a.k.i_2("", skinHolder.a(), "default"))).n(160.0F);

        c.a.b.v.a.k.f_2 image = new c.a.b.v.a.k.f_2(this.background);
        layers.h(image);
        // 0.5F and false match LoginScreen's dimmer, while OverlayScreen passes true to u0.
        image.A().M = 0.5F;
        image.u0(false);
        this.dimmer = image;

        // Called last, after the filler label and the dimmer are already in layers.
        root.X0();
        this.stage = root;
    }

    public final c.a.b.v.a.k.s getBackButton() {
        return this.backButton;
    }

    public final c.a.b.v.a.k.t getEmailField() {
        return this.emailField;
    }

    public final c.a.b.v.a.k.s getSendButton() {
        return this.sendButton;
    }

    public final h.i.e_2 getStage() {
        return this.stage;
    }

    public final c.a.b.v.a.k.f_2 getDimmer() {
        return this.dimmer;
    }
}
