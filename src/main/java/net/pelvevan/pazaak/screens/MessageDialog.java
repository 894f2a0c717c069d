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
 * One-button dialog; closing it calls onTick on the listener, with no result code.
 */
public final class MessageDialog extends e_2 {
    private final TimerCallbacks resultListener;

    public MessageDialog(String title, String[] mainDialogText, TimerCallbacks diagResultListener) {
        super("", h.i.i_2.c.a());
        g.b0.d.k.f(title, "title");
        g.b0.d.k.f(mainDialogText, "mainDialogText");
        g.b0.d.k.f(diagResultListener, "diagResultListener");
        this.resultListener = diagResultListener;
        n skin;
        final h.i.i_2 skinHolder = h.i.i_2.c;
        r table = H1();
        table.g1().j().h();
        h_2 builder = j_2.a;
        final String titleTextStyleName = LabelStyle.STYLED_WHITE.name();
        skin = skinHolder.a();
        final i_2 title2 = new i_2(title, skin, titleTextStyleName);
        builder.h(title2);
        title2.O0(true);
        title2.I0(1);
        table.i(title2);
        table.v1();

        // One body label per entry; an empty array leaves just the title and the OK button.
        for (String text : mainDialogText) {
            final String textStyleName = "default";
            i_2 bodyText = new i_2(text, skin, textStyleName);
            builder.h(bodyText);
            bodyText.O0(true);
            bodyText.I0(8);
            table.i(bodyText);
            table.v1();
        }

        table.X0();
        final String buttonStyleName = ButtonStyle.e.name();
        String buttonLabel = "OK";
        s button = new f_2(buttonLabel, skin, buttonStyleName);
        button = (s) builder.h(button);
        button.J1().v(7.0f).w(7.0f);
        E1(button);
        G1().X0();
        T0(false);
        B1(true);
        C1(false);
    }

    @Override
    protected void L1(final Object obj) {
        // obj is ignored, so the listener cannot tell how the dialog was closed.
        this.resultListener.onTick();
     }

    @Override
    public final float c() {
        // Always 162, matching ConfirmDialog.
        return (float) 162;
    }
}
