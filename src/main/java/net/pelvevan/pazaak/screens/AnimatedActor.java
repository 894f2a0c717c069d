package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import kotlin.jvm.internal.Intrinsics;

/**
 * Generic animated [Actor] that supports one [Animation] per instance.
 */
public final class AnimatedActor extends Actor {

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
    private final Animation<TextureRegion> animation;

    /**
     * The current animation frame used for rendering.
     */
    public TextureRegion currentRegion;

    public AnimatedActor(Animation<TextureRegion> animation, float size) {
        super();
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.animation = animation;
        this.size = size;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // stateTime only grows, so the true looping flag below is what wraps it back through the
        // frames.
        stateTime += delta;
        {
            Object frame = animation.getKeyFrame(stateTime, true);
            Intrinsics.checkNotNullExpressionValue(frame, "animation.getKeyFrame(time, true)");
            // Drawing relies on this update having run at least once, because currentRegion starts
            // unset.
            currentRegion = (TextureRegion) frame;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Intrinsics.checkNotNullParameter(batch, "batch");
        super.draw(batch, parentAlpha);
        // Every frame is drawn as a size-by-size square, whatever the region's own dimensions.
        batch.draw(currentRegion, getX(), getY(), size, size);
    }
}
