/*
 * Builds the settings screen's scene2d widget tree once, in the constructor, and keeps the widgets
 * that outside code needs in final fields. A root table that fills its parent holds a top-left
 * back button in its first row and a growing content table in its second. The content table holds,
 * one row each, a heading, captioned music and sound-effect volume sliders, an account email
 * label, a log-out row, and privacy-policy and change-consent buttons. The getters hand out those
 * widgets and the root table, so reading slider values, setting the email text or attaching
 * listeners all happen outside this class.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KStack;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.scene2d;
import ktx.scene2d.Scene2DSkin;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.SquareTexture;

/**
 * A builder for the settings menu GUI.
 *
 * @property game A reference to the parent [PazaakGame] object.
 *
 * @constructor game A reference to the parent [PazaakGame] object.
 */
public final class SettingsMenu {
    private final PazaakGame game;
    private final Texture background;
    private final TextButton backButton;
    private final Slider musicVolumeSlider;
    private final Slider sfxVolumeSlider;
    private final Label accountEmailLabel;
    private final TextButton logOutButton;
    private final Image logOutBackground;
    private final TextButton privacyPolicyButton;
    private final TextButton changeConsentButton;

    private final KTableWidget layout;

    public SettingsMenu(PazaakGame game) {
        this.game = game;

        // The dark purple square texture comes from the game's engine and is reused below as the
        // overlay image on the log-out row.
        this.background = game.getEngine().get(SquareTexture.DARK_PURPLE_SQUARE.getTextureRef());

        RootWidget skin = scene2d.INSTANCE;
        Scene2DSkin widgetFactory = Scene2DSkin.INSTANCE;

        KTableWidget root = new KTableWidget(widgetFactory.getDefaultSkin());
        Actor rootActor = skin.storeActor(root);
        // Filling the parent makes the root table take the whole stage or group it is added to, so
        // the content's grow cells stretch with the screen rather than stopping at the packed
        // size.
        root.setFillParent(true);

        TextButton backButton = new KTextButton("<", widgetFactory.getDefaultSkin(), "default");
        Cell backCell = root.storeActor(backButton);

        Label backLabel = backButton.getLabel();
        backLabel.setWrap(true);
        // Cell.pad takes top, left, bottom and right, so the back button sits 2.5 units from the
        // top and left edges. With the fixed 30-unit width and topLeft alignment, it stays a small
        // corner button while the row below grows.
        backCell.pad(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.fill();
        backCell.width(30.0F);
        backCell.align(Align.topLeft);

        this.backButton = backButton;

        root.row();

        KTableWidget content = new KTableWidget(widgetFactory.getDefaultSkin());
        // grow() lets the content table take all the space left after the back-button row, both
        // across and down.
        root.storeActor(content).grow();

        // The heading's label style is looked up in the skin by the enum constant's name, so the
        // skin must define a label style called SCREEN_HEADING.
        Label heading = new Label("SETTINGS", widgetFactory.getDefaultSkin(), CardBorderType.SCREEN_HEADING.name());
        Cell headingCell = content.storeActor(heading);
        headingCell.growX();
        headingCell.pad(0.0F, 4.5F, 0.0F, 4.5F);
        heading.setAlignment(Align.center);
        heading.setWrap(true);

        content.row();

        Label musicLabel = new Label("Music volume:", widgetFactory.getDefaultSkin(), "default");
        Cell musicLabelCell = content.storeActor(musicLabel);
        musicLabel.setAlignment(Align.center);
        musicLabel.setWrap(true);
        musicLabelCell.growX();

        content.row();

        // A range of 0 to 1 in 0.01 steps gives 101 positions, for example 0.35 at just over a
        // third of the track. A new Slider starts at its minimum, so the current volume has to be
        // set by the caller.
        Slider musicVolumeSlider = new Slider(0.0F, 1.0F, 0.01F, false, widgetFactory.getDefaultSkin(), "default-horizontal");
        Cell musicVolumeCell = content.storeActor(musicVolumeSlider);
        musicVolumeCell.growX();
        musicVolumeCell.pad(0.0F, 4.5F, 0.0F, 4.5F);

        this.musicVolumeSlider = musicVolumeSlider;

        content.row();

        Label sfxLabel = new Label("Sound effects volume:", widgetFactory.getDefaultSkin(), "default");
        Cell sfxLabelCell = content.storeActor(sfxLabel);
        sfxLabel.setAlignment(Align.center);
        sfxLabel.setWrap(true);
        sfxLabelCell.growX();
        // A 10-unit top pad separates the sound-effects group from the music slider above it; the
        // email caption below uses the same gap.
        sfxLabelCell.padTop(10.0F);

        content.row();

        Slider sfxVolumeSlider = new Slider(0.0F, 1.0F, 0.01F, false, widgetFactory.getDefaultSkin(), "default-horizontal");
        Cell sfxVolumeCell = content.storeActor(sfxVolumeSlider);
        sfxVolumeCell.growX();
        sfxVolumeCell.pad(0.0F, 4.5F, 0.0F, 4.5F);

        this.sfxVolumeSlider = sfxVolumeSlider;

        content.row();

        Label emailCaption = new Label("Logged in account email:", widgetFactory.getDefaultSkin(), "default");
        Cell emailCaptionCell = content.storeActor(emailCaption);
        emailCaption.setAlignment(Align.center);
        emailCaption.setWrap(true);
        emailCaptionCell.growX();
        emailCaptionCell.padTop(10.0F);

        content.row();

        // This label is created with empty text; the address is filled in through
        // getAccountEmailLabel.
        Label accountEmailLabel = new Label("", widgetFactory.getDefaultSkin(), "default");
        Cell accountEmailCell = content.storeActor(accountEmailLabel);
        accountEmailLabel.setAlignment(Align.center);
        accountEmailLabel.setWrap(true);
        accountEmailCell.growX();

        this.accountEmailLabel = accountEmailLabel;

        content.row();

        Cell logOutRowCell;

        // A stack layers its children at the same size, so the log-out button and the image added
        // after it share one cell, with the later image drawn on top.
        KStack logOutRow = new KStack();
        logOutRowCell = content.storeActor(logOutRow);
        logOutRowCell.pad(0.0F, 18.0F, 0.0F, 18.0F);
        logOutRowCell.growX();

        TextButton logOutButton = new KTextButton("LOG OUT", widgetFactory.getDefaultSkin(), "default");
        Actor logOutButtonCell = logOutRow.storeActor(logOutButton);
        Label logOutLabel = logOutButton.getLabel();
        logOutLabel.setWrap(true);
        this.logOutButton = logOutButton;

        Image logOutBackground = new Image(background);
        Actor logOutBackgroundCell = logOutRow.storeActor(logOutBackground);
        // Half alpha lets the button show through the purple overlay, and disabling touch makes
        // taps on the overlay fall through to the button beneath. Its visibility can be changed
        // through getLogOutBackground.
        logOutBackground.getColor().a = 0.5F;
        logOutBackground.setVisible(true);
        logOutBackground.setTouchable(Touchable.disabled);
        this.logOutBackground = logOutBackground;

        content.row();

        Cell privacyPolicyCell;

        TextButton privacyPolicyButton = new KTextButton("PRIVACY POLICY", widgetFactory.getDefaultSkin(), "default");
        privacyPolicyCell = content.storeActor(privacyPolicyButton);
        // The lower buttons use an 18-unit side pad, so they are narrower than the content width,
        // plus a 2.5-unit top gap between them.
        privacyPolicyCell.pad(2.5F, 18.0F, 0.0F, 18.0F);
        privacyPolicyCell.growX();

        Label privacyPolicyLabel = privacyPolicyButton.getLabel();
        privacyPolicyLabel.setWrap(true);

        this.privacyPolicyButton = privacyPolicyButton;

        content.row();

        Cell changeConsentCell;

        TextButton changeConsentButton = new KTextButton("CHANGE CONSENT", widgetFactory.getDefaultSkin(), "default");
        changeConsentCell = content.storeActor(changeConsentButton);
        changeConsentCell.pad(2.5F, 18.0F, 0.0F, 18.0F);
        changeConsentCell.growX();

        Label changeConsentLabel = changeConsentButton.getLabel();
        changeConsentLabel.setWrap(true);

        this.changeConsentButton = changeConsentButton;

        // pack() sizes the tree to its preferred layout straight away, so the table has valid
        // dimensions before it is placed on a stage.
        root.pack();

        this.layout = root;
    }

    public final TextButton getChangeConsentButton() {
        return changeConsentButton;
    }

    public final Image getLogOutBackground() {
        return logOutBackground;
    }

    public final TextButton getLogOutButton() {
        return logOutButton;
    }

    public final Label getAccountEmailLabel() {
        return accountEmailLabel;
    }

    public final TextButton getBackButton() {
        return backButton;
    }

    public final Slider getMusicVolumeSlider() {
        return musicVolumeSlider;
    }

    public final TextButton getPrivacyPolicyButton() {
        return privacyPolicyButton;
    }

    public final Slider getSfxVolumeSlider() {
        return sfxVolumeSlider;
    }

    /**
     * Returns the root table, which is the widget to add to a stage; the other getters return
     * widgets nested inside it.
     */
    public final KTableWidget getLayout() {
        return layout;
    }
}
