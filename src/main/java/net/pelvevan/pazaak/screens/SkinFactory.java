/*
 * Assembles one scene2d Skin from the UI texture atlas and five bitmap fonts already held in an
 * asset storage, then makes it the default skin for the ktx-scene2d widget builders. buildSkin
 * fetches the assets, wraps the atlas in a Skin and passes it to six helpers, each of which
 * registers styles for a single widget type: labels, text buttons, windows, scroll panes, a text
 * field and a slider. Inside each helper a base style is added first and later styles fetch it
 * back by name, so the add-before-get order there must be kept. Skin files each style under its
 * name and its class, so the name default is reused across widget types without clashing.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import ktx.assets.async.AssetStorage;
import ktx.assets.async.Identifier;
import ktx.scene2d.Scene2DSkin;
import net.pelvevan.pazaak.assets.AtlasTexture;
import net.pelvevan.pazaak.assets.FontAsset;
import net.pelvevan.pazaak.model.GameColor;

/**
 * Builds the UI skin from the UI atlas and the loaded fonts and registers it.
 * Derived styles start as copies of the style already registered under the given name.
 */
public final class SkinFactory {
  /**
   * The atlas and all five fonts must already be loaded into the storage, because get returns a
   * finished asset rather than waiting for one to load.
   */
  public static final void buildSkin(AssetStorage assets) {
    TextureAtlas atlas = assets.get(AtlasTexture.UI.getTextureRef());
    // Each font path is normalized before building the identifier, so the key matches the one the
    // storage used when it loaded that font. The same three steps repeat for each of the five
    // fonts.
    String righteousDefaultFile = FontAsset.RIGHTEOUS_DEFAULT.getFontRef().fileName;
    BitmapFont righteousDefaultFont = assets.get(new Identifier<>(assets.normalizePath(righteousDefaultFile),
        BitmapFont.class));
    String righteousSmallerFile = FontAsset.RIGHTEOUS_SMALLER.getFontRef().fileName;
    BitmapFont righteousSmallerFont = assets.get(new Identifier<>(assets.normalizePath(righteousSmallerFile),
        BitmapFont.class));
    String righteousLargerFile = FontAsset.RIGHTEOUS_LARGER.getFontRef().fileName;
    BitmapFont righteousLargerFont = assets.get(new Identifier<>(assets.normalizePath(righteousLargerFile),
        BitmapFont.class));
    String hindFile = FontAsset.HIND_SILIGURI.getFontRef().fileName;
    BitmapFont hindFont = assets.get(new Identifier<>(assets.normalizePath(hindFile),
        BitmapFont.class));
    String hindSmallerFile = FontAsset.HIND_SILIGURI_SMALLER.getFontRef().fileName;
    BitmapFont hindSmallerFont = assets.get(new Identifier<>(assets.normalizePath(hindSmallerFile),
        BitmapFont.class));
    Scene2DSkin skin = Scene2DSkin.INSTANCE;
    // This one object both resolves region names through getDrawable and stores styles through add and get. That
    // is why each add method receives it twice.
    Skin atlasRegionNames = new Skin(atlas);
    // The order of these six calls does not affect lookups, because each helper copies only styles
    // it registered itself. Every getDrawable call inside them resolves a region name in the atlas
    // and fails if that name is absent.
    addCardStyles(atlasRegionNames, righteousDefaultFont, hindFont, hindSmallerFont, atlasRegionNames);
    addProgressBarStyles(atlasRegionNames, righteousDefaultFont, righteousSmallerFont, righteousLargerFont, atlasRegionNames);
    addButtonStyles(atlasRegionNames, righteousDefaultFont, atlasRegionNames);
    addPanelStyles(atlasRegionNames, atlasRegionNames);
    addTextFieldStyles(atlasRegionNames, hindFont, atlasRegionNames);
    addSliderStyles(atlasRegionNames, atlasRegionNames);
    // The skin is published only after every style has been added. Widgets that the builders
    // create without an explicit skin therefore resolve their styles against the complete set.
    skin.setDefaultSkin(atlasRegionNames);
  }

