package net.pelvevan.pazaak.screens;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * A dimmer on its own root. Only the stage is exposed, so callers cannot reach the image directly.
 */
public final class OverlayScreen {

    private final PazaakGame game;
    private final c.a.b.s.m background;
    private final h.i.e_2 stage;

    public OverlayScreen(PazaakGame game) {
        this.game = game;
        this.background = game.getEngine().getTexture(SquareTexture.BLACK_SQUARE.getTextureRef());

        h.i.h_2 widgets = h.i.j_2.a;

        h.i.e_2 root = new h.i.e_2(h.i.i_2.c.a());
        widgets.h(root);
        root.Y0(true);
        root.g1().l();
        c.a.b.v.a.b_2 dimmer = new c.a.b.v.a.k.f_2(this.background);
        root.h(dimmer);
        dimmer.A().M = 0.5F;
        // true here, whereas the login and recovery dimmers pass false.
        dimmer.u0(true);
        this.stage = root;
    }

    public final h.i.e_2 getStage() {
        return this.stage;
    }
}
