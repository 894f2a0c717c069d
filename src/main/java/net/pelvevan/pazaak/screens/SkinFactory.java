package net.pelvevan.pazaak.screens;

import c.a.b.v.a.k.n;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import h.c.b.e_2;
import h.c.b.g_2;
import h.i.i_2;
import net.pelvevan.pazaak.assets.AtlasTexture;
import net.pelvevan.pazaak.assets.FontAsset;
import net.pelvevan.pazaak.model.GameColor;

/**
 * Builds the UI skin from the UI atlas and the loaded fonts and registers it.
 * Derived styles start as copies of the style already registered under the given name.
 */
public final class SkinFactory {
  /**
   * Reads the UI atlas and five fonts from assets, builds every style into one object, then passes
   * that object to the skin. The fonts and the atlas are all read before any style is built.
   */
  public static final void buildSkin(e_2 assets) {
    TextureAtlas atlas = assets.t(AtlasTexture.UI.getTextureRef());
    String fileName = FontAsset.RIGHTEOUS_DEFAULT.getFontRef().a;
    BitmapFont righteousDefaultFont = assets.u(new g_2<>(assets.P(fileName),
        BitmapFont.class));
    String fileName2 = FontAsset.RIGHTEOUS_SMALLER.getFontRef().a;
    BitmapFont righteousSmallerFont = assets.u(new g_2<>(assets.P(fileName2),
        BitmapFont.class));
    String fileName3 = FontAsset.RIGHTEOUS_LARGER.getFontRef().a;
    BitmapFont righteousLargerFont = assets.u(new g_2<>(assets.P(fileName3),
        BitmapFont.class));
    String fileName4 = FontAsset.HIND_SILIGURI.getFontRef().a;
    BitmapFont hindFont = assets.u(new g_2<>(assets.P(fileName4),
        BitmapFont.class));
    String fileName5 = FontAsset.HIND_SILIGURI_SMALLER.getFontRef().a;
    BitmapFont hindSmallerFont = assets.u(new g_2<>(assets.P(fileName5),
        BitmapFont.class));
    i_2 skin = i_2.c;
    // This one object both resolves region names through j and stores styles through a and i. That
    // is why each add method receives it twice.
    n atlasRegionNames = new n(atlas);
    addCardStyles(atlasRegionNames, righteousDefaultFont, hindFont, hindSmallerFont, atlasRegionNames);
    addProgressBarStyles(atlasRegionNames, righteousDefaultFont, righteousSmallerFont, righteousLargerFont, atlasRegionNames);
    addButtonStyles(atlasRegionNames, righteousDefaultFont, atlasRegionNames);
    addPanelStyles(atlasRegionNames, atlasRegionNames);
    addTextFieldStyles(atlasRegionNames, hindFont, atlasRegionNames);
    addSliderStyles(atlasRegionNames, atlasRegionNames);
    // The skin receives the object only after every add method has finished, so it sees all the
    // styles at once.
    skin.b(atlasRegionNames);
  }

  private static final void addSliderStyles(n skin, n atlasRegionNames) {
    c.a.b.v.a.k.k.a barStyle = new c.a.b.v.a.k.o.b_2();
    barStyle.a = atlasRegionNames.j(UiTexture.CYAN_BRD_CLEAR_BG_TRANSPARENT.getValue());
    barStyle.c = atlasRegionNames.j(UiTexture.CURSOR.getValue());
    skin.a("default-horizontal", barStyle);
  }

  private static final void addTextFieldStyles(n skin, BitmapFont hindFont, n atlasRegionNames) {
    String defaultName = TextFieldStyleName.e.name();
    c.a.b.v.a.k.t.h_2 textFieldStyle = new c.a.b.v.a.k.t.h_2();
    textFieldStyle.a = hindFont;
    textFieldStyle.b = GameColor.CYAN.getColor();
    textFieldStyle.e = atlasRegionNames.j(UiTexture.CYAN_BRD_CYAN_BG_TRANSPARENT.getValue());
    textFieldStyle.h = atlasRegionNames.j(UiTexture.CURSOR.getValue());
    skin.a(defaultName, textFieldStyle);
  }

