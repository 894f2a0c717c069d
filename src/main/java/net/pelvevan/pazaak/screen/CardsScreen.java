package net.pelvevan.pazaak.screen;

import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.screens.CreditsPanel;

/**
 * Screen over a CreditsPanel whose root leads back to the main menu.
 */
public final class CardsScreen extends BaseScreen {
	private final h.f.a context;
	private final CreditsPanel content;

	public CardsScreen(h.f.a ctx, PazaakGame g) {
		super(g, null, 2, null);
		this.context = ctx;

		CreditsPanel n = new CreditsPanel();
		c.a.b.v.a.b_2 button = n.getRoot();
		// The listener goes on the panel's root rather than on the back button that bindContent
		// uses.
		button.p(new CardsScreen.ShowCardsListener(button, this, g));

		this.content = n;
	}

	public static final h.f.a getContext(CardsScreen screen) {
		return screen.context;
	}

	private final void bindContent() {
		CreditsPanel panel = this.content;
		// Runs on every show, so the back button is bound again each time the screen appears.
		h.a.b_2.a(this.getStage(), panel.getBackButton());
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

	public final class ShowCardsListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final CardsScreen screen;
		final PazaakGame game;

		public ShowCardsListener(c.a.b.v.a.b_2 button, CardsScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			Class screenClass = MainMenuScreen.class;

			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new MainMenuScreen(CardsScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
			// Unlike the other menu listeners, this one drops its own screen after switching away,
			// so the next visit builds a fresh CardsScreen.
			this.game.removeScreen(CardsScreen.class);

		}
	}
}
