/*
 * Builds the title panel, gives each of its five buttons a screen switch, and puts the panel on
 * this screen's stage when the screen is shown. Play leads to MultiplayerScreen, side deck to
 * SideDeckScreen, rules to GameScreen, settings to SettingsScreen and credits to CardsScreen. Each
 * listener switches by class key. The title image gets an endless float animation once, at
 * construction.
 */
package net.pelvevan.pazaak.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ktx.actors.ActionsKt;
import ktx.actors.ActorsKt;
import ktx.inject.Context;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.screens.TitleScreen;

public final class MainMenuScreen extends BaseScreen {
	private final Context context;
	private final TitleScreen content;

	public MainMenuScreen(Context ctx, PazaakGame g) {
		super(g, MusicTrack.HYPNOTIC_PUZZLE_4);
		this.context = ctx;

		TitleScreen n = new TitleScreen();
		Actor button = n.getPlayButton();
		// Every listener builds its target screen once and passes on this screen's context, so all
		// menus share one Context.
		button.addListener(new MainMenuScreen.MultiplayerMenuListener(button, this, g));
		button = n.getSideDeckButton();
		button.addListener(new MainMenuScreen.ShopListener(button, this, g));
		button = n.getRulesButton();
		button.addListener(new MainMenuScreen.HelpListener(button, this, g));
		button = n.getSettingsButton();
		button.addListener(new MainMenuScreen.StatsListener(button, this, g));
		button = n.getCreditsButton();
		button.addListener(new MainMenuScreen.OptionsListener(button, this, g));
		Image image = n.getTitleImage();
		// Actor.clear drops the image's existing actions and listeners, so the float loop added
		// below is its only action.
		image.clear();
		Image titleImg = n.getTitleImage();

		// Let the title image float up and down forever
		MoveByAction moveUp = Actions.moveBy(0.0F, 5.0F, 2.0F, Interpolation.swingOut);
		// Moves down by the same 5 units the up move rose. Each 4-second cycle (2 s up, 2 s down)
		// ends where it began, so the image does not drift; only the easing differs.
		MoveByAction moveDown = Actions.moveBy(0.0F, -1 * 5.0F, 2.0F, Interpolation.linear);
		// then chains the two moves, and forever replays that pair for as long as the image keeps
		// the action.
		RepeatAction floating = Actions.forever(Actions.sequence(ActionsKt.then(moveUp, moveDown)));
		ActionsKt.plusAssign(titleImg, floating);

		this.content = n;
	}


	/**
	 * Static accessor through which the nested listeners reach this screen's Context when they
	 * build their targets.
	 */
	public static final Context getContext(MainMenuScreen screen) {
		return screen.context;
	}

	private final void bindContent() {
		TitleScreen title = this.content;
		// Adds the panel's actor tree to this screen's stage; this runs on each show, not at
		// construction.
		ActorsKt.plusAssign(this.getStage(), title.getStage());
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
		// Applies this stage's viewport before act and draw, so the frame uses its camera and
		// screen area rather than whichever viewport was applied last.
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
	}

	public static final class MultiplayerMenuListener extends ClickListener {
		final Actor root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public MultiplayerMenuListener(Actor button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = MultiplayerScreen.class;

			// Only the first click creates MultiplayerScreen; later clicks reuse the registered
			// instance and its state.
			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new MultiplayerScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			// Switches by class, so the screen shown is the instance registered under that key,
			// whether it was created now or earlier.
			this.game.setScreen(screenClass);
		}
	}

	public static final class ShopListener extends ClickListener {
		final Actor root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public ShopListener(Actor button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}


		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = SideDeckScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new SideDeckScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			// No screen is removed here, so MainMenuScreen stays registered while SideDeckScreen
			// is shown.
			this.game.setScreen(screenClass);
		}
	}

	public static final class HelpListener extends ClickListener {
		final Actor root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public HelpListener(Actor button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = GameScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new GameScreen(MainMenuScreen.getContext(this.screen), this.game));
			}
			this.game.setScreen(screenClass);
		}
	}

	public static final class StatsListener extends ClickListener {
		final Actor root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public StatsListener(Actor button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = SettingsScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new SettingsScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class OptionsListener extends ClickListener {
		final Actor root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public OptionsListener(Actor button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}


		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = CardsScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				// CardsScreen's back listener removes CardsScreen from the game when leaving. This
				// check therefore builds a new CardsScreen on the next visit.
				this.game.addScreen(screenClass, new CardsScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}
}