  private static final void addPanelStyles(n skin, n atlasRegionNames) {
    c.a.b.v.a.k.l.d_2 scrollPaneStyle = new c.a.b.v.a.k.l.d_2();
    scrollPaneStyle.e = atlasRegionNames.j(UiTexture.SCROLL_V.getValue());
    scrollPaneStyle.f = atlasRegionNames.j(UiTexture.SCROLL_KNOB.getValue());
    scrollPaneStyle.a = atlasRegionNames.j(UiTexture.CYAN_BRD_CYAN_BG_TRANSPARENT.getValue());

    skin.a(ButtonSkin.e.name(), scrollPaneStyle);

    c.a.b.v.a.k.l.d_2 borderStyle = new c.a.b.v.a.k.l.d_2();
    borderStyle.a = atlasRegionNames.j(UiTexture.WHITE_BRD_GREY_BG_OPAQUE_SML_RADIUS.getValue());

    skin.a(ButtonSkin.WHITE_SML_RADIUS.name(), borderStyle);

    c.a.b.v.a.k.l.d_2 solidStyle = new c.a.b.v.a.k.l.d_2();
    solidStyle.a = atlasRegionNames.j(UiTexture.WHITE_SOLID_SML_RADIUS.getValue());

    skin.a(ButtonSkin.WHITE_SOLID.name(), solidStyle);

    c.a.b.v.a.k.l.d_2 lrgBorderStyle = new c.a.b.v.a.k.l.d_2();
    lrgBorderStyle.a = atlasRegionNames.j(UiTexture.WHITE_BRD_WHITE_BG_TRANSLUCENT.getValue());

    skin.a(ButtonSkin.WHITE_LRG_RADIUS.name(), lrgBorderStyle);
  }

  private static final void addButtonStyles(n skin, BitmapFont righteousFont, n drawables) {
    String defaultName = ButtonStyleName.e.name();
    c.a.b.v.a.k.b0.d_2 buttonStyle = new c.a.b.v.a.k.b0.d_2();
    buttonStyle.a = drawables.j(UiTexture.CYAN_BRD_CYAN_BG_OPAQUE.getValue());
    buttonStyle.b = righteousFont;
    buttonStyle.c = GameColor.WHITE.getColor();

    skin.a(defaultName, buttonStyle);

    // Enum names are never null, so this always copies the default button style. The copy keeps
    // the default's font in b; only a and c change.
    c.a.b.v.a.k.b0.d_2 whiteStyle = defaultName != null
        ? new c.a.b.v.a.k.b0.d_2(skin.i(defaultName, c.a.b.v.a.k.b0.d_2.class))
        : new c.a.b.v.a.k.b0.d_2();
    whiteStyle.a = drawables.j(UiTexture.WHITE_BRD_GREY_BG_OPAQUE.getValue());
    whiteStyle.c = GameColor.DARK_PURPLE.getColor();

    skin.a(ButtonStyleName.WHITE.name(), whiteStyle);
  }

