/*
 * Builds a modal dialog with a centred, white-styled title, one left-aligned wrapped row per body
 * string and a single OK button. Content cells fill horizontally and the preferred width is fixed,
 * so the text wraps to the dialog width. The listener hears about any button result through
 * result.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import kotlin.jvm.internal.Intrinsics;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import net.pelvevan.pazaak.bridge.TimerCallbacks;

/**
 * One-button dialog; closing it calls onDialogClosed on the listener, with no result code.
 */
public final class MessageDialog extends Dialog {
    /**
     * Receives onDialogClosed whenever the dialog reports a result.
     */
    private final TimerCallbacks resultListener;

    public MessageDialog(String title, String[] mainDialogText, TimerCallbacks diagResultListener) {
        super("", Scene2DSkin.INSTANCE.getDefaultSkin());
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(mainDialogText, "mainDialogText");
        Intrinsics.checkNotNullParameter(diagResultListener, "diagResultListener");
        this.resultListener = diagResultListener;
        Skin skin;
        final Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;
        Table table = getContentTable();
        table.defaults().fillX().expandX();
        RootWidget builder = scene2d.INSTANCE;
        final String titleTextStyleName = CardBorderType.STYLED_WHITE.name();
        skin = skinHolder.getDefaultSkin();
        final Label titleLabel = new Label(title, skin, titleTextStyleName);
        builder.storeActor(titleLabel);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        table.add(titleLabel);
        table.row();

        // Every body line uses the default label style, and an empty array leaves only the title.
        for (String text : mainDialogText) {
            final String textStyleName = "default";
            Label bodyText = new Label(text, skin, textStyleName);
            builder.storeActor(bodyText);
            bodyText.setWrap(true);
            bodyText.setAlignment(Align.left);
            table.add(bodyText);
            table.row();
        }

        table.pack();
        final String buttonStyleName = ButtonStyle.valueOf("default").name();
        String buttonLabel = "OK";
        TextButton button = new KTextButton(buttonLabel, skin, buttonStyleName);
        button = builder.storeActor(button);
        // Seven units of padding on each side of the label widen the button beyond its two
        // letters.
        button.getLabelCell().padLeft(7.0f).padRight(7.0f);
        // The button is registered without a result object, so result receives null.
        button(button);
        getButtonTable().pack();
        setTransform(false);
        setModal(true);
        setMovable(false);
    }

    @Override
    protected void result(final Object obj) {
        // The object is ignored, so every button result gives the same callback.
        this.resultListener.onDialogClosed();
     }

    @Override
    public final float getPrefWidth() {
        // The width is fixed at 162, the same as the confirmation dialog, whatever the length of
        // the text.
        return 162.0f;
    }
}
