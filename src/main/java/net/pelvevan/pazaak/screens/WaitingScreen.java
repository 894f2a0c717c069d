package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Screen which displays a waiting message and a loading animation.
 */
public final class WaitingScreen {
    private final TextureAtlas atlas;
    private final c.a.b.v.a.k.s backButton;
    private final h.i.e_2 root;

    public WaitingScreen(TextureAtlas atlas) {
        this.atlas = atlas;

        h.i.h_2 rootWidget = h.i.j_2.a;
        h.i.i_2 state = h.i.i_2.c;

        // Root.
        c.a.b.v.a.k.n skin = state.a();
        h.i.e_2 _root = new h.i.e_2(skin);
        // The root goes to the static h.i.j_2.a before any child is added, so building this screen
        // has an effect beyond the new object.
        rootWidget.h(_root);
        _root.Y0(true);

        // Header.
        skin = state.a();
        // This header block is the same, line for line, in JoinErrorScreen and RulesScreen. A
        // change here is not picked up by the others.
        c.a.b.v.a.k.s button = new h.i.f_2("<", skin, "default");
        c.a.b.v.a.k.c_2 buttonCell = (c.a.b.v.a.k.c_2) _root.h(button);
        c.a.b.v.a.k.i_2 buttonLabel = button.I1();
        buttonLabel.O0(true);
        buttonCell.s(2.5F, 2.5F, 0.0F, 0.0F);
        buttonCell.i();
        buttonCell.C(30.0F);
        buttonCell.a(10);
        this.backButton = button;
        _root.v1();

        // Progress text.
        skin = state.a();
        h.i.e_2 content = new h.i.e_2(skin);
        ((c.a.b.v.a.k.c_2) _root.h(content)).l();
        skin = state.a();
        c.a.b.v.a.k.i_2 message = new c.a.b.v.a.k.i_2("Waiting for another player to join.", skin, "default");
        c.a.b.v.a.k.c_2 messageCell = (c.a.b.v.a.k.c_2) content.h(message);
        message.I0(1);
        message.O0(true);
        messageCell.m();
        content.v1();

        // Loading animation.
        Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(SkinImage.LOADING_ANIM.getAtlasKey());
        RegionAnimation animation = new RegionAnimation(regions);
        ((c.a.b.v.a.k.c_2) content.h(new AnimatedActor(animation, 35.0F))).n(35.0F).C(35.0F);

        // Finish creation.
        _root.X0();
        this.root = _root;
    }

    /**
     * Returns the same instance on every call, since the field is final and set once in the
     * constructor.
     */
    public final c.a.b.v.a.k.s getBackButton() {
        return this.backButton;
    }

    public final h.i.e_2 getRoot() {
        return this.root;
    }
}
