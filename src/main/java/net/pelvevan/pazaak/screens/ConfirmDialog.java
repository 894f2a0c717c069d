package net.pelvevan.pazaak.screens;

import c.a.b.v.a.k.e_2;
import c.a.b.v.a.k.i_2;
import c.a.b.v.a.k.n;
import c.a.b.v.a.k.r;
import c.a.b.v.a.k.s;
import h.i.f_2;
import h.i.h_2;
import h.i.j_2;
import net.pelvevan.pazaak.bridge.TimerCallbacks;

/**
 * Two-button dialog that reports the choice and resultCode to a TimerCallbacks listener.
 */
public final class ConfirmDialog extends e_2 {
    private final TimerCallbacks resultListener;

    private final int resultCode;

    private final boolean highlighted;

    public ConfirmDialog(String title, String[] mainDialogText, TimerCallbacks diagResultListener, int resultCode, boolean highlighted, String positiveBtnText, String negativeBtnText) {
        // highlighted is read here, before the fields are set, because the super call must come
        // first. The same flag also picks the title, body and button styles.
        super("", h.i.i_2.c.a(), (highlighted? WindowStyle.e : WindowStyle.WHITE).name());
        g.b0.d.k.f(title, "title");
        g.b0.d.k.f(mainDialogText, "mainDialogText");
        g.b0.d.k.f(diagResultListener, "diagResultListener");
        g.b0.d.k.f(positiveBtnText, "positiveBtnText");
        g.b0.d.k.f(negativeBtnText, "negativeBtnText");
        this.resultListener = diagResultListener;
        this.resultCode = resultCode;
        this.highlighted = highlighted;
        n skin;
        final h.i.i_2 skinHolder = h.i.i_2.c;
        r table = H1();
        table.g1().j().h();
        h_2 builder = j_2.a;
        String titleTextStyleName;
        if (highlighted) {
            titleTextStyleName = LabelStyle.STYLED_WHITE.name();
        } else {
            titleTextStyleName = LabelStyle.STYLED_DARK_PURPLE.name();
        }
        skin = skinHolder.a();
        final i_2 title2 = new i_2(title, skin, titleTextStyleName);
        builder.h(title2);
        title2.O0(true);
        title2.I0(1);
        table.i(title2);
        table.v1();

        // One body label per array entry; an empty array gives a dialog with only the title and
        // the buttons.
        for (String text : mainDialogText) {
            String textStyleName = (highlighted ? LabelStyle.e : LabelStyle.BODY_DARK_PURPLE).name();
            i_2 bodyText = new i_2(text, skin, textStyleName);
            builder.h(bodyText);
            bodyText.O0(true);
            bodyText.I0(8);
            table.i(bodyText);
            table.v1();
        }

        table.X0();
        // Both buttons always share the same style; only highlighted changes it.
        final String negativeBtnTextStyleName = (highlighted? ButtonStyle.e : ButtonStyle.WHITE_TRANSPARENT).name();
        s button = new f_2(negativeBtnText, skin, negativeBtnTextStyleName);
        builder.h(button);
        // The negative button is added first with false and the positive button second with true;
        // L1 receives that value.
        F1(button, false);

        final String positiveBtnTextStyleName = (highlighted? ButtonStyle.e : ButtonStyle.WHITE_TRANSPARENT).name();
        button = new f_2(positiveBtnText, skin, positiveBtnTextStyleName);
        builder.h(button);
        F1(button, true);

        G1().X0();
        T0(false);
        B1(true);
        C1(false);
    }

    // Fills in the defaults for the arguments flagged in defaultsMask
    public ConfirmDialog(String title, String[] mainDialogText, TimerCallbacks diagResultListener, int resultCode, boolean highlighted, String positiveBtnText, String negativeBtnText, int defaultsMask, g.b0.d.g_2 marker) {
        // Mask bits: 0x10 forces highlighted to true, 0x20 sets the positive text to "YES", and
        // 0x40 sets the negative text to "CANCEL". For example, 0x60 keeps the given highlighted
        // value and uses both default labels. marker is not read.
        this(title, mainDialogText, diagResultListener, resultCode, (defaultsMask & 0x10) != 0 ? true : highlighted,
                (defaultsMask & 0x20) != 0 ? "YES" : positiveBtnText,
                (defaultsMask & 0x40) != 0 ? "CANCEL" : negativeBtnText);
    }

    @Override
    protected void L1(final Object obj) {
        // Only Boolean.TRUE, from the positive button, calls onTimeout; false, null or any other
        // value calls onTimeLeft.
        if (g.b0.d.k.a(obj, Boolean.TRUE)) {
            this.resultListener.onTimeout(this.resultCode);
        } else {
            this.resultListener.onTimeLeft(this.resultCode);
        }
    }

    @Override
    public final float c() {
        // Always 162, whatever the content; MessageDialog returns the same value.
        return (float) 162;
    }
}
