package net.pelvevan.pazaak.screen;

import kotlin.collections.ArraysKt;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.assets.SquareTexture;
import net.pelvevan.pazaak.model.RoundStatus;
import net.pelvevan.pazaak.screens.GameBoardLayout;

/**
 * Runs one step of turn logic every frame. When the controller is marked game over, resolveTurn
 * runs; otherwise advanceTurn runs.
 */
public final class PazaakTurnScreen extends BaseScreen {
	private final GameScreenController pazaakBase;

	public PazaakTurnScreen(PazaakGame g, GameScreenController pazaakBase) {
		super(g, MusicTrack.CROSS_COUNTRY_IN_A_CONVERTIBLE);
		this.pazaakBase = pazaakBase;
	}

	/**
	 * Once the round is over nothing happens at all, not even refreshUi.
	 */
	private final void advanceTurn() {
		if (!this.pazaakBase.getLogic().isRoundOver()) {
			if (!this.pazaakBase.getLogic().getRound().hasStood()) {
				this.pazaakBase.getLogic().setTurnEnded(false);

				if (!this.pazaakBase.getLogic().isRoundEnded()) {
					RoundStatus status = this.pazaakBase.getLogic().getRound().getStatus(false);
					RoundStatus stillPlaying = RoundStatus.STILL_PLAYING;
					if (status == stillPlaying) {
						this.pazaakBase.getLogic().setStanding(false);
					}


					if (!this.pazaakBase.getLogic().isRoundOver()) {
						if (this.pazaakBase.getLogic().getRound().getStatus(false) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED) {
							this.pazaakBase.getLogic().bust();
						}

						// Status is read again after bust() instead of reusing the earlier value,
						// so a bust that changes it skips playing a card.
						if (this.pazaakBase.getLogic().getRound().getStatus(false) == RoundStatus.STILL_PLAYING) {
							this.pazaakBase.getLogic().getHand().playCard();
							this.pazaakBase.getLogic().setCardPending(false);
						}
					}
				}
			}

			if (!this.pazaakBase.getLogic().isRoundOver() && !this.pazaakBase.isGameOver()) {
				this.pazaakBase.getLogic().setStandPending(false);
			}

			this.pazaakBase.getLogic().setHitAllowed(false);
			this.pazaakBase.refreshUi();
		}
	}

	/**
	 * Advances only when nobody has stood, it is not the player's turn, the status is
	 * STILL_PLAYING or WILL_BUST_IF_CARD_NOT_PLAYED, and the round is not over.
	 */
	private final void resolveTurn() {
		boolean advance;

		if (!this.pazaakBase.getLogic().getRound().hasStood()) {
			boolean notPlayerTurn = !this.pazaakBase.getLogic().isPlayerTurn();
			RoundStatus status = this.pazaakBase.getLogic().getRound().getStatus(true);
			if (notPlayerTurn && ArraysKt.contains(new RoundStatus[]{RoundStatus.STILL_PLAYING, RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED}, status) && !this.pazaakBase.getLogic().isRoundOver()) {
				this.pazaakBase.getLogic().setAwaitingPlay(false);
				this.pazaakBase.getLogic().setTurnEnded(true);

				if (this.pazaakBase.getLogic().isRoundEnded()) {
					if (this.pazaakBase.getLogic().getRound().getStatus(true) == RoundStatus.STILL_PLAYING) {
						this.pazaakBase.getLogic().setStanding(true);
					}

					this.pazaakBase.getLogic().getRound().finishTurn();
				}
				advance = true;
			} else {
				advance = false;
			}
		} else {
			advance = false;
		}

		// The UI refresh runs on every call, and before setNextTurn whenever advance is true.
		this.pazaakBase.refreshUi();
		if (advance) {
			this.pazaakBase.getLogic().setNextTurn(false);
		}

	}

	private final void refreshScore() {
		GameBoardLayout layout = this.pazaakBase.getUiCommon();
		h.a.b_2.a(this.getStage(), layout.getRootPanel());
	}

	private final void syncTurnState() {
		GameScreenController controller = this.pazaakBase;
		// Copied from isRoundEnded on every show. It picks which of the two paths render takes
		// until the next show.
		controller.setGameOver(controller.getLogic().isRoundEnded());
	}

	@Override
	public void show() {
		super.show();
		this.syncTurnState();
		this.refreshScore();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (this.pazaakBase.isGameOver()) {
			this.resolveTurn();
		} else {
			this.advanceTurn();
		}

		c.a.b.s.m blackSquare = this.getGame().getEngine().t(SquareTexture.BLACK_SQUARE.getTextureRef());
		new com.badlogic.gdx.graphics.g2d.l(blackSquare);
		this.getEntityEngine().h(delta);
		c.a.b.v.a.h_2 stage = this.getStage();
		stage.V().a();
		stage.t(delta);
		stage.E();
	}

}
