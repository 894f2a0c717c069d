package net.pelvevan.pazaak.screens;

import c.a.b.v.a.k.c_2;
import c.a.b.v.a.k.i_2;
import c.a.b.v.a.k.n;
import c.a.b.v.a.k.s;
import h.i.b_2;
import h.i.e_2;
import h.i.f_2;
import h.i.h_2;
import h.i.j_2;

/**
 * Builds the credits layout: a back button, then a heading and a nested table of palette, music,
 * font and sound-effect credits.
 */
public final class CreditsPanel {
    private final e_2 root;

    private final s backButton;

    public final e_2 getRoot() { return root; }

    public final s getBackButton() { return backButton; }

    public CreditsPanel() {

        h_2 builder = j_2.a;
        final h.i.i_2 skinHolder = h.i.i_2.c;
        n skin = skinHolder.a();
        e_2 root = new e_2(skin);
        builder.h(root);

        root.Y0(true);
        final String buttonStyleDefault = "default";
        String buttonLabel = "<";
        s backButton = new f_2(buttonLabel, skin, buttonStyleDefault);
        c_2<s> backCell = (c_2<s>) root.h(backButton);

        final i_2 backLabel = backButton.I1();
        g.b0.d.k.b(backLabel, "label");
        backLabel.O0(true);

        final float x1 = 2.5f;
        final float invisible1 = 0.0f;
        // x1 (2.5) and invisible1 (0) are reused for the heading and toggle cells, so changing
        // them shifts those too.
        backCell.s(x1, x1, invisible1, invisible1);
        backCell.i();
        backCell.C(30.0f);
        backCell.a(10);
        this.backButton = backButton;
        root.v1();

        e_2 creditsTable = new e_2(skin);
        c_2<e_2> creditYCell = (c_2<e_2>) root.h(creditsTable);
        creditYCell.l();
        final String headingTitle = "CREDITS";
        // The style is looked up in the skin by the enum constant's name, so renaming the constant
        // also needs a matching skin entry.
        final String screenHeadingStyle = LabelStyle.SCREEN_HEADING.name();
        i_2 headingLabel = new i_2(headingTitle, skin, screenHeadingStyle);
        c_2<i_2> headingCell = (c_2<i_2>) creditsTable.h(headingLabel);
        headingCell.m();

        float x2 = 4.5f;
        headingCell.s(x1, x2, invisible1, x2);
        headingLabel.I0(1);
        headingLabel.O0(true);

        creditsTable.v1();

        b_2 toggle = new b_2(skin, buttonStyleDefault);
        c_2<b_2> toggleCell = (c_2<b_2>) creditsTable.h(toggle);
        toggle.n1(false);
        toggle.t1(true, false);
        toggleCell.l();
        toggleCell.s(x1, invisible1, invisible1, invisible1);

        e_2 paletteTable = new e_2(skin);
        final float padding = 6.0f;
        // padding also sets the width of each credit line: 180 - 2 * 6 - 17 = 151, so a larger
        // padding makes every credit line narrower.
        paletteTable.t1(padding);

        toggle.h(paletteTable);

        // Width of a credit line inside the padded table
        float creditWidth = 180 - 2 * padding - 17.0f;

        String paletteCreditStyle = LabelStyle.STYLED_CYAN.name();
        String header = "COLOUR PALETTES:";
        i_2 paletteHeadingLabel = new i_2(header, skin, paletteCreditStyle);
        ((c_2<i_2>) paletteTable.h(paletteHeadingLabel)).g().c();

        paletteHeadingLabel.I0(1);
        paletteHeadingLabel.O0(true);

        paletteTable.v1();

        // Credit strings are shown exactly as written. Two leading spaces indent each one under
        // its heading.
        final String slso17Palette = "\"SLSO-CLR17 PALETTE\" by Rowan Ellis https://lospec.com/palette-list/slso-clr17";
        // musicCredit is reused as the text for the palette, sound-effect and freesound lines;
        // each assignment replaces the previous text.
        String musicCredit = "  " + slso17Palette;
        i_2 palettePaletteLabel = new i_2(musicCredit, skin, buttonStyleDefault);
        c_2<i_2> musicLabelCell = (c_2<i_2>) paletteTable.h(palettePaletteLabel);
        // Every credit line cell gets the same 8 and creditWidth values; keep them the same when
        // adding a line.
        musicLabelCell.a(8);
        musicLabelCell.C(creditWidth);
        palettePaletteLabel.O0(true);

        paletteTable.v1();
        // An empty label separates one credit section from the next. The same three calls follow
        // each section except the last.
        paletteTable.h(new i_2("", skin, buttonStyleDefault));
        paletteTable.v1();


        String musicCreditStyle = LabelStyle.STYLED_CYAN.name();
        String musicHeader = "MUSIC:";
        i_2 musicHeadingLabel = new i_2(musicHeader, skin, musicCreditStyle);
        ((c_2<i_2>) paletteTable.h(musicHeadingLabel)).g().c();

        musicHeadingLabel.I0(1);
        musicHeadingLabel.O0(true);

        paletteTable.v1();

        final String hypnoPuzzle4 = "\"Hypnotic Puzzle 4\"";
        final String crossCountryInAConvertible = "\"Cross Country in a Convertible\"";
        final String musicAuthor = "by Dana Whitfield www.whitfield-music.example";
        musicCredit = "  " + hypnoPuzzle4 + ", " + crossCountryInAConvertible + " " + musicAuthor;
        i_2 musicCreditLabel = new i_2(musicCredit, skin, buttonStyleDefault);
        musicLabelCell = (c_2<i_2>) paletteTable.h(musicCreditLabel);
        musicLabelCell.a(8);
        musicLabelCell.C(creditWidth);
        musicCreditLabel.O0(true);

        paletteTable.v1();
        paletteTable.h(new i_2("", skin, buttonStyleDefault));
        paletteTable.v1();

        String fontStyleHeader = LabelStyle.STYLED_CYAN.name();
        String fontsHeader = "FONTS:";
        i_2 fontsHeadingLabel = new i_2(fontsHeader, skin, fontStyleHeader);
        ((c_2<i_2>) paletteTable.h(fontsHeadingLabel)).g().c();

        fontsHeadingLabel.I0(1);
        fontsHeadingLabel.O0(true);

        paletteTable.v1();

        final String gFontsUrlPrefix = "https://fonts.google.com/specimen/";

        final String righteousFont = "\"Righteous\"";
        final String righteousFontType = "by Astigmatic";
        final String righteousUrl = gFontsUrlPrefix + "Righteous";

        i_2 righteousLabel = new i_2("  " + righteousFont + " " + righteousFontType + " " + righteousUrl, skin, buttonStyleDefault);
        c_2<i_2> fontCell = (c_2<i_2>) paletteTable.h(righteousLabel);
        fontCell.a(8);
        fontCell.C(creditWidth);
        righteousLabel.O0(true);

        paletteTable.v1();

        final String hindSiliguriFont = "\"Hind Siliguri\"";
        final String hindSiliguriFontType = "by Indian Type Foundry";
        final String hindSiliguriUrl = gFontsUrlPrefix + "Hind+Siliguri";

        i_2 hindSiliguriLabel = new i_2("  " + hindSiliguriFont + " " + hindSiliguriFontType + " " + hindSiliguriUrl, skin, buttonStyleDefault);
        fontCell = (c_2<i_2>) paletteTable.h(hindSiliguriLabel);
        fontCell.a(8);
        fontCell.C(creditWidth);
        hindSiliguriLabel.O0(true);

        paletteTable.v1();
        paletteTable.h(new i_2("", skin, buttonStyleDefault));
        paletteTable.v1();

        String sfxStyleHeader = LabelStyle.STYLED_CYAN.name();
        String sfxCredit = "SOUND EFFECTS:";
        i_2 sfxHeader = new i_2(sfxCredit, skin, sfxStyleHeader);
        ((c_2<i_2>) paletteTable.h(sfxHeader)).g().c();

        sfxHeader.I0(1);
        sfxHeader.O0(true);

        paletteTable.v1();

        // These file names are listed only for attribution; nothing here loads them.
        final String sfxFiles = "\"confirmation_001.ogg\", \"footstep_carpet_004.ogg\", \"jingles_PIZZI05.ogg\", \"jingles_PIZZI07.ogg\", \"jingles_PIZZI09.ogg\", \"jingles_PIZZI10.ogg\", \"jingles_PIZZI16.ogg\"";
        final String sfxFilesCredit = "by Morgan Hale ";
        final String sfxUrl = "www.morganhale.example";
        musicCredit = "  " + sfxFiles + " " + sfxFilesCredit + sfxUrl;
        i_2 sfxCreditLabel = new i_2(musicCredit, skin, buttonStyleDefault);
        musicLabelCell = (c_2<i_2>) paletteTable.h(sfxCreditLabel);
        musicLabelCell.a(8);
        musicLabelCell.C(creditWidth);
        sfxCreditLabel.O0(true);

        paletteTable.v1();

        final String freesoundFiles = "\"Card Flip\"";
        final String freesoundFilesCredit = "This game uses these sounds from freesound: ";
        final String freesoundInfo = "by sfxcrafter (https://freesound.org/s/240776/) licensed under CCBY 3.0";
        musicCredit = "  " + freesoundFilesCredit + freesoundFiles + " " + freesoundInfo;
        i_2 freesoundCreditLabel = new i_2(musicCredit, skin, buttonStyleDefault);
        musicLabelCell = (c_2<i_2>) paletteTable.h(freesoundCreditLabel);
        musicLabelCell.a(8);
        musicLabelCell.C(creditWidth);
        freesoundCreditLabel.O0(true);

        paletteTable.v1();
        root.X0();
        this.root = root;

    }

}
