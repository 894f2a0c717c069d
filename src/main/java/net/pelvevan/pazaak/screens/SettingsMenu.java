package net.pelvevan.pazaak.screens;

import c.a.b.s.m;
import c.a.b.v.a.b_2;
import c.a.b.v.a.k.c_2;
import c.a.b.v.a.k.f_2;
import c.a.b.v.a.k.i_2;
import c.a.b.v.a.k.o;
import c.a.b.v.a.k.s;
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
    private final m background;
    private final s backButton;
    private final o musicVolumeSlider;
    private final o sfxVolumeSlider;
    private final i_2 accountEmailLabel;
    private final s logOutButton;
    private final f_2 logOutBackground;
    private final s privacyPolicyButton;
    private final s changeConsentButton;

    private final h.i.e_2 layout;

    /**
     * Builds every widget up front, in a fixed order: the back button on root, then a content
     * container holding the heading, both volume sliders, the email caption and label, the log-out
     * row, and the privacy policy and change consent buttons.
     */
    public SettingsMenu(PazaakGame game) {
        this.game = game;

        this.background = game.getEngine().getTexture(SquareTexture.DARK_PURPLE_SQUARE.getTextureRef());

        h.i.h_2 skin = h.i.j_2.a;
        h.i.i_2 widgetFactory = h.i.i_2.c;

        h.i.e_2 root = new h.i.e_2(widgetFactory.a());
        b_2 rootActor = (b_2) skin.h(root);
        root.Y0(true);

        s backButton = new h.i.f_2("<", widgetFactory.a(), "default");
        c_2 backCell = (c_2) root.h(backButton);

        i_2 backLabel = backButton.I1();
        backLabel.O0(true);
        backCell.s(2.5F, 2.5F, 0.0F, 0.0F);
        backCell.i();
        backCell.C(30.0F);
        backCell.a(10);

        this.backButton = backButton;

        root.v1();

        h.i.e_2 content = new h.i.e_2(widgetFactory.a());
        ((c_2) root.h(content)).l();

        // The style key comes from the enum constant's identifier via name(), so renaming
        // SCREEN_HEADING changes which style is requested.
        i_2 heading = new i_2("SETTINGS", widgetFactory.a(), CardBorderType.SCREEN_HEADING.name());
        c_2 headingCell = (c_2) content.h(heading);
        headingCell.m();
        headingCell.s(0.0F, 4.5F, 0.0F, 4.5F);
        heading.I0(1);
        heading.O0(true);

        content.v1();

        i_2 musicLabel = new i_2("Music volume:", widgetFactory.a(), "default");
        c_2 musicLabelCell = (c_2) content.h(musicLabel);
        musicLabel.I0(1);
        musicLabel.O0(true);
        musicLabelCell.m();

        content.v1();

        // Both volume sliders are built with the same arguments (0.0F, 1.0F, 0.01F, false); keep
        // them in step when changing either one.
        o musicVolumeSlider = new o(0.0F, 1.0F, 0.01F, false, widgetFactory.a(), "default-horizontal");
        c_2 musicVolumeCell = (c_2) content.h(musicVolumeSlider);
        musicVolumeCell.m();
        musicVolumeCell.s(0.0F, 4.5F, 0.0F, 4.5F);

        this.musicVolumeSlider = musicVolumeSlider;

        content.v1();

        i_2 sfxLabel = new i_2("Sound effects volume:", widgetFactory.a(), "default");
        c_2 sfxLabelCell = (c_2) content.h(sfxLabel);
        sfxLabel.I0(1);
        sfxLabel.O0(true);
        sfxLabelCell.m();
        sfxLabelCell.x(10.0F);

        content.v1();

        o sfxVolumeSlider = new o(0.0F, 1.0F, 0.01F, false, widgetFactory.a(), "default-horizontal");
        c_2 sfxVolumeCell = (c_2) content.h(sfxVolumeSlider);
        sfxVolumeCell.m();
        sfxVolumeCell.s(0.0F, 4.5F, 0.0F, 4.5F);

        this.sfxVolumeSlider = sfxVolumeSlider;

        content.v1();

        i_2 emailCaption = new i_2("Logged in account email:", widgetFactory.a(), "default");
        c_2 emailCaptionCell = (c_2) content.h(emailCaption);
        emailCaption.I0(1);
        emailCaption.O0(true);
        emailCaptionCell.m();
        emailCaptionCell.x(10.0F);

        content.v1();

        // Created with empty text, and nothing in this class sets it later, so it stays blank
        // unless changed through getAccountEmailLabel().
        i_2 accountEmailLabel = new i_2("", widgetFactory.a(), "default");
        c_2 accountEmailCell = (c_2) content.h(accountEmailLabel);
        accountEmailLabel.I0(1);
        accountEmailLabel.O0(true);
        accountEmailCell.m();

        this.accountEmailLabel = accountEmailLabel;

        content.v1();

        c_2 logOutRowCell;

        h.i.c_2 logOutRow = new h.i.c_2();
        logOutRowCell = (c_2) content.h(logOutRow);
        // The 18F second and fourth values here match the privacy policy and change consent cells;
        // change all three together.
        logOutRowCell.s(0.0F, 18.0F, 0.0F, 18.0F);
        logOutRowCell.m();

        s logOutButton = new h.i.f_2("LOG OUT", widgetFactory.a(), "default");
        b_2 logOutButtonCell = logOutRow.h(logOutButton);
        i_2 logOutLabel = logOutButton.I1();
        logOutLabel.O0(true);
        this.logOutButton = logOutButton;

        // Built from the texture held in the background field, so both share one texture object.
        f_2 logOutBackground = new f_2(background);
        b_2 logOutBackgroundCell = logOutRow.h(logOutBackground);
        logOutBackground.A().M = 0.5F;
        logOutBackground.u0(true);
        this.logOutBackground = logOutBackground;

        content.v1();

        c_2 privacyPolicyCell;

        s privacyPolicyButton = new h.i.f_2("PRIVACY POLICY", widgetFactory.a(), "default");
        privacyPolicyCell = (c_2) content.h(privacyPolicyButton);
        privacyPolicyCell.s(2.5F, 18.0F, 0.0F, 18.0F);
        privacyPolicyCell.m();

        i_2 privacyPolicyLabel = privacyPolicyButton.I1();
        privacyPolicyLabel.O0(true);

        this.privacyPolicyButton = privacyPolicyButton;

        content.v1();

        c_2 changeConsentCell;

        s changeConsentButton = new h.i.f_2("CHANGE CONSENT", widgetFactory.a(), "default");
        changeConsentCell = (c_2) content.h(changeConsentButton);
        changeConsentCell.s(2.5F, 18.0F, 0.0F, 18.0F);
        changeConsentCell.m();

        i_2 changeConsentLabel = changeConsentButton.I1();
        changeConsentLabel.O0(true);

        this.changeConsentButton = changeConsentButton;

        root.X0();

        // The root, not content, is the object exposed, so callers get the back button and the
        // content together.
        this.layout = root;
    }

    /**
     * Each getter returns the instance created in the constructor, and the final fields are never
     * replaced, so there is one object per widget for the life of this menu.
     */
    public final s getChangeConsentButton() {
        return changeConsentButton;
    }

    public final f_2 getLogOutBackground() {
        return logOutBackground;
    }

    public final s getLogOutButton() {
        return logOutButton;
    }

    public final i_2 getAccountEmailLabel() {
        return accountEmailLabel;
    }

    public final s getBackButton() {
        return backButton;
    }

    public final o getMusicVolumeSlider() {
        return musicVolumeSlider;
    }

    public final s getPrivacyPolicyButton() {
        return privacyPolicyButton;
    }

    public final o getSfxVolumeSlider() {
        return sfxVolumeSlider;
    }

    public final h.i.e_2 getLayout() {
        return layout;
    }
}
