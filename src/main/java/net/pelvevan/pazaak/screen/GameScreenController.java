/*
 * Connects a scene2d game board to a card-game controller. The constructor builds the board and
 * attaches click listeners to its quit, play, value-toggle, next-round, hit and stand buttons.
 * Each listener changes controller state and most then call refreshUi, which reads the game state
 * and rewrites hands, played-card slots, turn indicators, dims and won-set labels, and may also
 * report a finished round or settle the match. The controller calls back into this class through
 * the callback interfaces it implements to show results, switch buttons, play sounds, record turns
 * and leave the game.
 */
package net.pelvevan.pazaak.screen;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NotImplementedError;
import ktx.inject.Context;
import ktx.scene2d.Scene2DSkin;
import net.pelvevan.pazaak.PazaakGame;
import net.pelvevan.pazaak.PazaakGameController;
import net.pelvevan.pazaak.PlayedCard;
import net.pelvevan.pazaak.assets.SoundEffect;
import net.pelvevan.pazaak.bridge.GameCallbacks;
import net.pelvevan.pazaak.bridge.TimerCallbacks;
import net.pelvevan.pazaak.model.GameMode;
import net.pelvevan.pazaak.model.OptionChoice;
import net.pelvevan.pazaak.model.RoundStatus;
import net.pelvevan.pazaak.screens.CardBorderType;
import net.pelvevan.pazaak.screens.ConfirmDialog;
import net.pelvevan.pazaak.screens.GameBoardLayout;
import net.pelvevan.pazaak.state.GameState;

public final class GameScreenController implements GameCallbacks, TimerCallbacks {

    /**
     * Starts as true and changes only through onTurnChanged with a non-null value or
     * setDeviceTurn. The single-player hit path hands it to resumeTurn.
     */
    private boolean deviceTurn;

    public final PazaakGameController getLogic() {
        return this.logic.getValue();
    }

    /**
     * Built on the first getLogic call. The constructor forces that call while creating the board,
     * so it exists for the rest of this object's life.
     */
    private final Lazy<PazaakGameController> logic;

    public final boolean getHost() {
        return this.isHost;
    }

    /**
     * Passed to the controller when it is built and to saveToDocument when a multiplayer match
     * ends.
     */
    private final boolean isHost;

    public final GameBoardLayout getUiCommon() {
        return this.ui;
    }

    /**
     * Assigned only as the constructor's last step. The listeners use the local board variable
     * instead, so they do not depend on this field.
     */
    private final GameBoardLayout ui;
    private final Context context;
    /**
     * Selects the single-player or multiplayer branches of the next-round and hit handlers, and
     * which screen closeGame removes.
     */
    private final GameMode gameType;
    private final PazaakGame game;
    private final String loggedInUserId;

    public final boolean isDeviceTurn() {
        return this.deviceTurn;
    }

    public final void setDeviceTurn(final boolean deviceTurn) {
        this.deviceTurn = deviceTurn;
    }

