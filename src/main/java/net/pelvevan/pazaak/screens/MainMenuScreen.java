/*
 * Builds the game-type menu as a scene2d table and exposes its buttons, two overlay images and the
 * root through getters. The root's first row holds a top-left back arrow. Its second row is a
 * growing menu table with a heading, a single-player button and two multiplayer rows. Each
 * multiplayer row is a stack in which a half-transparent dark-purple image, hidden at start, lies
 * over the button. The layout is packed once at the end of the constructor.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KStack;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

public final class MainMenuScreen {
    private final PazaakGame game;
    private final Texture squareTexture;

    private final TextButton backButton;
    private final TextButton inviteButton;
    private final Image inviteIcon;
    private final TextButton singlePlayerButton;
    private final TextButton matchmakingButton;
    private final Image matchmakingIcon;
    private final KTableWidget stage;

    public MainMenuScreen(final PazaakGame game) {
        this.game = game;
        // One texture is fetched here and shared by both overlay images.
        squareTexture = game.getEngine().get(SquareTexture.DARK_PURPLE_SQUARE.getTextureRef());


        KTableWidget root = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        scene2d.INSTANCE.storeActor(root);
        root.setFillParent(true);

        //region Back button
        TextButton backArrow = new KTextButton("<", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell backArrowCell = root.storeActor(backArrow);
        backArrow.getLabel().setWrap(true);
        // Padding order is top, left, bottom, right, so the arrow sits 2.5 in from the top-left
        // corner.
        backArrowCell.pad(2.5f, 2.5f, 0.0f, 0.0f);
        backArrowCell.fill();
        // Fixes the arrow's column at 30 wide; fill() stretches the button across that cell.
        backArrowCell.width(30.0f);
        // 10 = top-left alignment
        backArrowCell.align(Align.topLeft);
        backButton = backArrow;

        // Ending the row puts the menu table below the arrow rather than beside it.
        root.row();
        //endregion


        //region Main menu
        //region Heading
        KTableWidget menu = new KTableWidget(Scene2DSkin.INSTANCE.getDefaultSkin());
        // grow() gives the menu table all space left under the arrow row.
        root.storeActor(menu).grow();

        Label gameTypeLabel = new Label("GAME TYPE", Scene2DSkin.INSTANCE.getDefaultSkin(),
                CardBorderType.SCREEN_HEADING.name());
        Cell gameTypeCell = menu.storeActor(gameTypeLabel);
        gameTypeCell.growX();
        // Only the sides are padded, 4.5 each, so the heading sits directly under the arrow row.
        gameTypeCell.pad(0.0f, 4.5f, 0.0f, 4.5f);
        // 1 = centered
        gameTypeLabel.setAlignment(Align.center);
        gameTypeLabel.setWrap(true);

        menu.row();
        //endregion

        //region Play menu options
        TextButton singlePlayer = new KTextButton("SINGLE PLAYER", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        Cell singlePlayerCell = menu.storeActor(singlePlayer);
        singlePlayer.getLabel().setWrap(true);
        singlePlayerCell.growX();
        // 2.5 above and 18 on each side, which matches the side insets used by the multiplayer
        // rows below.
        singlePlayerCell.pad(2.5f, 18.0f, 0.0f, 18.0f);
        singlePlayerButton = singlePlayer;

        menu.row();

        KStack multiplayerRow = new KStack();
        Cell multiplayerRowCell = menu.storeActor(multiplayerRow);
        multiplayerRowCell.growX();
        // The 10 top padding spaces the multiplayer rows further apart than the 2.5 above the
        // single-player button.
        multiplayerRowCell.pad(10.0f, 18.0f, 0.0f, 18.0f);

        TextButton invite = new KTextButton(
                "MULTIPLAYER (INVITE)", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        // Stored before the icon, so the button is the stack's bottom layer.
        multiplayerRow.storeActor(invite);
        invite.getLabel().setWrap(true);
        inviteButton = invite;

        Image inviteIconImg = new Image(squareTexture);
        multiplayerRow.storeActor(inviteIconImg);
        // The square is drawn at 0.5 alpha over the button, so when shown it darkens that option
        // by half.
        inviteIconImg.getColor().a = 0.5f;
        // Starts hidden. When visible, it is the stack's topmost child, so scene2d hit detection
        // reaches it before the button.
        inviteIconImg.setVisible(false);
        inviteIcon = inviteIconImg;

        menu.row();

        KStack matchmakingRow = new KStack();
        Cell matchmakingRowCell = menu.storeActor(matchmakingRow);
        matchmakingRowCell.growX();
        // Uses the same 10 / 18 padding as the invite row, so both multiplayer options line up.
        matchmakingRowCell.pad(10.0f, 18.0f, 0.0f, 18.0f);

        TextButton matchmaking = new KTextButton(
                "MULTIPLAYER (MATCHMAKING)", Scene2DSkin.INSTANCE.getDefaultSkin(), "default");
        matchmakingRow.storeActor(matchmaking);
        matchmaking.getLabel().setWrap(true);
        matchmakingButton = matchmaking;

        Image matchmakingIconImg = new Image(squareTexture);
        matchmakingRow.storeActor(matchmakingIconImg);
        matchmakingIconImg.getColor().a = 0.5f;
        matchmakingIconImg.setVisible(false);
        // This overlay is set up the same way as the invite overlay and can be shown or hidden
        // independently of it.
        matchmakingIcon = matchmakingIconImg;
        //endregion
        //endregion


        root.pack();
        stage = root;
    }

    public final TextButton getBackButton() {
        return backButton;
    }

    public final Image getInviteIcon() {
        return inviteIcon;
    }

    public final TextButton getInviteButton() {
        return inviteButton;
    }

    public final Image getMatchmakingIcon() {
        return matchmakingIcon;
    }

    public final TextButton getMatchmakingButton() {
        return matchmakingButton;
    }

    public final TextButton getSinglePlayerButton() {
        return singlePlayerButton;
    }

    /**
     * Returns the root table, not a Stage, despite the name.
     */
    public final KTableWidget getStage() {
        return stage;
    }
}
