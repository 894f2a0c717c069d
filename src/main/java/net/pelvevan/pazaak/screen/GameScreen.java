package net.pelvevan.pazaak.screen;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.screens.RulesScreen;

/**
 * Shows the rules scene; its back button returns to the main menu.
 */
public final class GameScreen extends BaseScreen {
    private final h.f.a context;

    private final RulesScreen scene;

    public GameScreen(h.f.a context, PazaakGame game) {
        super(game, null, 2, null);

        g.b0.d.k.f(context, "context");
        g.b0.d.k.f(game, "game");

        this.context = context;

        final c.a.b.v.a.b_2 backButton;
        RulesScreen gameScene = new RulesScreen();
        backButton = gameScene.getBackButton();
        backButton.p(new c.a.b.v.a.l.d_2(){
            @Override
            public void l(final c.a.b.v.a.f_2 event, final float x, final float y) {
                g.b0.d.k.e(event, "event");
                final c.a.b.v.a.k.s window = (c.a.b.v.a.k.s) backButton;
                // The menu screen is created on the first back press and reused after that, so
                // repeated presses never register a second instance.
                if (!game.hasScreen(MainMenuScreen.class)) {
                    game.addScreen(MainMenuScreen.class, new MainMenuScreen(GameScreen.this.context, game));
                }
                game.showScreen(MainMenuScreen.class);
                game.hideScreen(GameScreen.class);
            }
        });
        this.scene = gameScene;
    }

    private void attachStage() {
        final RulesScreen scene = this.scene;
        h.a.b_2.a(getStage(), scene.getRoot());
    }

    @Override
    public void E() {
        // The base setup runs before the scene root is attached, because attachStage reads
        // getStage().
        super.E();
        attachStage();
    }

    @Override
    public void a(final float delta) {
        super.a(delta);
        // Each frame updates the entities before the stage.
        getEntityEngine().h(delta);
        final c.a.b.v.a.h_2 stage = getStage();
        stage.V().a();
        stage.t(delta);
        stage.E();
    }
}
