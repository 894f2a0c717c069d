/*
 * Builds a static credits layout and exposes its root table and back button. The root fills its
 * parent and holds a small back button in the top-left cell. Below it, a growing table holds a
 * centred heading over a vertically scrolling pane. The pane's inner table lists sections for
 * colour palettes, music, fonts and sound effects. Each section is a styled heading row followed
 * by indented, wrapped credit lines of one fixed width, and an empty label row separates the
 * sections. No listener is attached here, so whoever places the root on a stage decides what the
 * back button does.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ktx.scene2d.KScrollPane;
import ktx.scene2d.KTableWidget;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.scene2d;
import ktx.scene2d.Scene2DSkin;
import kotlin.jvm.internal.Intrinsics;

public final class CreditsPanel {
    /**
     * Outer table, packed at the end of the constructor once every row has been added.
     */
    private final KTableWidget root;

    /**
     * Returned bare; the owner adds the click behaviour.
     */
    private final TextButton backButton;

    public final KTableWidget getRoot() { return root; }

    public final TextButton getBackButton() { return backButton; }

    public CreditsPanel() {

        RootWidget builder = scene2d.INSTANCE;
        final Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;
        Skin skin = skinHolder.getDefaultSkin();
        KTableWidget root = new KTableWidget(skin);
        builder.storeActor(root);

        // Filling the parent makes the root span the whole stage instead of sizing to its content.
        root.setFillParent(true);
        final String buttonStyleDefault = "default";
        String buttonLabel = "<";
        TextButton backButton = new KTextButton(buttonLabel, skin, buttonStyleDefault);
        Cell<TextButton> backCell = root.storeActor(backButton);

        final Label backLabel = backButton.getLabel();
        Intrinsics.checkNotNullExpressionValue(backLabel, "label");
        // Wrapping lets the one-character label stay inside the 30-wide cell set below.
        backLabel.setWrap(true);

        final float edgePad = 2.5f;
        final float noPad = 0.0f;
        // edgePad (2.5) and noPad (0) are reused for the heading and toggle cells, so changing
        // them shifts those too.
        backCell.pad(edgePad, edgePad, noPad, noPad);
        backCell.fill();
        backCell.width(30.0f);
        // Top-left alignment keeps the button in its corner of the cell.
        backCell.align(Align.topLeft);
        this.backButton = backButton;
        // Ending the row here puts the credits table on its own row beneath the button.
        root.row();

        KTableWidget creditsTable = new KTableWidget(skin);
        Cell<KTableWidget> creditYCell = root.storeActor(creditsTable);
        // Growing makes this table take all the space left under the back button row.
        creditYCell.grow();
        final String headingTitle = "CREDITS";
        final String screenHeadingStyle = CardBorderType.SCREEN_HEADING.name();
        Label headingLabel = new Label(headingTitle, skin, screenHeadingStyle);
        Cell<Label> headingCell = creditsTable.storeActor(headingLabel);
        headingCell.growX();

        float headingSidePad = 4.5f;
        // Heading padding is 2.5 at the top, 4.5 on the left and right, and 0 at the bottom.
        headingCell.pad(edgePad, headingSidePad, noPad, headingSidePad);
        headingLabel.setAlignment(Align.center);
        headingLabel.setWrap(true);

        creditsTable.row();

        KScrollPane toggle = new KScrollPane(skin, buttonStyleDefault);
        Cell<KScrollPane> toggleCell = creditsTable.storeActor(toggle);
        // The scroll bars stay visible instead of fading out when idle.
        toggle.setFadeScrollBars(false);
        // Horizontal scrolling is off and vertical scrolling stays on, so every credit line has to
        // fit the width and wraps to do so.
        toggle.setScrollingDisabled(true, false);
        toggleCell.grow();
        toggleCell.pad(edgePad, noPad, noPad, noPad);

        KTableWidget paletteTable = new KTableWidget(skin);
        final float padding = 6.0f;
        // Six units of padding on every side; the same value is subtracted twice in creditWidth.
        paletteTable.pad(padding);

        toggle.storeActor(paletteTable);

        // Width of a credit line inside the padded table
        float creditWidth = 180 - 2 * padding - 17.0f;

        String paletteCreditStyle = CardBorderType.STYLED_CYAN.name();
        String header = "COLOUR PALETTES:";
        Label paletteHeadingLabel = new Label(header, skin, paletteCreditStyle);
        // Section headings grow across the row and sit centred, while credit lines get a fixed
        // width and left alignment instead.
        paletteTable.storeActor(paletteHeadingLabel).growX().center();

        paletteHeadingLabel.setAlignment(Align.center);
        paletteHeadingLabel.setWrap(true);

        paletteTable.row();

        final String slso17Palette = "\"SLSO-CLR17 PALETTE\" by Rowan Ellis https://lospec.com/palette-list/slso-clr17";
        // Two leading spaces indent each credit line under its heading.
        String musicCredit = "  " + slso17Palette;
        Label palettePaletteLabel = new Label(musicCredit, skin, buttonStyleDefault);
        Cell<Label> musicLabelCell = paletteTable.storeActor(palettePaletteLabel);
        musicLabelCell.align(Align.left);
        // The fixed cell width of creditWidth sets where the wrapped text breaks.
        musicLabelCell.width(creditWidth);
        palettePaletteLabel.setWrap(true);

        paletteTable.row();
        // An empty label adds a blank row that spaces this section from the next one.
        paletteTable.storeActor(new Label("", skin, buttonStyleDefault));
        paletteTable.row();


        String musicCreditStyle = CardBorderType.STYLED_CYAN.name();
        String musicHeader = "MUSIC:";
        Label musicHeadingLabel = new Label(musicHeader, skin, musicCreditStyle);
        paletteTable.storeActor(musicHeadingLabel).growX().center();

        musicHeadingLabel.setAlignment(Align.center);
        musicHeadingLabel.setWrap(true);

        paletteTable.row();

        final String hypnoPuzzle4 = "\"Hypnotic Puzzle 4\"";
        final String crossCountryInAConvertible = "\"Cross Country in a Convertible\"";
        final String musicAuthor = "by Dana Whitfield www.whitfield-music.example";
        // musicCredit and musicLabelCell are reused for later lines that are not music credits;
        // each assignment replaces the previous text and cell.
        musicCredit = "  " + hypnoPuzzle4 + ", " + crossCountryInAConvertible + " " + musicAuthor;
        Label musicCreditLabel = new Label(musicCredit, skin, buttonStyleDefault);
        musicLabelCell = paletteTable.storeActor(musicCreditLabel);
        musicLabelCell.align(Align.left);
        musicLabelCell.width(creditWidth);
        musicCreditLabel.setWrap(true);

        paletteTable.row();
        paletteTable.storeActor(new Label("", skin, buttonStyleDefault));
        paletteTable.row();

        String fontStyleHeader = CardBorderType.STYLED_CYAN.name();
        String fontsHeader = "FONTS:";
        Label fontsHeadingLabel = new Label(fontsHeader, skin, fontStyleHeader);
        paletteTable.storeActor(fontsHeadingLabel).growX().center();

        fontsHeadingLabel.setAlignment(Align.center);
        fontsHeadingLabel.setWrap(true);

        paletteTable.row();

        // Shared prefix for both font links; the font name is appended, with a plus in place of
        // the space.
        final String gFontsUrlPrefix = "https://fonts.google.com/specimen/";

        final String righteousFont = "\"Righteous\"";
        final String righteousFontType = "by Astigmatic";
        final String righteousUrl = gFontsUrlPrefix + "Righteous";

        Label righteousLabel = new Label("  " + righteousFont + " " + righteousFontType + " " + righteousUrl, skin, buttonStyleDefault);
        // Each font line gets its own row, with the same left alignment and width as the other
        // credit lines.
        Cell<Label> fontCell = paletteTable.storeActor(righteousLabel);
        fontCell.align(Align.left);
        fontCell.width(creditWidth);
        righteousLabel.setWrap(true);

        paletteTable.row();

        final String hindSiliguriFont = "\"Hind Siliguri\"";
        final String hindSiliguriFontType = "by Indian Type Foundry";
        final String hindSiliguriUrl = gFontsUrlPrefix + "Hind+Siliguri";

        Label hindSiliguriLabel = new Label("  " + hindSiliguriFont + " " + hindSiliguriFontType + " " + hindSiliguriUrl, skin, buttonStyleDefault);
        fontCell = paletteTable.storeActor(hindSiliguriLabel);
        fontCell.align(Align.left);
        fontCell.width(creditWidth);
        hindSiliguriLabel.setWrap(true);

        paletteTable.row();
        paletteTable.storeActor(new Label("", skin, buttonStyleDefault));
        paletteTable.row();

        String sfxStyleHeader = CardBorderType.STYLED_CYAN.name();
        String sfxCredit = "SOUND EFFECTS:";
        Label sfxHeader = new Label(sfxCredit, skin, sfxStyleHeader);
        paletteTable.storeActor(sfxHeader).growX().center();

        sfxHeader.setAlignment(Align.center);
        sfxHeader.setWrap(true);

        paletteTable.row();

        final String sfxFiles = "\"confirmation_001.ogg\", \"footstep_carpet_004.ogg\", \"jingles_PIZZI05.ogg\", \"jingles_PIZZI07.ogg\", \"jingles_PIZZI09.ogg\", \"jingles_PIZZI10.ogg\", \"jingles_PIZZI16.ogg\"";
        final String sfxFilesCredit = "by Morgan Hale ";
        final String sfxUrl = "www.morganhale.example";
        musicCredit = "  " + sfxFiles + " " + sfxFilesCredit + sfxUrl;
        Label sfxCreditLabel = new Label(musicCredit, skin, buttonStyleDefault);
        musicLabelCell = paletteTable.storeActor(sfxCreditLabel);
        musicLabelCell.align(Align.left);
        musicLabelCell.width(creditWidth);
        sfxCreditLabel.setWrap(true);

        paletteTable.row();

        final String freesoundFiles = "\"Card Flip\"";
        final String freesoundFilesCredit = "This game uses these sounds from freesound: ";
        final String freesoundInfo = "by sfxcrafter (https://freesound.org/s/240776/) licensed under CCBY 3.0";
        musicCredit = "  " + freesoundFilesCredit + freesoundFiles + " " + freesoundInfo;
        Label freesoundCreditLabel = new Label(musicCredit, skin, buttonStyleDefault);
        musicLabelCell = paletteTable.storeActor(freesoundCreditLabel);
        musicLabelCell.align(Align.left);
        musicLabelCell.width(creditWidth);
        freesoundCreditLabel.setWrap(true);

        paletteTable.row();
        // Packing after the last row lets the root compute its size from all the nested tables at
        // once.
        root.pack();
        this.root = root;

    }

}
