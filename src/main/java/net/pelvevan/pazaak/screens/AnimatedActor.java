package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.o;

/**
 * Generic animated [Actor] that supports one [Animation] per instance.
 */
public final class AnimatedActor extends c.a.b.v.a.b_2 {

    /**
     * The timer for determining the key frame to render.
     */
    private float stateTime;

    /**
     * The width and height at which each frame is drawn.
     */
    private final float size;

    /**
     * The animation that supplies the key frames.
     */
    private final a<o> animation;

    /**
     * The current animation frame used for rendering.
     */
    public o currentRegion;

    public AnimatedActor(a<o> animation, float size) {
        super();
        g.b0.d.k.f(animation, "animation");
        this.animation = animation;
        this.size = size;
    }

    @Override
    public void m(float delta) {
        super.m(delta);
        // stateTime only grows, so the true looping flag below is what wraps it back through the
        // frames.
        stateTime += delta;
        {
            Object frame = animation.b(stateTime, true);
            g.b0.d.k.b(frame, "animation.getKeyFrame(time, true)");
            // Drawing relies on this update having run at least once, because currentRegion starts
            // unset.
            currentRegion = (o) frame;
        }
    }

    @Override
    public void w(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        g.b0.d.k.f(batch, "batch");
        super.w(batch, parentAlpha);
        // Every frame is drawn as a size-by-size square, whatever the region's own dimensions.
        batch.K0(currentRegion, P(), R(), size, size);
    }
}