  /**
   * Registers the slider look under default-horizontal, the name a horizontal Slider looks up when
   * it is built from a skin with no style name. The variable is typed ProgressBarStyle, but the
   * object is a SliderStyle, and Skin.add files it under that runtime class, so a Slider lookup
   * finds it.
   */
  private static final void addSliderStyles(Skin skin, Skin atlasRegionNames) {
    ProgressBar.ProgressBarStyle barStyle = new Slider.SliderStyle();
    barStyle.background = atlasRegionNames.getDrawable(UiTexture.CYAN_BRD_CLEAR_BG_TRANSPARENT.getValue());
    barStyle.knob = atlasRegionNames.getDrawable(UiTexture.CURSOR.getValue());
    skin.add("default-horizontal", barStyle);
  }

  private static final void addTextFieldStyles(Skin skin, BitmapFont hindFont, Skin atlasRegionNames) {
    // valueOf returns the constant whose name is exactly default, so defaultName ends up as
    // default. The lookup throws IllegalArgumentException if the enum has no constant with that
    // name.
    String defaultName = TextFieldStyleName.valueOf("default").name();
    TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
    textFieldStyle.font = hindFont;
    textFieldStyle.fontColor = GameColor.CYAN.getColor();
    textFieldStyle.background = atlasRegionNames.getDrawable(UiTexture.CYAN_BRD_CYAN_BG_TRANSPARENT.getValue());
    // The cursor region doubles as the text caret here and as the slider knob above.
    textFieldStyle.cursor = atlasRegionNames.getDrawable(UiTexture.CURSOR.getValue());
    skin.add(defaultName, textFieldStyle);
  }

  /**
   * Only the first scroll pane style gets a vertical track and knob. The other three set nothing
   * but a background, so panes using them draw no scroll bar graphics.
   */
  private static final void addPanelStyles(Skin skin, Skin atlasRegionNames) {
    ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
    scrollPaneStyle.vScroll = atlasRegionNames.getDrawable(UiTexture.SCROLL_V.getValue());
    scrollPaneStyle.vScrollKnob = atlasRegionNames.getDrawable(UiTexture.SCROLL_KNOB.getValue());
    scrollPaneStyle.background = atlasRegionNames.getDrawable(UiTexture.CYAN_BRD_CYAN_BG_TRANSPARENT.getValue());

    // The key comes from ButtonSkin, but the value is a ScrollPaneStyle and is filed under that
    // class, so it does not replace the default styles of other widget types.
    skin.add(ButtonSkin.valueOf("default").name(), scrollPaneStyle);

    ScrollPane.ScrollPaneStyle borderStyle = new ScrollPane.ScrollPaneStyle();
    borderStyle.background = atlasRegionNames.getDrawable(UiTexture.WHITE_BRD_GREY_BG_OPAQUE_SML_RADIUS.getValue());

    skin.add(ButtonSkin.WHITE_SML_RADIUS.name(), borderStyle);

    ScrollPane.ScrollPaneStyle solidStyle = new ScrollPane.ScrollPaneStyle();
    solidStyle.background = atlasRegionNames.getDrawable(UiTexture.WHITE_SOLID_SML_RADIUS.getValue());

    skin.add(ButtonSkin.WHITE_SOLID.name(), solidStyle);

    ScrollPane.ScrollPaneStyle lrgBorderStyle = new ScrollPane.ScrollPaneStyle();
    lrgBorderStyle.background = atlasRegionNames.getDrawable(UiTexture.WHITE_BRD_WHITE_BG_TRANSLUCENT.getValue());

    skin.add(ButtonSkin.WHITE_LRG_RADIUS.name(), lrgBorderStyle);
  }

