package net.pelvevan.pazaak.screens;

/**
 * A fixed message screen with only a back button. It takes no game and no atlas.
 */
public final class GameNotFoundScreen {

    private final c.a.b.v.a.k.s backButton;
    private final h.i.e_2 stage;

    public GameNotFoundScreen() {
        h.i.h_2 widgets = h.i.j_2.a;
        h.i.i_2 skinHolder = h.i.i_2.c;

        h.i.e_2 root = new h.i.e_2(skinHolder.a());
        widgets.h(root);
        root.Y0(true);

        // back button
        c.a.b.v.a.k.s back = new h.i.f_2("<", skinHolder.a(), "default");
        // The back cell uses the same values as the other screens' back buttons. Keep them in
        // step.
        c.a.b.v.a.k.c_2 backCell = (c.a.b.v.a.k.c_2) root.h(back);
        back.I1().O0(true);
        backCell.s(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.i();
        backCell.C(30.0F);
        backCell.a(10);
        this.backButton = back;
        root.v1();

        h.i.e_2 content = new h.i.e_2(skinHolder.a());
        ((c.a.b.v.a.k.c_2) root.h(content)).l();
        c.a.b.v.a.k.i_2 message = new c.a.b.v.a.k.i_2("The game you attempted to join does not exist.", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 messageCell = (c.a.b.v.a.k.c_2) content.h(message);
        messageCell.m();
        // This uses the same 0.0F, 2.0F, 0.0F, 2.0F as GameFullScreen's message.
        messageCell.s(0.0F, 2.0F, 0.0F, 2.0F);
        message.I0(1);
        message.O0(true);

        this.stage = root;
    }

    public final c.a.b.v.a.k.s getBackButton() {
        return this.backButton;
    }

    public final h.i.e_2 getStage() {
        return this.stage;
    }
}
