/*
 * Shows the mode-choice panel (the screens-package MainMenuScreen, not this package's) and routes
 * its four buttons. Back returns to this package's MainMenuScreen. Single player creates a
 * single-player GameScreenController and a PazaakTurnScreen around it. Invite and matchmaking
 * first record a MatchType in the MultiplayerGameTypeToJoinNext object from the Context, then open
 * a MultiplayerMenuScreen. Each target is created only if the game has none under its class. On
 * each show the panel is added again and the two online icons are set from the session's
 * connection state.
 */
package net.pelvevan.pazaak.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ktx.actors.ActorsKt;
import ktx.inject.Context;
import net.pelvevan.pazaak.MultiplayerGameTypeToJoinNext;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.bridge.SessionCallbacks;
import net.pelvevan.pazaak.model.GameMode;
import net.pelvevan.pazaak.model.MatchType;

public final class MultiplayerScreen extends BaseScreen {
	private final Context context;
	/**
	 * The panel is built once in the constructor; bindContent adds it again on every show.
	 */
	private final net.pelvevan.pazaak.screens.MainMenuScreen content;

	public MultiplayerScreen(Context ctx, PazaakGame g) {
		super(g, MusicTrack.HYPNOTIC_PUZZLE_4);
		this.context = ctx;

		net.pelvevan.pazaak.screens.MainMenuScreen n = new net.pelvevan.pazaak.screens.MainMenuScreen(g);
		Actor button = n.getBackButton();
		// The back button carries PlayListener, which leads to the main menu screen, not to a
		// game.
		button.addListener(new MultiplayerScreen.PlayListener(button, this, g));
		button = n.getSinglePlayerButton();
		button.addListener(new MultiplayerScreen.SinglePlayerListener(button, this, g));
		button = n.getInviteButton();
		button.addListener(new MultiplayerScreen.InviteListener(button, this, g));
		button = n.getMatchmakingButton();
		button.addListener(new MultiplayerScreen.MatchmakingListener(button, this, g));

		this.content = n;
	}

	public static final Context getContext(MultiplayerScreen screen) {
		return screen.context;
	}

	private final void bindContent() {
		net.pelvevan.pazaak.screens.MainMenuScreen panel = this.content;
		ActorsKt.plusAssign(this.getStage(), panel.getStage());
		// hasInternetConnection is read again on each show rather than once at construction. Both icons get its
		// negation, so they track the current value each time the screen appears.
		boolean connected = this.context.getProvider(SessionCallbacks.class).invoke().hasInternetConnection();
		this.content.getInviteIcon().setVisible(!connected);
		this.content.getMatchmakingIcon().setVisible(!connected);
	}

	@Override
	public void show() {
		super.show();
		this.bindContent();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Same frame order as the other menu screens: base render, entity engine update, then
		// viewport apply before act and draw.
		this.getEntityEngine().update(delta);
		Stage stage = this.getStage();
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
	}


	public static final class PlayListener extends ClickListener {
		final Actor root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public PlayListener(Actor button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;


			Class screenClass = MainMenuScreen.class;

			// Builds a new main menu with this screen's Context only when none is registered under
			// MainMenuScreen.class.
			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new MainMenuScreen(MultiplayerScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class SinglePlayerListener extends ClickListener {
		final Actor root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public SinglePlayerListener(Actor button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;

			Class screenClass = PazaakTurnScreen.class;

			// The turn screen and its controller are made only on the first visit. Later clicks
			// return to the same PazaakTurnScreen with its controller state rather than starting a
			// fresh game.
			if (!this.game.containsScreen(screenClass)) {

				PazaakGame owner = this.game;
				Context context = MultiplayerScreen.getContext(this.screen);
				PazaakGame game = this.game;
				GameMode gameMode = GameMode.SINGLEPLAYER;
				GameScreenController controller = new GameScreenController(context, game, "player", true, gameMode);
				PazaakTurnScreen pazaakTurnScreen = new PazaakTurnScreen(owner, controller);

				// owner and game are the same object. Registering under PazaakTurnScreen.class is
				// what lets the check above find the screen next time.
				owner.addScreen(screenClass, pazaakTurnScreen);
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class InviteListener extends ClickListener {
		final Actor root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public InviteListener(Actor button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}


		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;
			// The type is written before the switch, so it is already set when
			// MultiplayerMenuScreen is shown. The object is fetched from the Context provider on
			// each click.
			MultiplayerGameTypeToJoinNext nextGameType = (MultiplayerGameTypeToJoinNext) MultiplayerScreen.getContext(this.screen).getProvider(MultiplayerGameTypeToJoinNext.class).invoke();
			nextGameType.setMpGameType(MatchType.INVITE_BASED);
			Class screenClass = MultiplayerMenuScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				// Invite and matchmaking share this one MultiplayerMenuScreen, created by
				// whichever is clicked first; only the MatchType written above tells the two paths
				// apart.
				this.game.addScreen(screenClass, new MultiplayerMenuScreen(MultiplayerScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}

	public static final class MatchmakingListener extends ClickListener {
		final Actor root;
		final MultiplayerScreen screen;
		final PazaakGame game;

		public MatchmakingListener(Actor button, MultiplayerScreen owner, PazaakGame g) {
			super();
			this.root = button;
			this.screen = owner;
			this.game = g;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton group = (TextButton) this.root;
			MultiplayerGameTypeToJoinNext nextGameType = (MultiplayerGameTypeToJoinNext) MultiplayerScreen.getContext(this.screen).getProvider(MultiplayerGameTypeToJoinNext.class).invoke();
			// Same write as the invite path, but with MATCHMAKING; the last of the two buttons
			// clicked decides the value left in that object.
			nextGameType.setMpGameType(MatchType.MATCHMAKING);

			Class screenClass = MultiplayerMenuScreen.class;

			if (!this.game.containsScreen(screenClass)) {
				this.game.addScreen(screenClass, new MultiplayerMenuScreen(MultiplayerScreen.getContext(this.screen), this.game));
			}

			this.game.setScreen(screenClass);
		}
	}
}
