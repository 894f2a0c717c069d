package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.o;

public final class RegionAnimation extends a<o> {
    public RegionAnimation(com.badlogic.gdx.utils.a<n.b_2> animationRegions) {
        // Each frame lasts Timing.getUnit() / 0.125 = 0.05 / 0.125 = 0.4, in the units of the
        // delta added to stateTime.
        super(Timing.getUnit() / 0.125f, animationRegions, a.b_2.NORMAL);
        g.b0.d.k.f(animationRegions, "animationRegions");
    }
}
