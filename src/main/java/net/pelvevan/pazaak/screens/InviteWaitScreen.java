package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Shows a waiting message, a loading animation and a button for creating a new invite. The atlas
 * must contain the loading animation regions.
 */
public final class InviteWaitScreen {

    private final TextureAtlas atlas;

    private final c.a.b.v.a.k.s backButton;
    private final c.a.b.v.a.k.s createInviteButton;
    private final h.i.e_2 stage;

    public InviteWaitScreen(TextureAtlas atlas) {
        this.atlas = atlas;

        h.i.h_2 widgets = h.i.j_2.a;
        h.i.i_2 skinHolder = h.i.i_2.c;

        h.i.e_2 root = new h.i.e_2(skinHolder.a());
        widgets.h(root);
        root.Y0(true);

        // back button
        c.a.b.v.a.k.s back = new h.i.f_2("<", skinHolder.a(), "default");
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
        c.a.b.v.a.k.i_2 message = new c.a.b.v.a.k.i_2("Waiting for opponent to join using shared link.", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 messageCell = (c.a.b.v.a.k.c_2) content.h(message);
        message.I0(1);
        message.O0(true);
        messageCell.m();
        content.v1();

        // loading animation
        Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions(UiTexture.LOADING_ANIM.getValue());
        // The 35.0F given to AnimatedActor matches the two 35.0F values on its cell. Keep all
        // three equal.
        RegionAnimation animation = new RegionAnimation(frames);
        ((c.a.b.v.a.k.c_2) content.h(new AnimatedActor(animation, 35.0F))).n(35.0F).C(35.0F);
        content.v1();

        c.a.b.v.a.k.s createInvite = new h.i.f_2("CREATE NEW INVITE", skinHolder.a(), "default");
        c.a.b.v.a.k.c_2 createInviteCell = (c.a.b.v.a.k.c_2) content.h(createInvite);
        // The first value is 10.0F rather than the 2.5F the form buttons use, with the same 18.0F
        // on both sides.
        createInviteCell.s(10.0F, 18.0F, 0.0F, 18.0F);
        createInvite.I1().O0(true);
        createInviteCell.m();
        this.createInviteButton = createInvite;

        root.X0();
        this.stage = root;
    }

    public final c.a.b.v.a.k.s getBackButton() {
        return this.backButton;
    }

    public final c.a.b.v.a.k.s getCreateInviteButton() {
        return this.createInviteButton;
    }

    public final h.i.e_2 getStage() {
        return this.stage;
    }
}
