package net.pelvevan.pazaak.screens;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * Builds the game type menu: a back arrow, a "GAME TYPE" heading, and single player, invite and
 * matchmaking choices. Each widget is built once here, and every getter returns that same
 * instance.
 */
public final class MainMenuScreen {
    private final PazaakGame game;
    private final c.a.b.s.m squareTexture;

    private final c.a.b.v.a.k.s backButton;
    private final c.a.b.v.a.k.s inviteButton;
    private final c.a.b.v.a.k.f_2 inviteIcon;
    private final c.a.b.v.a.k.s singlePlayerButton;
    private final c.a.b.v.a.k.s matchmakingButton;
    private final c.a.b.v.a.k.f_2 matchmakingIcon;
    private final h.i.e_2 stage;

    public MainMenuScreen(final PazaakGame game) {
        this.game = game;
        // Requires a non-null game, since its engine is asked for the dark purple square texture.
        // Both icon images below share this one texture.
        squareTexture = game.getEngine().t(SquareTexture.DARK_PURPLE_SQUARE.getTextureRef());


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

        // The style key is the enum constant's name(), "SCREEN_HEADING", so renaming that constant
        // changes the key looked up.
        c.a.b.v.a.k.i_2 gameTypeLabel = new c.a.b.v.a.k.i_2("GAME TYPE", h.i.i_2.c.a(),
                CardBorderType.SCREEN_HEADING.name());
        c.a.b.v.a.k.c_2 gameTypeCell = (c.a.b.v.a.k.c_2) menu.h(gameTypeLabel);
        gameTypeCell.m();
        gameTypeCell.s(0.0f, 4.5f, 0.0f, 4.5f);
        // 1 = centered
        gameTypeLabel.I0(1);
        gameTypeLabel.O0(true);

        menu.v1();
        //endregion

        //region Play menu options
        c.a.b.v.a.k.s singlePlayer = new h.i.f_2("SINGLE PLAYER", h.i.i_2.c.a(), "default");
        c.a.b.v.a.k.c_2 singlePlayerCell = (c.a.b.v.a.k.c_2) menu.h(singlePlayer);
        singlePlayer.I1().O0(true);
        singlePlayerCell.m();
        // The first option takes 2.5 as its first value, where the rows after it take 10. The
        // other three values match across all options.
        singlePlayerCell.s(2.5f, 18.0f, 0.0f, 18.0f);
        singlePlayerButton = singlePlayer;

        menu.v1();

        // The invite and matchmaking rows are built the same way, a button followed by an icon
        // image. Keep the two in step when changing one.
        h.i.c_2 multiplayerRow = new h.i.c_2();
        c.a.b.v.a.k.c_2 multiplayerRowCell = (c.a.b.v.a.k.c_2) menu.h(multiplayerRow);
        multiplayerRowCell.m();
        multiplayerRowCell.s(10.0f, 18.0f, 0.0f, 18.0f);

        c.a.b.v.a.k.s invite = new h.i.f_2(
                "MULTIPLAYER (INVITE)", h.i.i_2.c.a(), "default");
        multiplayerRow.h(invite);
        invite.I1().O0(true);
        inviteButton = invite;

        c.a.b.v.a.k.f_2 inviteIconImg = new c.a.b.v.a.k.f_2(squareTexture);
        multiplayerRow.h(inviteIconImg);
        // Both icons set this field to 0.5.
        inviteIconImg.A().M = 0.5f;
        inviteIconImg.u0(false);
        inviteIcon = inviteIconImg;

        menu.v1();

        h.i.c_2 matchmakingRow = new h.i.c_2();
        c.a.b.v.a.k.c_2 matchmakingRowCell = (c.a.b.v.a.k.c_2) menu.h(matchmakingRow);
        matchmakingRowCell.m();
        matchmakingRowCell.s(10.0f, 18.0f, 0.0f, 18.0f);

        c.a.b.v.a.k.s matchmaking = new h.i.f_2(
                "MULTIPLAYER (MATCHMAKING)", h.i.i_2.c.a(), "default");
        matchmakingRow.h(matchmaking);
        matchmaking.I1().O0(true);
        matchmakingButton = matchmaking;

        c.a.b.v.a.k.f_2 matchmakingIconImg = new c.a.b.v.a.k.f_2(squareTexture);
        matchmakingRow.h(matchmakingIconImg);
        matchmakingIconImg.A().M = 0.5f;
        matchmakingIconImg.u0(false);
        matchmakingIcon = matchmakingIconImg;
        //endregion
        //endregion


        root.X0();
        stage = root;
    }

    public final c.a.b.v.a.k.s getBackButton() {
        return backButton;
    }

    public final c.a.b.v.a.k.f_2 getInviteIcon() {
        return inviteIcon;
    }

    public final c.a.b.v.a.k.s getInviteButton() {
        return inviteButton;
    }

    public final c.a.b.v.a.k.f_2 getMatchmakingIcon() {
        return matchmakingIcon;
    }

    public final c.a.b.v.a.k.s getMatchmakingButton() {
        return matchmakingButton;
    }

    public final c.a.b.v.a.k.s getSinglePlayerButton() {
        return singlePlayerButton;
    }

    public final h.i.e_2 getStage() {
        return stage;
    }
}
