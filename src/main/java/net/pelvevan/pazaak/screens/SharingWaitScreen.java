package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Exposes only the stage. The message and the animation cannot be reached from outside.
 */
public final class SharingWaitScreen {

    private final TextureAtlas atlas;

    private final h.i.e_2 stage;

    public SharingWaitScreen(TextureAtlas atlas) {
        this.atlas = atlas;

        h.i.h_2 widgets = h.i.j_2.a;
        h.i.i_2 skinHolder = h.i.i_2.c;

        h.i.e_2 root = new h.i.e_2(skinHolder.a());
        widgets.h(root);
        root.Y0(true);
        // This chain, g1().j().h(), differs from the g1().l() used by the overlay and recovery
        // roots.
        root.g1().j().h();

        c.a.b.v.a.k.i_2 message = new c.a.b.v.a.k.i_2("Please wait for the sharing menu.", skinHolder.a(), "default");
        root.h(message);
        message.I0(1);
        message.O0(true);
        root.v1();

        // loading animation
        Array<TextureAtlas.AtlasRegion> frames = atlas.findRegions(UiTexture.LOADING_ANIM.getValue());
        // The animation size 35.0F matches both 35.0F values on its cell. Keep all three equal.
        RegionAnimation animation = new RegionAnimation(frames);
        ((c.a.b.v.a.k.c_2) root.h(new AnimatedActor(animation, 35.0F))).n(35.0F).C(35.0F);
        root.v1();

        root.X0();
        this.stage = root;
    }

    public final h.i.e_2 getStage() {
        return this.stage;
    }
}
