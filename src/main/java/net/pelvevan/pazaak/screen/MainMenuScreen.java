package net.pelvevan.pazaak.screen;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.screens.TitleScreen;

/**
 * Title menu. Listener names do not match their targets: play goes to MultiplayerScreen, side deck
 * to SideDeckScreen, rules to GameScreen, settings to SettingsScreen and credits to CardsScreen.
 */
public final class MainMenuScreen extends BaseScreen {
	private final h.f.a context;
	private final TitleScreen content;

	public MainMenuScreen(h.f.a ctx, PazaakGame g) {
		super(g, null, 2, null);
		this.context = ctx;

		TitleScreen n = new TitleScreen();
		c.a.b.v.a.b_2 button = n.getPlayButton();
		// Every listener builds its target screen once and passes on this screen's context, so all
		// menus share one h.f.a.
		button.p(new MainMenuScreen.MultiplayerMenuListener(button, this, g));
		button = n.getSideDeckButton();
		button.p(new MainMenuScreen.ShopListener(button, this, g));
		button = n.getRulesButton();
		button.p(new MainMenuScreen.HelpListener(button, this, g));
		button = n.getSettingsButton();
		button.p(new MainMenuScreen.StatsListener(button, this, g));
		button = n.getCreditsButton();
		button.p(new MainMenuScreen.OptionsListener(button, this, g));
		c.a.b.v.a.k.f_2 image = n.getTitleImage();
		image.s();
		c.a.b.v.a.k.f_2 titleImg = n.getTitleImage();

		// Let the title image float up and down forever
		c.a.b.v.a.j.d_2 moveUp = c.a.b.v.a.j.a.g(0.0F, 5.0F, 2.0F, com.badlogic.gdx.math.e_2.O);
		// The two steps use opposite offsets, 5 and -5, over the same 2.0, so each cycle ends
		// where it began. Changing one value without the other makes the image drift a little on
		// every repeat.
		c.a.b.v.a.j.d_2 moveDown = c.a.b.v.a.j.a.g(0.0F, -1 * 5.0F, 2.0F, com.badlogic.gdx.math.e_2.a);
		c.a.b.v.a.j.i_2 floating = c.a.b.v.a.j.a.f(c.a.b.v.a.j.a.j(h.a.a.a(moveUp, moveDown)));
		h.a.a.b(titleImg, floating);

		this.content = n;
	}


	public static final h.f.a getContext(MainMenuScreen screen) {
		return screen.context;
	}

	private final void bindContent() {
		TitleScreen title = this.content;
		h.a.b_2.a(this.getStage(), title.getStage());
	}

	@Override
	public void show() {
		super.show();
		this.bindContent();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		this.getEntityEngine().h(delta);
		c.a.b.v.a.h_2 stage = this.getStage();
		stage.V().a();
		stage.t(delta);
		stage.E();
	}

	public static final class MultiplayerMenuListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public MultiplayerMenuListener(c.a.b.v.a.b_2 button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			Class screenClass = MultiplayerScreen.class;

			// MultiplayerScreen is cached after the first click, so its listeners and panel
			// persist across visits.
			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new MultiplayerScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class ShopListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public ShopListener(c.a.b.v.a.b_2 button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}


		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			Class screenClass = SideDeckScreen.class;

			// The side-deck screen is cached too, so any selections made there remain when the
			// player comes back.
			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new SideDeckScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class HelpListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public HelpListener(c.a.b.v.a.b_2 button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			Class screenClass = GameScreen.class;

			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new GameScreen(MainMenuScreen.getContext(this.screen), this.game));
			}
			this.game.setScreen(screenClass);
		}
	}

	public static final class StatsListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public StatsListener(c.a.b.v.a.b_2 button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			Class screenClass = SettingsScreen.class;

			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new SettingsScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class OptionsListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MainMenuScreen screen;
		final PazaakGame game;

		public OptionsListener(c.a.b.v.a.b_2 button, MainMenuScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}


		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			// CardsScreen removes itself when left, so this check normally fails and a new
			// instance is built on each visit.
			Class screenClass = CardsScreen.class;

			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new CardsScreen(MainMenuScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}
}
