package net.pelvevan.pazaak.screen;

import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.bridge.SessionCallbacks;
import net.pelvevan.pazaak.model.GameMode;
import net.pelvevan.pazaak.model.MatchType;
import net.pelvevan.pazaak.screens.PlayMenuPanel;

/**
 * Play menu with four buttons: back, single player, invite and matchmaking.
 */
public final class MultiplayerScreen extends BaseScreen {
	private final h.f.a context;
	private final PlayMenuPanel content;

	public MultiplayerScreen(h.f.a ctx, PazaakGame g) {
		super(g, null, 2, null);
		this.context = ctx;

		PlayMenuPanel n = new PlayMenuPanel(g);
		c.a.b.v.a.b_2 button = n.getBackButton();
		// The back button gets PlayListener, which returns to the main menu.
		button.p(new MultiplayerScreen.PlayListener(button, this, g));
		button = n.getSinglePlayerButton();
		button.p(new MultiplayerScreen.SinglePlayerListener(button, this, g));
		button = n.getInviteButton();
		button.p(new MultiplayerScreen.InviteListener(button, this, g));
		button = n.getMatchmakingButton();
		button.p(new MultiplayerScreen.MatchmakingListener(button, this, g));

		this.content = n;
	}

	public static final h.f.a getContext(MultiplayerScreen screen) {
		return screen.context;
	}

	private final void bindContent() {
		PlayMenuPanel panel = this.content;
		h.a.b_2.a(this.getStage(), panel.getStage());
		// isPaused is read again on each show rather than once at construction. Both icons get its
		// negation, so they track the current value each time the screen appears.
		boolean paused = ((SessionCallbacks) this.context.d(SessionCallbacks.class).invoke()).isPaused();
		this.content.getInviteIcon().u0(!paused);
		this.content.getMatchmakingIcon().u0(!paused);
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


	public static final class PlayListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public PlayListener(c.a.b.v.a.b_2 button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;


			Class screenClass = MainMenuScreen.class;

			// Each listener builds its target screen only on first use. Later clicks reuse the
			// cached instance with whatever state it holds.
			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new MainMenuScreen(MultiplayerScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class SinglePlayerListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public SinglePlayerListener(c.a.b.v.a.b_2 button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;

			Class screenClass = PazaakTurnScreen.class;

			// The turn screen and its controller are created once, so later single-player clicks
			// resume the same GameScreenController instead of starting a new game.
			if (!this.game.hasScreen(screenClass)) {

				PazaakGame owner = this.game;
				h.f.a context = MultiplayerScreen.getContext(this.screen);
				PazaakGame game = this.game;
				GameMode gameMode = GameMode.SINGLEPLAYER;
				GameScreenController controller = new GameScreenController(context, game, "player", true, gameMode);
				PazaakTurnScreen pazaakTurnScreen = new PazaakTurnScreen(owner, controller);

				owner.addScreen(screenClass, pazaakTurnScreen);
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class InviteListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public InviteListener(c.a.b.v.a.b_2 button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}


		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;
			// The match type is written to the shared MultiplayerGameTypeToJoinNext before the
			// switch. MultiplayerMenuScreen is built at most once and its constructor takes no
			// type, so this object is the only thing that tells invite and matchmaking apart.
			MultiplayerGameTypeToJoinNext nextGameType = (MultiplayerGameTypeToJoinNext) MultiplayerScreen.getContext(this.screen).d(MultiplayerGameTypeToJoinNext.class).invoke();
			nextGameType.setMpGameType(MatchType.INVITE_BASED);
			Class screenClass = MultiplayerMenuScreen.class;

			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new MultiplayerMenuScreen(MultiplayerScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class MatchmakingListener extends c.a.b.v.a.l.d_2 {
		final c.a.b.v.a.b_2 root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public MatchmakingListener(c.a.b.v.a.b_2 button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void l(c.a.b.v.a.f_2 event, float x, float y) {
			c.a.b.v.a.k.s group = (c.a.b.v.a.k.s) this.root;
			// Same as the invite path with MATCHMAKING. Both write the same shared object, so the
			// last button pressed wins.
			MultiplayerGameTypeToJoinNext nextGameType = (MultiplayerGameTypeToJoinNext) MultiplayerScreen.getContext(this.screen).d(MultiplayerGameTypeToJoinNext.class).invoke();
			nextGameType.setMpGameType(MatchType.MATCHMAKING);

			Class screenClass = MultiplayerMenuScreen.class;

			if (!this.game.hasScreen(screenClass)) {
				this.game.addScreen(screenClass, new MultiplayerMenuScreen(MultiplayerScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}
}