  /**
   * Registers two Window styles. The default has an opaque cyan-bordered background and white
   * title text in the righteous font. The WHITE variant is derived from the default.
   */
  private static final void addButtonStyles(Skin skin, BitmapFont righteousFont, Skin drawables) {
    String defaultName = WindowStyle.valueOf("default").name();
    Window.WindowStyle buttonStyle = new Window.WindowStyle();
    buttonStyle.background = drawables.getDrawable(UiTexture.CYAN_BRD_CYAN_BG_OPAQUE.getValue());
    buttonStyle.titleFont = righteousFont;
    buttonStyle.titleFontColor = GameColor.WHITE.getColor();

    // This must be added before the copy below, which fetches it back by name. Skin.get throws if
    // nothing is registered under that name for the requested class.
    skin.add(defaultName, buttonStyle);

    // Enum names are never null, so this always copies the default button style. The copy keeps
    // the default's font in titleFont; only background and titleFontColor change.
    Window.WindowStyle whiteStyle = defaultName != null
        ? new Window.WindowStyle(skin.get(defaultName, Window.WindowStyle.class))
        : new Window.WindowStyle();
    whiteStyle.background = drawables.getDrawable(UiTexture.WHITE_BRD_GREY_BG_OPAQUE.getValue());
    whiteStyle.titleFontColor = GameColor.DARK_PURPLE.getColor();

    skin.add(WindowStyle.WHITE.name(), whiteStyle);
  }

  /**
   * Registers six TextButton styles: three from the cyan default, two from the white transparent
   * style, and one built from scratch. In the default, pressing swaps the cyan-bordered up region
   * and cyan text for the white-bordered region and white text.
   */
  private static final void addProgressBarStyles(Skin skin, BitmapFont righteousFont, BitmapFont righteousSmallerFont, BitmapFont righteousLargerFont, Skin drawables) {
    String defaultName = ButtonStyle.valueOf("default").name();
    TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
    buttonStyle.font = righteousFont;
    buttonStyle.fontColor = GameColor.CYAN.getColor();
    buttonStyle.up = drawables.getDrawable(UiTexture.CYAN_BRD_CLEAR_BG_TRANSPARENT.getValue());
    buttonStyle.downFontColor = GameColor.WHITE.getColor();
    buttonStyle.down = drawables.getDrawable(UiTexture.WHITE_BRD_CLEAR_BG_TRANSPARENT.getValue());

    skin.add(defaultName, buttonStyle);

    TextButton.TextButtonStyle loadingStyle = defaultName != null
        ? new TextButton.TextButtonStyle(skin.get(defaultName, TextButton.TextButtonStyle.class))
        : new TextButton.TextButtonStyle();
    // The copy's down takes its own up, the cyan-bordered region, so up and down show the same region. The
    // white region the default put in down is replaced.
    loadingStyle.down = loadingStyle.up;
    // Text also stays cyan when pressed, so LOADING_BAR traces to righteous font, cyan text, and
    // the cyan-bordered region in both up and down. Pressing it changes neither the region nor the
    // text colour.
    loadingStyle.downFontColor = GameColor.CYAN.getColor();

    skin.add(ButtonStyle.LOADING_BAR.name(), loadingStyle);

    // Copied from the default, not from the loading style, so down keeps the white region; only the
    // font changes to the larger one.
    TextButton.TextButtonStyle bodyFntStyle = defaultName != null
        ? new TextButton.TextButtonStyle(skin.get(defaultName, TextButton.TextButtonStyle.class))
        : new TextButton.TextButtonStyle();
    bodyFntStyle.font = righteousLargerFont;

    skin.add(ButtonStyle.BODY_FNT.name(), bodyFntStyle);

    // The name is held in a local because the smaller variant below fetches this style back by it.
    String whiteTransparentName = ButtonStyle.WHITE_TRANSPARENT.name();
    TextButton.TextButtonStyle defaultStyle = new TextButton.TextButtonStyle();
    defaultStyle.font = righteousFont;
    defaultStyle.fontColor = GameColor.WHITE.getColor();
    defaultStyle.up = drawables.getDrawable(UiTexture.WHITE_BRD_CLEAR_BG_TRANSPARENT.getValue());
    // When pressed, both the text and the border switch to dark purple.
    defaultStyle.downFontColor = GameColor.DARK_PURPLE.getColor();
    defaultStyle.down = drawables.getDrawable(UiTexture.DARK_PURPLE_BRD_CLEAR_BG_TRANSPARENT.getValue());

    skin.add(whiteTransparentName, defaultStyle);

    // Keeps the white colours and regions of the transparent style; only the font changes to the
    // smaller one.
    TextButton.TextButtonStyle smlButtonStyle = whiteTransparentName != null
        ? new TextButton.TextButtonStyle(skin.get(whiteTransparentName, TextButton.TextButtonStyle.class))
        : new TextButton.TextButtonStyle();
    smlButtonStyle.font = righteousSmallerFont;

    skin.add(ButtonStyle.WHITE_TRANSPARENT_SML.name(), smlButtonStyle);

    // Built fresh rather than copied, so only font and up are set here.
    TextButton.TextButtonStyle darkSolidStyle = new TextButton.TextButtonStyle();
    darkSolidStyle.font = righteousFont;
    darkSolidStyle.up = drawables.getDrawable(UiTexture.DARK_PURPLE_BRD_DARK_PURPLE_BG_OPAQUE.getValue());

    skin.add(ButtonStyle.DARK_PURPLE_SOLID.name(), darkSolidStyle);
  }

