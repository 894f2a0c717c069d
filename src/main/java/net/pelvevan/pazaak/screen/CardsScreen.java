package net.pelvevan.pazaak.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ktx.actors.ActorsKt;
import ktx.inject.Context;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.screens.CreditsPanel;

/**
 * Screen over a CreditsPanel whose back button leads back to the main menu.
 */
public final class CardsScreen extends BaseScreen {
	private final Context context;
	private final CreditsPanel content;

	public CardsScreen(Context ctx, PazaakGame g) {
		super(g, MusicTrack.HYPNOTIC_PUZZLE_4);
		this.context = ctx;

		CreditsPanel n = new CreditsPanel();
		Actor button = n.getBackButton();
		// The listener goes on the panel's back button; bindContent puts the whole panel on the
		// stage.
		button.addListener(new CardsScreen.ShowCardsListener(button, this, g));

		this.content = n;
	}

	public static final Context getContext(CardsScreen screen) {
		return screen.context;
	}

	private final void bindContent() {
		CreditsPanel panel = this.content;
		// Runs on every show, so the panel's root (credits and back button) is added again each
		// time the screen appears.
		ActorsKt.plusAssign(this.getStage(), panel.getRoot());
	}

	@Override
	public void show() {
		super.show();
		this.bindContent();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		this.getEntityEngine().update(delta);
		Stage stage = this.getStage();
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
	}

	public final class ShowCardsListener extends ClickListener {
		final Actor root;
		final CardsScreen screen;
		final PazaakGame game;

		public ShowCardsListener(Actor button, CardsScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = MainMenuScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new MainMenuScreen(CardsScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
			// Unlike the other menu listeners, this one drops its own screen after switching away,
			// so the next visit builds a fresh CardsScreen.
			this.game.removeScreen(CardsScreen.class);

		}
	}
}