  private static final void addProgressBarStyles(n skin, BitmapFont righteousFont, BitmapFont righteousSmallerFont, BitmapFont righteousLargerFont, n drawables) {
    String defaultName = ButtonStyle.e.name();
    c.a.b.v.a.k.s.a buttonStyle = new c.a.b.v.a.k.s.a();
    buttonStyle.p = righteousFont;
    buttonStyle.q = GameColor.CYAN.getColor();
    buttonStyle.a = drawables.j(UiTexture.CYAN_BRD_CLEAR_BG_TRANSPARENT.getValue());
    buttonStyle.r = GameColor.WHITE.getColor();
    buttonStyle.b = drawables.j(UiTexture.WHITE_BRD_CLEAR_BG_TRANSPARENT.getValue());

    skin.a(defaultName, buttonStyle);

    // Copies the default style just registered, so that call must stay above this one.
    c.a.b.v.a.k.s.a loadingStyle = defaultName != null
        ? new c.a.b.v.a.k.s.a(skin.i(defaultName, c.a.b.v.a.k.s.a.class))
        : new c.a.b.v.a.k.s.a();
    // The copy's b takes its own a, the cyan-bordered region, so a and b show the same region. The
    // white region the default put in b is replaced.
    loadingStyle.b = loadingStyle.a;
    loadingStyle.r = GameColor.CYAN.getColor();

    skin.a(ButtonStyle.LOADING_BAR.name(), loadingStyle);

    // Copied from the default, not from the loading style, so b keeps the white region; only the
    // font p changes to the larger one.
    c.a.b.v.a.k.s.a bodyFntStyle = defaultName != null
        ? new c.a.b.v.a.k.s.a(skin.i(defaultName, c.a.b.v.a.k.s.a.class))
        : new c.a.b.v.a.k.s.a();
    bodyFntStyle.p = righteousLargerFont;

    skin.a(ButtonStyle.BODY_FNT.name(), bodyFntStyle);

    String whiteTransparentName = ButtonStyle.WHITE_TRANSPARENT.name();
    c.a.b.v.a.k.s.a defaultStyle = new c.a.b.v.a.k.s.a();
    defaultStyle.p = righteousFont;
    defaultStyle.q = GameColor.WHITE.getColor();
    defaultStyle.a = drawables.j(UiTexture.WHITE_BRD_CLEAR_BG_TRANSPARENT.getValue());
    defaultStyle.r = GameColor.DARK_PURPLE.getColor();
    defaultStyle.b = drawables.j(UiTexture.DARK_PURPLE_BRD_CLEAR_BG_TRANSPARENT.getValue());

    skin.a(whiteTransparentName, defaultStyle);

    // Keeps the white colours and regions of the transparent style; only the font p changes to the
    // smaller one.
    c.a.b.v.a.k.s.a smlButtonStyle = whiteTransparentName != null
        ? new c.a.b.v.a.k.s.a(skin.i(whiteTransparentName, c.a.b.v.a.k.s.a.class))
        : new c.a.b.v.a.k.s.a();
    smlButtonStyle.p = righteousSmallerFont;

    skin.a(ButtonStyle.WHITE_TRANSPARENT_SML.name(), smlButtonStyle);

    // Built fresh rather than copied, so only p and a are set here.
    c.a.b.v.a.k.s.a darkSolidStyle = new c.a.b.v.a.k.s.a();
    darkSolidStyle.p = righteousFont;
    darkSolidStyle.a = drawables.j(UiTexture.DARK_PURPLE_BRD_DARK_PURPLE_BG_OPAQUE.getValue());

    skin.a(ButtonStyle.DARK_PURPLE_SOLID.name(), darkSolidStyle);
  }

