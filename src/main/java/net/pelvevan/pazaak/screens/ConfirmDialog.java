/*
 * Builds a modal yes/no dialog that sends its answer to a TimerCallbacks listener together with a
 * caller-chosen result code, so one listener can tell several dialogs apart. The constructor fills
 * the content table with a wrapped, centred title and one wrapped, left-aligned row per body
 * string, then adds the negative and positive buttons. The highlighted flag picks the window,
 * label and button styles. The second constructor only resolves default arguments before
 * delegating to the first.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ktx.scene2d.KTextButton;
import ktx.scene2d.RootWidget;
import ktx.scene2d.Scene2DSkin;
import ktx.scene2d.scene2d;
import net.pelvevan.pazaak.bridge.TimerCallbacks;

public final class ConfirmDialog extends Dialog {
    private final TimerCallbacks resultListener;

    /**
     * Passed back unchanged to whichever listener callback result calls.
     */
    private final int resultCode;

    private final boolean highlighted;

    public ConfirmDialog(String title, String[] mainDialogText, TimerCallbacks diagResultListener, int resultCode, boolean highlighted, String positiveBtnText, String negativeBtnText) {
        super("", Scene2DSkin.INSTANCE.getDefaultSkin(), (highlighted? net.pelvevan.pazaak.screens.WindowStyle.valueOf("default") : net.pelvevan.pazaak.screens.WindowStyle.WHITE).name());
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(mainDialogText, "mainDialogText");
        Intrinsics.checkNotNullParameter(diagResultListener, "diagResultListener");
        Intrinsics.checkNotNullParameter(positiveBtnText, "positiveBtnText");
        Intrinsics.checkNotNullParameter(negativeBtnText, "negativeBtnText");
        this.resultListener = diagResultListener;
        this.resultCode = resultCode;
        this.highlighted = highlighted;
        Skin skin;
        final Scene2DSkin skinHolder = Scene2DSkin.INSTANCE;
        Table table = getContentTable();
        // Each cell fills and expands horizontally, so labels wrap at the dialog width rather than
        // at their own text width.
        table.defaults().fillX().expandX();
        RootWidget builder = scene2d.INSTANCE;
        String titleTextStyleName;
        if (highlighted) {
            titleTextStyleName = CardBorderType.STYLED_WHITE.name();
        } else {
            titleTextStyleName = CardBorderType.STYLED_DARK_PURPLE.name();
        }
        skin = skinHolder.getDefaultSkin();
        final Label titleLabel = new Label(title, skin, titleTextStyleName);
        builder.storeActor(titleLabel);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        table.add(titleLabel);
        table.row();

        // An empty array leaves only the title row above the buttons.
        for (String text : mainDialogText) {
            String textStyleName = (highlighted ? CardBorderType.valueOf("default") : CardBorderType.BODY_DARK_PURPLE).name();
            Label bodyText = new Label(text, skin, textStyleName);
            builder.storeActor(bodyText);
            bodyText.setWrap(true);
            bodyText.setAlignment(Align.left);
            table.add(bodyText);
            table.row();
        }

        table.pack();
        final String negativeBtnTextStyleName = (highlighted? ButtonStyle.valueOf("default") : ButtonStyle.WHITE_TRANSPARENT).name();
        TextButton button = new KTextButton(negativeBtnText, skin, negativeBtnTextStyleName);
        builder.storeActor(button);
        // The negative button is added first with false and the positive button second with true;
        // result receives that value.
        button(button, false);

        final String positiveBtnTextStyleName = (highlighted? ButtonStyle.valueOf("default") : ButtonStyle.WHITE_TRANSPARENT).name();
        button = new KTextButton(positiveBtnText, skin, positiveBtnTextStyleName);
        builder.storeActor(button);
        button(button, true);

        getButtonTable().pack();
        setTransform(false);
        // Being modal blocks input to actors behind the dialog, and turning off movement keeps it
        // where it is shown.
        setModal(true);
        setMovable(false);
    }

    // Fills in the defaults for the arguments flagged in defaultsMask
    public ConfirmDialog(String title, String[] mainDialogText, TimerCallbacks diagResultListener, int resultCode, boolean highlighted, String positiveBtnText, String negativeBtnText, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 0x10 forces highlighted to true, 0x20 replaces the positive text with YES, and 0x40
        // replaces the negative text with CANCEL; other bits are ignored. For example, mask 0x60
        // keeps the given highlighted flag and shows YES and CANCEL.
        this(title, mainDialogText, diagResultListener, resultCode, (defaultsMask & 0x10) != 0 ? true : highlighted,
                (defaultsMask & 0x20) != 0 ? "YES" : positiveBtnText,
                (defaultsMask & 0x40) != 0 ? "CANCEL" : negativeBtnText);
    }

    @Override
    protected void result(final Object obj) {
        // Only Boolean.TRUE, from the positive button, calls onDialogConfirmed; false, null or any other
        // value calls onDialogCancelled.
        if (Intrinsics.areEqual(obj, Boolean.TRUE)) {
            this.resultListener.onDialogConfirmed(this.resultCode);
        } else {
            this.resultListener.onDialogCancelled(this.resultCode);
        }
    }

    @Override
    public final float getPrefWidth() {
        // The preferred width is fixed at 162 whatever the content, so long titles and body lines
        // wrap instead of widening the dialog.
        return 162.0f;
    }
}
