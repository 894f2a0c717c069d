package net.pelvevan.pazaak.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;

import kotlin.collections.ArraysKt;
import ktx.actors.ActorsKt;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.assets.MusicTrack;
import net.pelvevan.pazaak.assets.SquareTexture;
import net.pelvevan.pazaak.model.RoundStatus;

/**
 * Runs one step of turn logic every frame. When the controller marks the device player's turn,
 * resolveTurn runs; otherwise advanceTurn runs.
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
			if (!this.pazaakBase.getLogic().getGameState().isGameFinished()) {
				this.pazaakBase.getLogic().playCard(false);

				if (!this.pazaakBase.getLogic().isDevicePlayerTurn()) {
					if (this.pazaakBase.getLogic().getGameState().getCurrentState(false) == RoundStatus.STILL_PLAYING) {
						this.pazaakBase.getLogic().setHandCardPlayed(false);
					}


					if (!this.pazaakBase.getLogic().isRoundOver()) {
						if (this.pazaakBase.getLogic().getGameState().getCurrentState(false) == RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED) {
							this.pazaakBase.getLogic().finishCpuTurn();
						}

						// Status is read again after finishCpuTurn() instead of reusing the earlier value,
						// so a bust that changes it skips playing a card.
						if (this.pazaakBase.getLogic().getGameState().getCurrentState(false) == RoundStatus.STILL_PLAYING) {
							this.pazaakBase.getLogic().getOpponentAi().decideTurn();
							this.pazaakBase.getLogic().checkRoundEnd(false);
						}
					}
				}
			}

			if (!this.pazaakBase.getLogic().isRoundOver() && !this.pazaakBase.isDeviceTurn()) {
				this.pazaakBase.getLogic().passTurn(false);
			}

			this.pazaakBase.getLogic().setTurnDone(false);
			this.pazaakBase.refreshUi();
		}
	}

	/**
	 * Advances only when the game is not finished, the player has not drawn this turn, the status is
	 * STILL_PLAYING or WILL_BUST_IF_CARD_NOT_PLAYED, and the round is not over.
	 */
	private final void resolveTurn() {
		boolean advance;

		if (!this.pazaakBase.getLogic().getGameState().isGameFinished()) {
			boolean noPlayPending = !this.pazaakBase.getLogic().isPendingPlay();
			RoundStatus status = this.pazaakBase.getLogic().getGameState().getCurrentState(true);
			if (noPlayPending && ArraysKt.contains(new RoundStatus[]{RoundStatus.STILL_PLAYING, RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED}, status) && !this.pazaakBase.getLogic().isRoundOver()) {
				this.pazaakBase.getLogic().setDrawnThisTurn(false);
				this.pazaakBase.getLogic().playCard(true);

				if (this.pazaakBase.getLogic().isDevicePlayerTurn()) {
					if (this.pazaakBase.getLogic().getGameState().getCurrentState(true) == RoundStatus.STILL_PLAYING) {
						this.pazaakBase.getLogic().setHandCardPlayed(true);
					}

					this.pazaakBase.getLogic().getGameState().updateLastMoveDateTime();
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
			this.pazaakBase.getLogic().setInteractive(false);
		}

	}

	private final void refreshScore() {
		ActorsKt.plusAssign(this.getStage(), this.pazaakBase.getUiCommon().getRootPanel());
	}

	private final void syncTurnState() {
		// Copied from isDevicePlayerTurn on every show. It picks which of the two paths render takes
		// until the next show.
		this.pazaakBase.setDeviceTurn(this.pazaakBase.getLogic().isDevicePlayerTurn());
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

		if (this.pazaakBase.isDeviceTurn()) {
			this.resolveTurn();
		} else {
			this.advanceTurn();
		}

		Texture blackSquare = this.getGame().getEngine().get(SquareTexture.BLACK_SQUARE.getTextureRef());
		new Sprite(blackSquare);
		this.getEntityEngine().update(delta);
		Stage stage = this.getStage();
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
	}

}
