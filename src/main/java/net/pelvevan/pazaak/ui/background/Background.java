/*
 * Ashley EntitySystem that draws one background sprite on every engine update, using the stage's
 * batch and the projection of the stage's camera. update first applies the stage viewport and then
 * draws the sprite between begin and end on that shared batch.
 */
package net.pelvevan.pazaak.ui.background;

import com.badlogic.ashley.core.EntitySystem;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class Background extends EntitySystem {
    private final Stage stage;
    private final Batch batch;
    private final Sprite background;

    public Background(Stage stage, Texture texture) {
        super();
        this.stage = stage;
        Batch stageBatch = stage.getBatch();
        this.batch = stageBatch;
        Texture backgroundTexture = texture;
        Texture.TextureWrap repeat = Texture.TextureWrap.Repeat;
        // Repeat wrap is set on the texture passed in, so other users of that texture also get
        // this wrap mode.
        backgroundTexture.setWrap(repeat, repeat);
        this.background = new Sprite(backgroundTexture);
        // Sized in the stage's world units at the sprite's default origin.
        this.background.setSize(180, 320);
    }

    private final void drawBackground() {
        Batch batch = this.batch;
        Matrix4 combined = this.stage.getCamera().combined;
        // The projection is only replaced when the camera has a combined matrix; otherwise the
        // batch keeps its previous one.
        if (combined != null) {
            batch.setProjectionMatrix(combined);
        }
        batch.begin();
        this.background.draw(this.batch);
        batch.end();
    }

    @Override
    public void update(float delta) {
        // Applying the viewport first makes the drawing use the stage's screen area and camera
        // before the sprite is drawn.
        this.stage.getViewport().apply();
        drawBackground();
    }
}