    public GameScreenController(final Context context, final PazaakGame game, final String loggedInUserId, final boolean isHost, final GameMode gameType) {
        super();
        this.context = context;
        this.game = game;
        this.loggedInUserId = loggedInUserId;
        this.isHost = isHost;
        this.gameType = gameType;
        this.logic = LazyKt.lazy(() -> {
            final boolean multiplayer = this.gameType != GameMode.SINGLEPLAYER;
            final PazaakGameController controller = new PazaakGameController(this.context, this.loggedInUserId, this, multiplayer, this.getHost());
            controller.dealStartingHands(controller.getGameState().isDevicePlayer(this.loggedInUserId));
            return controller;
        });
        // Calling getLogic here runs the lazy initializer at once, because the board needs the
        // controller to build itself.
        final GameBoardLayout gameBoardLayout = new GameBoardLayout(game, this.getLogic(), loggedInUserId);
        final Actor quitButton = gameBoardLayout.getQuitButton();
        quitButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Once the game has finished, clicking quit does nothing. Otherwise the black
                // overlay covers the board until onDialogConfirmed or onDialogCancelled hides it
                // again.
                if (!GameScreenController.this.getLogic().getGameState().isGameFinished()) {
                    gameBoardLayout.getBlackOverlay().setVisible(true);
                    // onDialogConfirmed compares the returned choice against this same QUIT_GAME value.
                    new ConfirmDialog("QUIT GAME", new String[] { "Are you sure you want to quit the game?", "The opponent will win the game if you do." }, GameScreenController.this, OptionChoice.QUIT_GAME.getValue(), false, null, null, 96, null).show(gameBoardLayout.getGame().getStage());
                }
            }
        });
        // There are four hand-card slots, indexes 0 to 3. Each listener keeps its own copy of the
        // index in handCardIndex, because the loop variable itself changes.
        for (int i = 0; i <= 3; i++) {
            final int handCardIndex = i;
            final Actor playButton = gameBoardLayout.getPlayedCards().get(i);
            playButton.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    // A play only counts on the device's turn and before the game ends. The board
                    // is refreshed before the sound plays.
                    if (GameScreenController.this.getLogic().isDevicePlayerTurn() && !GameScreenController.this.getLogic().getGameState().isGameFinished()) {
                        GameScreenController.this.getLogic().playHandCard(gameBoardLayout.getDevicePlayerFirst(), handCardIndex);
                        GameScreenController.this.getLogic().refreshRoundNumber();
                        GameScreenController.this.refreshUi();
                        gameBoardLayout.getGame().getModel().playSound(SoundEffect.CARD_PLAYED, 1.0f);
                    }
                }
            });
        }
        // The toggle listeners have no turn or game-finished check, so a card's shown value can be
        // cycled at any time.
        for (int i = 0; i <= 3; i++) {
            final int handCardIndex = i;
            final Actor toggleButton = gameBoardLayout.getToggleButtons().get(i);
            toggleButton.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    GameScreenController.this.cycleHandCardValueAt(gameBoardLayout.getDevicePlayerFirst(), handCardIndex);
                    gameBoardLayout.getGame().getModel().playSound(SoundEffect.CARD_VALUE_CHANGED, 1.0f);
                }
            });
        }
        final Actor nextRoundButton = gameBoardLayout.getNextRoundButton();
        nextRoundButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Single player always finishes the match for the device side (true). It then
                // restores the buttons and resets the match whatever the round number is.
                if (GameScreenController.this.gameType == GameMode.SINGLEPLAYER) {
                    GameScreenController.this.getLogic().setPendingPlay(false);
                    GameScreenController.this.getLogic().setRoundFinished(false);
                    GameScreenController.this.getLogic().finishMatchWithAds(true);
                    GameScreenController.this.resetRound();
                    GameScreenController.this.getLogic().resetMatch();
                    GameScreenController.this.getLogic().setRoundOver(false);
                }
                else {
                    // In multiplayer, the finish is reported for the logged-in user's side.
                    final boolean devicePlayer = GameScreenController.this.getLogic().getGameState().isDevicePlayer(gameBoardLayout.getLoggedInUserId());
                    GameScreenController.this.getLogic().finishMatchWithAds(devicePlayer);
                    GameScreenController.this.resetRound();
                    // When the round number differs from the round count, play continues.
                    // Pending-play and turn-done are cleared, and if it is the opponent's turn the
                    // device is marked as having drawn already. When the two are equal, the match
                    // is reset and saved with the host flag.
                    if (GameScreenController.this.getLogic().getRoundNumber() != GameScreenController.this.getLogic().getGameState().getRoundCount()) {
                        GameScreenController.this.getLogic().setPendingPlay(false);
                        GameScreenController.this.getLogic().setTurnDone(false);
                        if (!GameScreenController.this.getLogic().isDevicePlayerTurn()) {
                            GameScreenController.this.getLogic().setDrawnThisTurn(true);
                        }
                    }
                    else {
                        GameScreenController.this.getLogic().resetMatch();
                        GameScreenController.this.getLogic().getGameState().saveToDocument(GameScreenController.this.getHost());
                        GameScreenController.this.getLogic().setRoundOver(false);
                    }
                }
                // Both branches end by updating the round number and redrawing the board.
                GameScreenController.this.getLogic().refreshRoundNumber();
                GameScreenController.this.refreshUi();
            }
        });
        final Actor hitButton = gameBoardLayout.getHitButton();
        hitButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Hit does nothing unless it is the device's turn.
                if (GameScreenController.this.getLogic().isDevicePlayerTurn()) {
                    final boolean devicePlayer = GameScreenController.this.getLogic().getGameState().isDevicePlayer(gameBoardLayout.getLoggedInUserId());
                    // The turn is passed only when the device is not in the
                    // WILL_BUST_IF_CARD_NOT_PLAYED state and the opponent is still playing. For
                    // example, if the opponent has stood, the resumeTurn branch runs instead.
                    if (GameScreenController.this.getLogic().getGameState().getCurrentState(devicePlayer) != RoundStatus.WILL_BUST_IF_CARD_NOT_PLAYED && GameScreenController.this.getLogic().getGameState().getCurrentState(!devicePlayer) == RoundStatus.STILL_PLAYING) {
                        GameScreenController.this.getLogic().passTurn(devicePlayer);
                    }
                    else if (GameScreenController.this.gameType == GameMode.SINGLEPLAYER) {
                        // In single player the current deviceTurn flag goes to resumeTurn. In
                        // multiplayer null is passed instead.
                        GameScreenController.this.getLogic().resumeTurn(GameScreenController.this.isDeviceTurn());
                    }
                    else {
                        GameScreenController.this.getLogic().resumeTurn(null);
                    }
                    // On every path the draw is marked as done and turn-done is cleared before the
                    // move time is stamped and the board redrawn.
                    GameScreenController.this.getLogic().setDrawnThisTurn(true);
                    GameScreenController.this.getLogic().setTurnDone(false);
                    GameScreenController.this.getLogic().getGameState().updateLastMoveDateTime();
                    GameScreenController.this.refreshUi();
                }
            }
        });
        final Actor standButton = gameBoardLayout.getStandButton();
        standButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (GameScreenController.this.getLogic().isDevicePlayerTurn()) {
                    final boolean devicePlayer = GameScreenController.this.getLogic().getGameState().isDevicePlayer(gameBoardLayout.getLoggedInUserId());
                    // A score below 21 stands normally, and 21 or above goes to bustPlayer. For
                    // example, 20 stands, while 21 and 23 both bust.
                    if (GameScreenController.this.getLogic().getGameState().getCurrentRoundScore(devicePlayer) < 21) {
                        GameScreenController.this.getLogic().forceStand(devicePlayer);
                    }
                    else {
                        GameScreenController.this.getLogic().bustPlayer(devicePlayer);
                    }
                    GameScreenController.this.getLogic().setTurnDone(false);
                    GameScreenController.this.getLogic().getGameState().updateLastMoveDateTime();
                    // The round end is checked before any turn switch, and flags cached by the
                    // controller are applied only when it asks for a refresh. The refresh flag is
                    // then cleared so they are applied once.
                    GameScreenController.this.getLogic().checkRoundEnd(devicePlayer);
                    GameScreenController.this.getLogic().maybeSwitchTurnIfDone(devicePlayer);
                    if (GameScreenController.this.getLogic().isNeedsRefresh()) {
                        GameScreenController.this.getLogic().applyCachedFlags(devicePlayer);
                        GameScreenController.this.getLogic().setNeedsRefresh(false);
                    }
                    GameScreenController.this.refreshUi();
                }
            }
        });
        this.ui = gameBoardLayout;
        // Starts as true. onTurnChanged may overwrite it, and the single-player hit path passes it
        // to resumeTurn.
        this.deviceTurn = true;
    }

    /**
     * Picks which round's cards to draw. If the round is over or the controller is interactive, it
     * returns one less than the round number: round 3 gives 2. Otherwise it returns the round
     * number, or one more when the turn is done and that stays within the round count. For
     * example, round 2 of 4 gives 3, but round 2 of 2 stays 2.
     */
    private final int getTurnIndex() {
        int turnIndex = this.getLogic().getRoundNumber();
        if (!this.getLogic().isRoundOver() && !this.getLogic().isInteractive()) {
            if (this.getLogic().isTurnDone()) {
                final int nextIndex = turnIndex + 1;
                if (nextIndex <= this.getLogic().getGameState().getRoundCount()) {
                    turnIndex = nextIndex;
                }
            }
        }
        else {
            --turnIndex;
        }
        return turnIndex;
    }

    /**
     * Shows hit and stand again and hides the next-round button and the result labels. Both
     * next-round paths call this before resetting state.
     */
    private final void resetRound() {
        this.setEndTurnEnabled(true);
        this.setStandEnabled(true);
        this.setNextRoundEnabled(false);
        this.setRoundResultVisible(false);
    }

    /**
     * A side's value goes to the player label when firstPlayer equals devicePlayerFirst, and to
     * the opponent label otherwise. For example, firstPlayer false with devicePlayerFirst false
     * uses the player label.
     */
    private final void updateCardValueLabel(final boolean firstPlayer, final boolean devicePlayerFirst, final int roundIndex) {
        Label label;
        if (firstPlayer) {
            if (devicePlayerFirst) {
                label = this.ui.getPlayerTopCardLabel();
            }
            else {
                label = this.ui.getOpponentTopCardLabel();
            }
        }
        else if (!devicePlayerFirst) {
            label = this.ui.getPlayerTopCardLabel();
        }
        else {
            label = this.ui.getOpponentTopCardLabel();
        }
        label.setText(this.getLogic().getGameState().getRoundScoreForRound(firstPlayer, roundIndex));
    }

    /**
     * The opponent is the side opposite devicePlayerFirst.
     */
    private final void updateOpponentHand(final boolean devicePlayerFirst) {
        final GameState gameState = this.getLogic().getGameState();
        final boolean deviceIsFirst = this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId);
        final boolean opponentHasHandCards = gameState.hasHandCards(!deviceIsFirst);
        final RoundStatus currentState = this.getLogic().getGameState().getCurrentState(!devicePlayerFirst);
        int i = 0;
        boolean opponentDone = false;
        // The opponent counts as done once it has stood, reached the goal or busted. Only then are
        // the frames of its unused cards shown.
        if (currentState == RoundStatus.STOOD || currentState == RoundStatus.GOAL_REACHED || currentState == RoundStatus.BUSTED) {
            opponentDone = true;
        }
        while (i <= 3) {
            // A used card has its label cleared and its frame hidden. An unused card shows its
            // name only while bonus mode is on and the opponent holds hand cards; otherwise its
            // label keeps its old text.
            if (this.getLogic().getGameState().isHandCardUsed(!devicePlayerFirst, i)) {
                this.ui.getUnknownCardLabels().get(i).setText("");
                final Image cardImage = this.ui.getUnknownCardFrames().get(i);
                cardImage.setVisible(false);
            }
            else {
                if (this.getLogic().isBonusEnabled() && opponentHasHandCards) {
                    this.ui.getUnknownCardLabels().get(i).setText(this.getLogic().getGameState().getHandCardName(!devicePlayerFirst, i));
                }
                final Image cardImage = this.ui.getUnknownCardFrames().get(i);
                cardImage.setVisible(opponentDone);
            }
            ++i;
        }
    }

    /**
     * For each of the four slots, the total label, play button and toggle are shown only while the
     * card is unused.
     */
    private final void updateDeviceHand(final boolean devicePlayerFirst, final boolean devicePlayersTurn, final boolean turnDone) {
        for (int i = 0; i <= 3; ++i) {
            final boolean handCardAvailable = !this.getLogic().getGameState().isHandCardUsed(devicePlayerFirst, i);
            this.ui.getPlayerTotalLabels().get(i).setVisible(handCardAvailable);
            this.ui.getPlayedCards().get(i).setVisible(handCardAvailable);
            this.ui.getToggleButtons().get(i).setVisible(handCardAvailable);
            final Image playButtonImage = this.ui.getPlayedCardFrames().get(i);
            boolean showPlayButtonImage = true;
            if (handCardAvailable) {
                // On the device's turn, with the next-round button hidden, an unused card's frame
                // follows turnDone. In every other case an unused card's frame is shown, and a
                // used card's frame is always hidden.
                if (devicePlayersTurn && !this.ui.getNextRoundButton().isVisible()) {
                    showPlayButtonImage = turnDone;
                }
            }
            else {
                showPlayButtonImage = false;
            }
            playButtonImage.setVisible(showPlayButtonImage);
            // A card with fewer than two possible values never shows its toggle, even if it was
            // just made visible above.
            if (this.getLogic().getGameState().getPossibleHandCardValues(devicePlayerFirst, i).size() < 2) {
                this.ui.getToggleButtons().get(i).setVisible(false);
            }
        }
    }

    /**
     * The controller's cardIndexes holds, for each slot, the position of the value currently
     * shown. This method moves it forward one step and writes the new value onto the play button.
     * For example, with values of size 2, position 1 becomes 2, which is past the last index 1, so
     * it wraps to 0.
     */
    private final void cycleHandCardValueAt(final boolean devicePlayerFirst, final int handCardIndex) {
        ArrayList<Integer> indexes;
        int nextValueIndex;
        // Wrap around to the first value after the last one
        if (this.getLogic().getCardIndexes().get(handCardIndex) + 1 > this.getLogic().getGameState().getPossibleHandCardValues(devicePlayerFirst, handCardIndex).size() - 1) {
            indexes = this.getLogic().getCardIndexes();
            nextValueIndex = 0;
        }
        else {
            indexes = this.getLogic().getCardIndexes();
            nextValueIndex = this.getLogic().getCardIndexes().get(handCardIndex) + 1;
        }
        indexes.set(handCardIndex, nextValueIndex);
        final TextButton playButton = this.ui.getPlayedCards().get(handCardIndex);
        final ArrayList<String> values = this.getLogic().getGameState().getPossibleHandCardValues(devicePlayerFirst, handCardIndex);
        final Integer valueIndex = this.getLogic().getCardIndexes().get(handCardIndex);
        playButton.setText(values.get(valueIndex));
    }

    /**
     * For the device's side, the "?" marker appears while the side is still playing and either a
     * draw has happened with no play pending, or it is not the device's turn. For the opponent's
     * side, still playing is enough.
     */
    private final boolean isCardPending(final boolean firstPlayer, final boolean devicePlayerFirst, final RoundStatus roundStatus, final boolean devicePlayersTurn) {
        if ((firstPlayer && devicePlayerFirst || !firstPlayer && !devicePlayerFirst) && roundStatus == RoundStatus.STILL_PLAYING
                && (!this.getLogic().isPendingPlay() && this.getLogic().isDrawnThisTurn() || !devicePlayersTurn)) {
            return true;
        }
        return (firstPlayer && !devicePlayerFirst || !firstPlayer && devicePlayerFirst) && roundStatus == RoundStatus.STILL_PLAYING;
    }

    /**
     * Rewrites all nine card slots of one side for the given round, so text and styles left from
     * an earlier round or turn are always replaced.
     */
    public void updatePlayedCards(final boolean firstPlayer, final boolean devicePlayerFirst, final int roundIndex, final boolean devicePlayersTurn) {
        final ArrayList<PlayedCard> playedCardsForRound = this.getLogic().getGameState().getPlayedCardsForRound(firstPlayer, roundIndex);
        final RoundStatus currentStateForRound = this.getLogic().getGameState().getCurrentStateForRound(firstPlayer, roundIndex);
        // Only the first free slot after the played cards can show the "?" marker
        boolean pendingShown = false;
        for (int i = 0; i <= 8; ++i) {
            Label.LabelStyle style = Scene2DSkin.INSTANCE.getDefaultSkin().get(CardBorderType.CARD_NO_BORDER.name(), Label.LabelStyle.class);
            // The player labels are used when firstPlayer matches devicePlayerFirst, and the
            // opponent labels otherwise. This is the same mapping as updateCardValueLabel and
            // updateDimImages.
            final Label label = (firstPlayer && devicePlayerFirst || !firstPlayer && !devicePlayerFirst ? this.ui.getPlayerCardLabels() : this.ui.getOpponentCardLabels()).get(i);
            final int lastIndex = playedCardsForRound.size() - 1;
            String text = "";
            if (i <= lastIndex) {
                final PlayedCard playedCard = playedCardsForRound.get(i);
                // The text is the sign, then the magnitude, then " T" for a tie-breaker. For
                // example, a negative tie-breaker of magnitude 3 shows "-3 T", and a positive 4
                // shows "4".
                final String sign = playedCard.isPositive() ? "" : "-";
                if (playedCard.isTieBreaker()) {
                    text = " T";
                }
                text = sign + playedCard.getMagnitude() + text;
                Skin skin;
                CardBorderType borderType;
                // The border is chosen as follows: special hand cards get the special border;
                // plus/minus hand cards get the plus or minus variant by sign; other hand cards
                // get the positive or negative border; non-hand cards get the main border. The
                // style is looked up in the skin by the border's enum name.
                if (playedCard.isHandCard()) {
                    if (playedCard.isSpecialCard()) {
                        skin = Scene2DSkin.INSTANCE.getDefaultSkin();
                        borderType = CardBorderType.CARD_SPECIAL_BORDER;
                    }
                    else {
                        final boolean plusMinus = playedCard.isPlusMinus();
                        final boolean positive = playedCard.isPositive();
                        skin = Scene2DSkin.INSTANCE.getDefaultSkin();
                        borderType = plusMinus ? positive ? CardBorderType.CARD_PLUS_MINUS_PLUS_BORDER : CardBorderType.CARD_PLUS_MINUS_MINUS_BORDER
                                : positive ? CardBorderType.CARD_POSITIVE_BORDER : CardBorderType.CARD_NEGATIVE_BORDER;
                    }
                }
                else {
                    skin = Scene2DSkin.INSTANCE.getDefaultSkin();
                    borderType = CardBorderType.CARD_MAIN_BORDER;
                }
                style = skin.get(borderType.name(), Label.LabelStyle.class);
            }
            else if (!pendingShown && this.isCardPending(firstPlayer, devicePlayerFirst, currentStateForRound, devicePlayersTurn)) {
                style = Scene2DSkin.INSTANCE.getDefaultSkin().get(CardBorderType.CARD_MAIN_BORDER.name(), Label.LabelStyle.class);
                pendingShown = true;
                text = "?";
            }
            label.setText(text);
            label.setStyle(style);
        }
    }

    @Override
    public void appendPlayerText(final boolean firstPlayer, String newLabelValue, final boolean appendPrevious) {
        // newLabelValue must not be empty, because substring(0, 1) throws on an empty string. Only
        // one leading newline is removed.
        final String firstChar = newLabelValue.substring(0, 1);
        if ("\n".equals(firstChar)) {
            newLabelValue = newLabelValue.substring(1);
        }
        Label label;
        // The text goes into slot 0 of a side. The player side is used when firstPlayer matches
        // whether the logged-in user is the device player.
        if (this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId)) {
            label = firstPlayer ? this.ui.getPlayerCardLabels().get(0) : this.ui.getOpponentCardLabels().get(0);
        }
        else {
            label = firstPlayer ? this.ui.getOpponentCardLabels().get(0) : this.ui.getPlayerCardLabels().get(0);
        }
        if (!appendPrevious) {
            label.setText(newLabelValue);
            return;
        }
        // The new text is placed above the old one. For example, old "5" and new "\n7" give
        // "7\n5".
        final StringBuilder sb = new StringBuilder();
        sb.append(newLabelValue);
        sb.append("\n");
        newLabelValue = sb.append(label.getText()).toString();
        label.setText(newLabelValue);
    }

    @Override
    public void playSound(final SoundEffect soundToPlay) {
        this.game.getModel().playSound(soundToPlay, 1.0f);
    }

    @Override
    public void showHandCardPlayed(final int handCardIndex, final boolean firstPlayer) {
    }

    @Override
    public void setStandEnabled(final boolean enabled) {
        this.ui.getStandButton().setVisible(enabled);
    }

    @Override
    public void onDialogClosed() {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public void resumeMusic() {
        this.game.getModel().resume();
    }

    @Override
    public void onGameOver() {
        this.ui.getQuitBackground().setVisible(true);
    }

    @Override
    public void closeGame() {
        // The multiplayer screen is registered only if it is missing. It is made current before
        // the mode's own screen is removed.
        if (!this.game.containsScreen(MultiplayerScreen.class)) {
            this.game.addScreen(MultiplayerScreen.class, new MultiplayerScreen(this.context, this.game));
        }
        this.game.setScreen(MultiplayerScreen.class);
        switch (this.gameType) {
            case SINGLEPLAYER: {
                this.game.removeScreen(PazaakTurnScreen.class);
                break;
            }
            case MULTIPLAYER_MATCHMAKING: {
                this.game.removeScreen(SPazaakMultiplayerWithMatchmaking.class);
                break;
            }
            case MULTIPLAYER_INVITE: {
                this.game.removeScreen(SPazaakMultiplayerWithInvite.class);
                break;
            }
            // Any other mode leaves the current game screen registered.
            default: {
                return;
            }
        }
    }

    @Override
    public void showGameResult(final String mainLabelText, final Color mainLabelColour, final String explanationText) {
        // Reuses the round-result labels for the final result and renames the next-round button.
        // The next-round handler does not read that text, so clicking it runs the same logic as
        // before.
        this.ui.getStyledLabel().setText(mainLabelText);
        this.ui.getStyledLabel().setColor(mainLabelColour);
        this.ui.getSubtitleLabel().setText(explanationText);
        this.ui.getNextRoundButton().setText("EXIT GAME");
    }

    @Override
    public void refreshHandCards() {
        // Unlike updateDeviceHand, this method only ever shows toggles. A toggle that is already
        // visible stays visible even when its card is used.
        final boolean device = this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId);
        int i = 0;
        while (i <= 3) {
            final boolean handCardAvailable = !this.getLogic().getGameState().isHandCardUsed(device, i);
            this.ui.getPlayerTotalLabels().get(i).setVisible(handCardAvailable);
            this.ui.getPlayedCards().get(i).setVisible(handCardAvailable);
            if (handCardAvailable) {
                if (this.getLogic().getGameState().getPossibleHandCardValues(device, i).size() > 1) {
                    this.ui.getToggleButtons().get(i).setVisible(handCardAvailable);
                }
            }
            ++i;
        }
    }

    @Override
    public void setNextRoundEnabled(final boolean enabled) {
        this.ui.getNextRoundButton().setVisible(enabled);
    }

    @Override
    public void setEndTurnEnabled(final boolean enabled) {
        this.ui.getHitButton().setVisible(enabled);
    }

    @Override
    public void showRoundResult(final String previousRoundResult, final String previousRoundResultExplanation, final Color roundResultMessageLabelColour) {
        this.ui.getStyledLabel().setText(previousRoundResult);
        this.ui.getStyledLabel().setColor(roundResultMessageLabelColour);
        this.ui.getSubtitleLabel().setText(previousRoundResultExplanation);
        // The won-set labels are refreshed here as well as in refreshUi, so the result and the
        // score change together.
        final boolean device = this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId);
        this.ui.getPlayerScoreLabel().setText(this.getLogic().getGameState().getWonSets(device));
        this.ui.getOpponentCountLabel().setText(this.getLogic().getGameState().getWonSets(!device));
    }

    @Override
    public void onDialogCancelled(final int resultCode) {
        this.ui.getBlackOverlay().setVisible(false);
    }

    @Override
    public void onTurnChanged(final Boolean firstPlayersTurn) {
        // A null value leaves the stored flag unchanged.
        if (firstPlayersTurn != null) {
            this.deviceTurn = firstPlayersTurn;
        }
    }

    @Override
    public void setRoundResultVisible(final boolean visible) {
        this.ui.getStyledLabel().setVisible(visible);
        this.ui.getSubtitleLabel().setVisible(visible);
        this.ui.getNextRoundPanel().setVisible(visible);
    }

    @Override
    public void onDialogConfirmed(final int resultCode) {
        this.ui.getBlackOverlay().setVisible(false);
        // Only the QUIT_GAME code quits, and it quits for the logged-in user's side. Any other
        // confirmed code just hides the overlay.
        if (resultCode == OptionChoice.QUIT_GAME.getValue()) {
            this.getLogic().quitGame(this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId));
            this.closeGame();
        }
    }

    public final void refreshUi() {
        final boolean multiplayer = this.getLogic().isMultiplayer();
        // In single player, the device side is always treated as the first player.
        boolean device = true;
        if (multiplayer) {
            device = this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId);
        }
        this.updateOpponentHand(device);
        final boolean devicePlayersTurn = this.getLogic().getGameState().isDevicePlayersTurn(this.loggedInUserId);
        this.ui.getTurnIndicator().setVisible(devicePlayersTurn);
        this.ui.getOpponentTurnIndicator().setVisible(!devicePlayersTurn);
        final boolean gameFinished = this.getLogic().getGameState().isGameFinished();
        // This runs before updateDeviceHand, which reads the next-round button's visibility.
        this.updateButtonVisibility(devicePlayersTurn, gameFinished);
        this.ui.getPlayerScoreLabel().setText(this.getLogic().getGameState().getWonSets(device));
        this.ui.getOpponentCountLabel().setText(this.getLogic().getGameState().getWonSets(!device));
        this.updateDeviceHand(device, devicePlayersTurn, this.getLogic().isTurnDone());
        this.updateDimImages(true, device);
        this.updateDimImages(false, device);
        // One turn index is shared by both sides' slots and value labels, so they always show the
        // same round.
        final int turnIndex = this.getTurnIndex();
        this.updatePlayedCards(true, device, turnIndex, devicePlayersTurn);
        this.updatePlayedCards(false, device, turnIndex, devicePlayersTurn);
        this.updateCardValueLabel(true, device, turnIndex);
        this.updateCardValueLabel(false, device, turnIndex);
        this.getLogic().getGameState().getRoundCount();
        // When the round number differs from the round count outside interactive mode, the round
        // result is reported and the player's turn finished. When the game has finished, the match
        // is settled. Both branches can run in the same call.
        if (this.getLogic().getGameState().getRoundCount() != this.getLogic().getRoundNumber() && !this.getLogic().isInteractive()) {
            this.getLogic().reportRoundResult(this.getLogic().getRoundNumber(), device);
            this.getLogic().finishPlayerTurn();
        }
        if (gameFinished) {
            this.getLogic().settleMatch();
            this.getLogic().finishPlayerTurn();
        }
    }

    /**
     * Resets every play button to its first possible value, so each slot's values must not be
     * empty, because get(0) would throw.
     */
    public final void refreshDeviceHand() {
        final boolean device = this.getLogic().getGameState().isDevicePlayer(this.loggedInUserId);
        for (int i = 0; i <= 3; ++i) {
            this.ui.getPlayerTotalLabels().get(i).setText(this.getLogic().getGameState().getHandCardName(device, i));
            this.ui.getPlayedCards().get(i).setText(this.getLogic().getGameState().getPossibleHandCardValues(device, i).get(0));
            this.ui.getToggleButtons().get(i).setVisible(this.getLogic().getGameState().getPossibleHandCardValues(device, i).size() >= 2);
        }
    }

    /**
     * The hit dim is shown only before the game ends, outside the case where the round number
     * differs from the round count while not interactive, off the device's turn, and only if hit
     * is visible. The stand dim needs that same round case together with a game not finished, not
     * the device's turn and a visible stand button.
     */
    public final void updateButtonVisibility(final boolean devicePlayersTurn, final boolean gameFinished) {
        final boolean showHitDim = gameFinished || this.getLogic().getGameState().getRoundCount() != this.getLogic().getRoundNumber() && !this.getLogic().isInteractive() || devicePlayersTurn
                ? false : this.ui.getHitButton().isVisible();
        this.ui.getHitBackground().setVisible(showHitDim);
        final boolean showStandDim = !gameFinished && this.getLogic().getGameState().getRoundCount() != this.getLogic().getRoundNumber() && !this.getLogic().isInteractive() && !devicePlayersTurn
                ? this.ui.getStandButton().isVisible() : false;
        this.ui.getStandBackground().setVisible(showStandDim);
    }

    /**
     * The side's state and move count are read with firstPlayer as given, while the frame row is
     * picked by the devicePlayerFirst mapping.
     */
    public final void updateDimImages(final boolean firstPlayer, final boolean devicePlayerFirst) {
        final RoundStatus currentState = this.getLogic().getGameState().getCurrentState(firstPlayer);
        final int moveCount = this.getLogic().getGameState().getMoveCount(firstPlayer);
        final boolean finishedRound = currentState == RoundStatus.STOOD || currentState == RoundStatus.GOAL_REACHED || currentState == RoundStatus.BUSTED;
        for (int i = 0; i <= 8; ++i) {
            final Image dimImage = (firstPlayer && devicePlayerFirst || !firstPlayer && !devicePlayerFirst ? this.ui.getPlayerCardFrames() : this.ui.getOpponentCardFrames()).get(i);
            // Frames are dimmed only for slots below the move count, and only once the side has
            // stood, reached the goal or busted. For example, a move count of 4 with STOOD dims
            // slots 0 to 3, while a side still playing dims none.
            dimImage.setVisible(i < moveCount && finishedRound);
        }
    }
}