  private static final void addCardStyles(n skin, BitmapFont righteousFont, BitmapFont hindFont, BitmapFont hindSmallerFont, n drawables) {

    String defaultName = CardBorderType.e.name();
    c.a.b.v.a.k.i_2.a styleBodyFont = new c.a.b.v.a.k.i_2.a();
    styleBodyFont.a = hindFont;
    styleBodyFont.b = GameColor.WHITE.getColor();

    skin.a(defaultName, styleBodyFont);

    String bodyDarkPurpleName = CardBorderType.BODY_DARK_PURPLE.name();
    // Enum names are never null, so each of these copies always reads a style registered earlier
    // in this method. Moving a registration below its copies changes what they inherit.
    c.a.b.v.a.k.i_2.a darkPurpleBodyStyle = defaultName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(defaultName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    darkPurpleBodyStyle.b = GameColor.DARK_PURPLE.getColor();

    skin.a(bodyDarkPurpleName, darkPurpleBodyStyle);

    // Chained copy: this takes the dark purple colour from the previous style and swaps only the
    // font a.
    c.a.b.v.a.k.i_2.a darkPurpleSmallerFntStyle = bodyDarkPurpleName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(bodyDarkPurpleName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    darkPurpleSmallerFntStyle.a = hindSmallerFont;

    skin.a(CardBorderType.BODY_DARK_PURPLE_SMALLER.name(), darkPurpleSmallerFntStyle);

    String styledCyanName = CardBorderType.STYLED_CYAN.name();
    c.a.b.v.a.k.i_2.a styledCyan = new c.a.b.v.a.k.i_2.a();
    styledCyan.a = righteousFont;
    styledCyan.b = GameColor.CYAN.getColor();

    skin.a(styledCyanName, styledCyan);

    String styledWhiteName = CardBorderType.STYLED_WHITE.name();
    c.a.b.v.a.k.i_2.a styledWhite = styledCyanName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(styledCyanName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    styledWhite.b = GameColor.WHITE.getColor();

    skin.a(styledWhiteName, styledWhite);

    // Copied from the cyan style, not the white one; only the colour b differs from it.
    c.a.b.v.a.k.i_2.a styledDarkPurple = styledCyanName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(styledCyanName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    styledDarkPurple.b = GameColor.DARK_PURPLE.getColor();

    skin.a(CardBorderType.STYLED_DARK_PURPLE.name(), styledDarkPurple);

    // Inherits the righteous font and white colour from the white style, then adds the bordered
    // region in c.
    c.a.b.v.a.k.i_2.a screenHeadingStyle = styledWhiteName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(styledWhiteName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    screenHeadingStyle.c = drawables.j(UiTexture.CYAN_BRD_CYAN_BG_TRANSPARENT.getValue());

    skin.a(CardBorderType.SCREEN_HEADING.name(), screenHeadingStyle);

    String cardNoBorderName = CardBorderType.CARD_NO_BORDER.name();
    c.a.b.v.a.k.i_2.a cardNoBorderStyle = defaultName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(defaultName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    // c is cleared explicitly, so every border style below starts from a style with no c region.
    // Each then sets its own border.
    cardNoBorderStyle.c = null;

    skin.a(cardNoBorderName, cardNoBorderStyle);

    // These six border styles differ only in the region set in c. The font and the white colour
    // come from the default style through the no-border style.
    c.a.b.v.a.k.i_2.a cardMainBorderStyle = cardNoBorderName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(cardNoBorderName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    cardMainBorderStyle.c = drawables.j(UiTexture.CARD_MAIN_BORDER.getValue());

    skin.a(CardBorderType.CARD_MAIN_BORDER.name(), cardMainBorderStyle);

    c.a.b.v.a.k.i_2.a cardSpecialBorderStyle = cardNoBorderName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(cardNoBorderName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    cardSpecialBorderStyle.c = drawables.j(UiTexture.CARD_SPECIAL_BORDER.getValue());

    skin.a(CardBorderType.CARD_SPECIAL_BORDER.name(), cardSpecialBorderStyle);

    c.a.b.v.a.k.i_2.a cardPositiveBorderStyle = cardNoBorderName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(cardNoBorderName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    cardPositiveBorderStyle.c = drawables.j(UiTexture.CARD_POSITIVE_BORDER.getValue());

    skin.a(CardBorderType.CARD_POSITIVE_BORDER.name(), cardPositiveBorderStyle);

    c.a.b.v.a.k.i_2.a cardNegativeBorderStyle = cardNoBorderName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(cardNoBorderName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    cardNegativeBorderStyle.c = drawables.j(UiTexture.CARD_NEGATIVE_BORDER.getValue());

    skin.a(CardBorderType.CARD_NEGATIVE_BORDER.name(), cardNegativeBorderStyle);

    c.a.b.v.a.k.i_2.a cardPlusMinusPlusBorderStyle = cardNoBorderName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(cardNoBorderName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    cardPlusMinusPlusBorderStyle.c = drawables.j(UiTexture.CARD_PLUS_MINUS_PLUS_BORDER.getValue());

    skin.a(CardBorderType.CARD_PLUS_MINUS_PLUS_BORDER.name(), cardPlusMinusPlusBorderStyle);

    c.a.b.v.a.k.i_2.a cardPlusMinusMinusBorderStyle = cardNoBorderName != null
        ? new c.a.b.v.a.k.i_2.a(skin.i(cardNoBorderName, c.a.b.v.a.k.i_2.a.class))
        : new c.a.b.v.a.k.i_2.a();
    cardPlusMinusMinusBorderStyle.c = drawables.j(UiTexture.CARD_PLUS_MINUS_MINUS_BORDER.getValue());

    skin.a(CardBorderType.CARD_PLUS_MINUS_MINUS_BORDER.name(), cardPlusMinusMinusBorderStyle);
  }
}