  /**
   * Registers fourteen Label styles as a tree of copies. The default (hind font, white) feeds the
   * two body dark purple styles and the no-border card style. The fresh styled cyan style
   * (righteous font) feeds the white, dark purple and heading styles.
   */
  private static final void addCardStyles(Skin skin, BitmapFont righteousFont, BitmapFont hindFont, BitmapFont hindSmallerFont, Skin drawables) {

    String defaultName = CardBorderType.valueOf("default").name();
    Label.LabelStyle styleBodyFont = new Label.LabelStyle();
    styleBodyFont.font = hindFont;
    styleBodyFont.fontColor = GameColor.WHITE.getColor();

    // A Label built with this skin and no style name resolves to this style, and the copies below
    // inherit its hind font.
    skin.add(defaultName, styleBodyFont);

    String bodyDarkPurpleName = CardBorderType.BODY_DARK_PURPLE.name();
    Label.LabelStyle darkPurpleBodyStyle = defaultName != null
        ? new Label.LabelStyle(skin.get(defaultName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    darkPurpleBodyStyle.fontColor = GameColor.DARK_PURPLE.getColor();

    skin.add(bodyDarkPurpleName, darkPurpleBodyStyle);

    // Chained copy: this takes the dark purple colour from the previous style and swaps only the
    // font.
    Label.LabelStyle darkPurpleSmallerFntStyle = bodyDarkPurpleName != null
        ? new Label.LabelStyle(skin.get(bodyDarkPurpleName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    // Swapping only the font, BODY_DARK_PURPLE_SMALLER traces to the smaller hind font in dark
    // purple.
    darkPurpleSmallerFntStyle.font = hindSmallerFont;

    skin.add(CardBorderType.BODY_DARK_PURPLE_SMALLER.name(), darkPurpleSmallerFntStyle);

    String styledCyanName = CardBorderType.STYLED_CYAN.name();
    // Built fresh, not copied, because its font differs from the default's. It starts the
    // righteous-font branch.
    Label.LabelStyle styledCyan = new Label.LabelStyle();
    styledCyan.font = righteousFont;
    styledCyan.fontColor = GameColor.CYAN.getColor();

    // This must be registered before the white and dark purple styles, which both fetch it back by
    // name.
    skin.add(styledCyanName, styledCyan);

    String styledWhiteName = CardBorderType.STYLED_WHITE.name();
    Label.LabelStyle styledWhite = styledCyanName != null
        ? new Label.LabelStyle(skin.get(styledCyanName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    styledWhite.fontColor = GameColor.WHITE.getColor();

    skin.add(styledWhiteName, styledWhite);

    // Copied from the cyan style, not the white one; only the colour fontColor differs from it.
    Label.LabelStyle styledDarkPurple = styledCyanName != null
        ? new Label.LabelStyle(skin.get(styledCyanName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    styledDarkPurple.fontColor = GameColor.DARK_PURPLE.getColor();

    skin.add(CardBorderType.STYLED_DARK_PURPLE.name(), styledDarkPurple);

    // Inherits the righteous font and white colour from the white style, then adds the bordered
    // region in background.
    Label.LabelStyle screenHeadingStyle = styledWhiteName != null
        ? new Label.LabelStyle(skin.get(styledWhiteName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    // No earlier style in this branch sets a background, so this region is the heading's only
    // difference from the white style.
    screenHeadingStyle.background = drawables.getDrawable(UiTexture.CYAN_BRD_CYAN_BG_TRANSPARENT.getValue());

    skin.add(CardBorderType.SCREEN_HEADING.name(), screenHeadingStyle);

    String cardNoBorderName = CardBorderType.CARD_NO_BORDER.name();
    // This is copied from the default, not from any styled variant, which is why the card styles
    // use the hind font rather than the righteous one.
    Label.LabelStyle cardNoBorderStyle = defaultName != null
        ? new Label.LabelStyle(skin.get(defaultName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    // background is cleared explicitly, so every border style below starts from a style with no background region.
    // Each then sets its own border.
    cardNoBorderStyle.background = null;

    skin.add(cardNoBorderName, cardNoBorderStyle);

    // These six border styles differ only in the region set in background. The font and the white colour
    // come from the default style through the no-border style.
    Label.LabelStyle cardMainBorderStyle = cardNoBorderName != null
        ? new Label.LabelStyle(skin.get(cardNoBorderName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    // For example, CARD_MAIN_BORDER traces to the hind font, white text and the main border
    // region. Each of the five after it changes only that region.
    cardMainBorderStyle.background = drawables.getDrawable(UiTexture.CARD_MAIN_BORDER.getValue());

    skin.add(CardBorderType.CARD_MAIN_BORDER.name(), cardMainBorderStyle);

    Label.LabelStyle cardSpecialBorderStyle = cardNoBorderName != null
        ? new Label.LabelStyle(skin.get(cardNoBorderName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    cardSpecialBorderStyle.background = drawables.getDrawable(UiTexture.CARD_SPECIAL_BORDER.getValue());

    skin.add(CardBorderType.CARD_SPECIAL_BORDER.name(), cardSpecialBorderStyle);

    Label.LabelStyle cardPositiveBorderStyle = cardNoBorderName != null
        ? new Label.LabelStyle(skin.get(cardNoBorderName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    cardPositiveBorderStyle.background = drawables.getDrawable(UiTexture.CARD_POSITIVE_BORDER.getValue());

    skin.add(CardBorderType.CARD_POSITIVE_BORDER.name(), cardPositiveBorderStyle);

    Label.LabelStyle cardNegativeBorderStyle = cardNoBorderName != null
        ? new Label.LabelStyle(skin.get(cardNoBorderName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    cardNegativeBorderStyle.background = drawables.getDrawable(UiTexture.CARD_NEGATIVE_BORDER.getValue());

    skin.add(CardBorderType.CARD_NEGATIVE_BORDER.name(), cardNegativeBorderStyle);

    Label.LabelStyle cardPlusMinusPlusBorderStyle = cardNoBorderName != null
        ? new Label.LabelStyle(skin.get(cardNoBorderName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    cardPlusMinusPlusBorderStyle.background = drawables.getDrawable(UiTexture.CARD_PLUS_MINUS_PLUS_BORDER.getValue());

    skin.add(CardBorderType.CARD_PLUS_MINUS_PLUS_BORDER.name(), cardPlusMinusPlusBorderStyle);

    Label.LabelStyle cardPlusMinusMinusBorderStyle = cardNoBorderName != null
        ? new Label.LabelStyle(skin.get(cardNoBorderName, Label.LabelStyle.class))
        : new Label.LabelStyle();
    cardPlusMinusMinusBorderStyle.background = drawables.getDrawable(UiTexture.CARD_PLUS_MINUS_MINUS_BORDER.getValue());

    // Last registration. A card label picks its border simply by naming one of these seven
    // CardBorderType styles.
    skin.add(CardBorderType.CARD_PLUS_MINUS_MINUS_BORDER.name(), cardPlusMinusMinusBorderStyle);
  }
}
