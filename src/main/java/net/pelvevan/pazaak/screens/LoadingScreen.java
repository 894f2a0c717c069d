package net.pelvevan.pazaak.screens;

/**
 * Builds one row holding the loading bar image and a "Loading" widget. The bar image is kept in a
 * field so other code can reach it through getLoadingBar.
 */
public final class LoadingScreen {
    private c.a.b.v.a.k.f_2 loadingBar;
    private final h.i.e_2 stage;

    public LoadingScreen() {
        h.i.e_2 root = new h.i.e_2(h.i.i_2.c.a());
        h.i.j_2.a.h(root);
        root.g1().m();
        root.Y0(true);

        //region Loading label
        h.i.c_2 barRow = new h.i.c_2();
        ((c.a.b.v.a.k.c_2) root.h(barRow)).v(7.0f).w(7.0f).u(7.0f);

        c.a.b.v.a.k.f_2 loadingBarImg = new c.a.b.v.a.k.f_2(h.i.i_2.c.a()
                .j(UiTexture.CYAN_BG_TRANSPARENT.getValue()));
        barRow.h(loadingBarImg);
        loadingBarImg.p0(0.0f);
        loadingBar = loadingBarImg;

        // The style key is "LOADING_BAR", taken from the enum constant's name().
        barRow.h(new h.i.f_2("Loading", h.i.i_2.c.a(), ButtonStyle.LOADING_BAR.name()));
        //endregion


        root.X0();
        stage = root;
    }

    public final c.a.b.v.a.k.f_2 getLoadingBar() {
        return loadingBar;
    }

    public final h.i.e_2 getStage() {
        return stage;
    }
}
