package net.pelvevan.pazaak.screens;

/**
 * Builds the title screen: the title words image above a column of PLAY, SIDE DECK, RULES,
 * SETTINGS and CREDITS buttons. Each is kept in a final field for its getter.
 */
public final class TitleScreen {
    private final c.a.b.v.a.k.n skin;
    private final c.a.b.v.a.l.f_2 titleWordsDrawable;
    private final c.a.b.v.a.k.f_2 titleImage;
    private final c.a.b.v.a.k.s playButton;
    private final c.a.b.v.a.k.s sideDeckButton;
    private final c.a.b.v.a.k.s rulesButton;
    private final c.a.b.v.a.k.s settingsButton;
    private final c.a.b.v.a.k.s creditsButton;
    private final h.i.e_2 stage;

    public TitleScreen() {
        skin = h.i.i_2.c.a();
        titleWordsDrawable = skin.j(UiTexture.TITLE_WORDS.getValue());

        h.i.e_2 root = new h.i.e_2(h.i.i_2.c.a());
        h.i.j_2.a.h(root);
        root.Y0(true);
        root.g1().j().h();

        //region Title image
        c.a.b.v.a.k.f_2 titleImageImg = new c.a.b.v.a.k.f_2(titleWordsDrawable);
        c.a.b.v.a.k.c_2 titleImageCell = (c.a.b.v.a.k.c_2) root.h(titleImageImg);
        titleImageCell.n(64.0f);
        titleImageCell.v(9.0f);
        titleImageCell.w(9.0f);
        titleImage = titleImageImg;

        root.v1();
        //endregion

        //region Main menu options
        c.a.b.v.a.k.s play = new h.i.f_2("PLAY", h.i.i_2.c.a(), "default");
        ((c.a.b.v.a.k.c_2) root.h(play)).s(80.0f / 3.0f, 18.0f, 0.0f, 18.0f);
        // The first value on the line above, 80 / 3 ≈ 26.67, sets PLAY apart from the buttons
        // below, which use 10. The remaining three values match.
        play.I1().O0(true);
        playButton = play;

        root.v1();

        // SIDE DECK, RULES, SETTINGS and CREDITS share identical values (10, 18, 0, 18). Change
        // them together to keep the column uniform.
        c.a.b.v.a.k.s sideDeck = new h.i.f_2("SIDE DECK", h.i.i_2.c.a(), "default");
        ((c.a.b.v.a.k.c_2) root.h(sideDeck)).s(10.0f, 18.0f, 0.0f, 18.0f);
        sideDeck.I1().O0(true);
        sideDeckButton = sideDeck;

        root.v1();

        c.a.b.v.a.k.s rules = new h.i.f_2("RULES", h.i.i_2.c.a(), "default");
        ((c.a.b.v.a.k.c_2) root.h(rules)).s(10.0f, 18.0f, 0.0f, 18.0f);
        rules.I1().O0(true);
        rulesButton = rules;

        root.v1();

        c.a.b.v.a.k.s settings = new h.i.f_2("SETTINGS", h.i.i_2.c.a(), "default");
        ((c.a.b.v.a.k.c_2) root.h(settings)).s(10.0f, 18.0f, 0.0f, 18.0f);
        settings.I1().O0(true);
        settingsButton = settings;

        root.v1();

        c.a.b.v.a.k.s credits = new h.i.f_2("CREDITS", h.i.i_2.c.a(), "default");
        ((c.a.b.v.a.k.c_2) root.h(credits)).s(10.0f, 18.0f, 0.0f, 18.0f);
        credits.I1().O0(true);
        creditsButton = credits;
        //endregion


        root.X0();
        stage = root;
    }

    public final c.a.b.v.a.k.s getCreditsButton() {
        return creditsButton;
    }

    public final c.a.b.v.a.k.s getPlayButton() {
        return playButton;
    }

    public final c.a.b.v.a.k.s getRulesButton() {
        return rulesButton;
    }

    public final c.a.b.v.a.k.s getSettingsButton() {
        return settingsButton;
    }

    public final c.a.b.v.a.k.s getSideDeckButton() {
        return sideDeckButton;
    }

    public final h.i.e_2 getStage() {
        return stage;
    }

    public final c.a.b.v.a.k.f_2 getTitleImage() {
        return titleImage;
    }
}
