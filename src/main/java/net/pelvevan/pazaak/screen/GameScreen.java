/*
 * Shows a rules scene on this screen's stage and runs its entity engine each frame. The
 * constructor builds the scene and wires its back button to go to the main menu. show attaches the
 * scene root to the stage, and render then updates the engine and draws the stage.
 */
package net.pelvevan.pazaak.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.jvm.internal.Intrinsics;
import ktx.actors.ActorsKt;
import ktx.inject.Context;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.screens.RulesScreen;

public final class GameScreen extends BaseScreen {
    /**
     * Kept so the back button can build a MainMenuScreen with the same context when no main menu
     * is registered yet.
     */
    private final Context context;

    private final RulesScreen scene;

    public GameScreen(Context context, PazaakGame game) {
        super(game, MusicTrack.HYPNOTIC_PUZZLE_4);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(game, "game");

        this.context = context;

        final Actor backButton;
        RulesScreen gameScene = new RulesScreen();
        backButton = gameScene.getBackButton();
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                Intrinsics.checkNotNullParameter(event, "event");
                final TextButton window = (TextButton) backButton;
                // The main menu is created only when first needed; an already registered one is
                // reused.
                if (!game.containsScreen(MainMenuScreen.class)) {
                    game.addScreen(MainMenuScreen.class, new MainMenuScreen(GameScreen.this.context, game));
                }
                // Switching first means the screen removed on the next line is no longer the
                // current one.
                game.setScreen(MainMenuScreen.class);
                game.removeScreen(GameScreen.class);
            }
        });
        this.scene = gameScene;
    }

    private void attachStage() {
        final RulesScreen scene = this.scene;
        ActorsKt.plusAssign(getStage(), scene.getRoot());
    }

    @Override
    public void show() {
        super.show();
        attachStage();
    }

    @Override
    public void render(final float delta) {
        super.render(delta);
        getEntityEngine().update(delta);
        final Stage stage = getStage();
        // The stage's viewport is applied before act and draw, so drawing uses this stage's camera
        // and screen area.
        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
    }
}
