/*
 * Turns atlas regions into an animation in NORMAL play mode, with each frame lasting the shared
 * time unit divided by 0.125: 0.05 / 0.125 gives 0.4 seconds per frame.
 */
package net.pelvevan.pazaak.screens;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import kotlin.jvm.internal.Intrinsics;

public final class RegionAnimation extends Animation<TextureRegion> {
    public RegionAnimation(Array<TextureAtlas.AtlasRegion> animationRegions) {
        super(Timing.getUnit() / 0.125f, animationRegions, Animation.PlayMode.NORMAL);
        Intrinsics.checkNotNullParameter(animationRegions, "animationRegions");
    }
}
