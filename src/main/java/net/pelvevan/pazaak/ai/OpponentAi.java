/*
 * Chooses one turn for the computer player, which is side false in every GameState query, by
 * reacting to the round status of the other player, side true. decideTurn picks one of three
 * decide methods by that status. Each method reads scores, hand cards and played cards from the
 * shared GameState. Each ends by calling OpponentActions in one of three ways: a single play or
 * stand, standWithTotal then playCardToReach, or pass then holdRound. canReachTarget and
 * canTiebreakerHitTwenty test the four hand slots for a card that would put side false's score
 * where it is wanted, and hasPlayedTiebreaker scans one side's played cards.
 */
package net.pelvevan.pazaak.ai;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import net.pelvevan.pazaak.PlayedCard;
import net.pelvevan.pazaak.model.CardType;
import net.pelvevan.pazaak.model.RoundStatus;
import net.pelvevan.pazaak.state.GameState;

public final class OpponentAi {
    /**
     * Receives every decision; whether a hand card was already played this turn is read from here,
     * not from gameState.
     */
    private final OpponentActions opponent;
    /**
     * Source of scores, hand cards and played cards for both sides; it is only read here, never
     * changed.
     */
    private final GameState gameState;

    public OpponentAi(OpponentActions opponent, GameState gameState) {
        this.opponent = opponent;
        this.gameState = gameState;
    }

    /**
     * Looks through hand slots 0 to 3 for an unused Tiebreaker whose +1 or -1 makes side false's
     * score exactly 20; at 19 the +1 value does it. It returns false when no such card is unused.
     */
    private final boolean canTiebreakerHitTwenty() {
        boolean hitsTwenty = false;

        for(int handIndex = 0; handIndex <= 3; handIndex++) {
            if (!gameState.isHandCardUsed(false, handIndex) && Intrinsics.areEqual(
                    gameState.getHandCardName(false, handIndex),
                    CardType.Tiebreaker.getCard().getName())
            ) {
                Iterator valueIterator = gameState.getPossibleHandCardValues(false, handIndex).iterator();

                while (valueIterator.hasNext()) {
                    String cardValue = (String)valueIterator.next();
                    int currentScore = gameState.getCurrentRoundScore(false);
                    // Integer.parseInt accepts a leading plus sign, so "+1" parses to 1.
                    if (currentScore + Integer.parseInt(cardValue) == 20) {
                        hitsTwenty = true;
                    }
                }
            }
        }

        return hitsTwenty;
    }

    /**
     * Returns true as soon as any unused hand slot can put side false's score between the target
     * and 20. With isTiebreaker the target is one above score, so the card must beat it: score 17
     * gives 18 to 20, while score 20 gives 21, which is capped back to 20.
     */
    private final boolean canReachTarget(int score, boolean isTiebreaker) {
        int targetScore = score;
        if (isTiebreaker) {
            targetScore = score + 1;
        }

        if (targetScore > 20) {
            targetScore = 20;
        }

        // IntRange includes both ends.
        IntRange range = new IntRange(targetScore, 20);
        for(int i = 0; i <= 3; i++) {

            if (!gameState.isHandCardUsed(false, i)) {
                // Plain cards are tried with each of their possible values; special cards are
                // handled by name below.
                if (!gameState.hasSpecialCardInHand(false, i)) {
                    Iterator cardIterator = gameState.getPossibleHandCardValues(false, i).iterator();

                    while (cardIterator.hasNext()) {
                        String cardValueString = (String)cardIterator.next();
                        int currentScore = gameState.getCurrentRoundScore(false);
                        if (range.contains(currentScore + Integer.parseInt(cardValueString))) {
                            return true;
                        }
                    }

                } else {
                    String cardName = gameState.getHandCardName(false, i);
                    // Double adds the last played card's value again: at 14 with a last card of 3
                    // the total is 17.
                    if (Intrinsics.areEqual(cardName, CardType.Double.getCard().getName())) {
                        if (range.contains(
                                gameState.getCurrentRoundScore(false) +
                                        Integer.parseInt(gameState.getLastPlayedCardValue(false))
                        )) {
                            return true;
                        }
                    } else {
                        // A special card that is not Double, a flip or Tiebreaker never counts as
                        // reaching the target.
                        if (!Intrinsics.areEqual(cardName, CardType.Flip3And6.getCard().getName()) && !Intrinsics.areEqual(cardName, CardType.Flip2And4.getCard().getName())) {
                            if (Intrinsics.areEqual(cardName, CardType.Tiebreaker.getCard().getName())) {
                                Iterator valueIterator = gameState.getPossibleHandCardValues(false, i).iterator();

                                while (valueIterator.hasNext()) {
                                    String cardValue = (String)valueIterator.next();
                                    int currentScore = gameState.getCurrentRoundScore(false);
                                    if (range.contains(currentScore + Integer.parseInt(cardValue))) {
                                        return true;
                                    }
                                }
                            }
                        } else {
                            int currentScore = gameState.getCurrentRoundScore(false);
                            // Score the played cards add up to once the flip card is applied
                            int flippedScore = 0;
                            ArrayList<PlayedCard> list = gameState.getPlayedCards(false);
                            int playedIndex = 0;
                            for(int length = list.size(); playedIndex < length; ++playedIndex) {
                                PlayedCard playedCard = list.get(playedIndex);
                                // Each played card keeps its sign, but the chosen flip negates the
                                // matching magnitudes: with Flip 3&6, played +3, +6 and -2 give -3
                                // - 6 - 2 = -11.
                                flippedScore += (playedCard.isPositive() ? 1 : -1) * (Intrinsics.areEqual(cardName, CardType.Flip3And6.getCard().getName()) && (playedCard.getMagnitude() == 3 || playedCard.getMagnitude() == 6)
                                                || Intrinsics.areEqual(cardName, CardType.Flip2And4.getCard().getName()) && (playedCard.getMagnitude() == 2 || playedCard.getMagnitude() == 4) ? playedCard.getMagnitude() * -1 : playedCard.getMagnitude());
                            }

                            // The flip counts only if the new total differs from the current score
                            // and falls in the range.
                            if (flippedScore != currentScore && range.contains(flippedScore)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs when side true has reached its goal. Side false plays only if it has played no hand
     * card yet and a card can make exactly 20. If it has already played a Tiebreaker, it plays its
     * best card. Otherwise it plays a Tiebreaker that hits 20. Failing both, it stands when side
     * true played a Tiebreaker and plays its best card when side true did not.
     */
    private final void decideWhenGoalReached() {
        // No hand card played this turn yet, and one can still reach 20
        if (!opponent.hasPlayedHandCard() && canReachTarget(20, false)) {
            if (hasPlayedTiebreaker(true)) {
                if (hasPlayedTiebreaker(false)) {
                    opponent.playBestCard();
                    return;
                }

                if (canTiebreakerHitTwenty()) {
                    opponent.playTiebreaker();
                    return;
                }

                opponent.stand();
            } else if (hasPlayedTiebreaker(false)) {
                opponent.playBestCard();
            } else if (canTiebreakerHitTwenty()) {
                opponent.playTiebreaker();
            } else {
                opponent.playBestCard();
            }
        } else {
            // Target unreachable or a hand card already played: no card is played this turn.
            opponent.pass();

            opponent.holdRound();
        }
    }

    /**
     * Runs when side true has stood. Side false stands if it is already ahead; otherwise it tries
     * to beat side true's score, then to tie it, or else passes and holds. A tie below 18, or one
     * where only side true played a Tiebreaker, is passed; any other tie stands.
     */
    private final void decideWhenStood() {
        if (gameState.getCurrentRoundScore(false) <= gameState.getCurrentRoundScore(true)) {

            if (!opponent.hasPlayedHandCard()) {
                // Example: side true stood at 17 and side false has 15 with +3 in hand; the range
                // is 18 to 20, 15 + 3 = 18 lands in it, so side false plays to beat 17.
                if (canReachTarget(gameState.getCurrentRoundScore(true), true)) {
                    opponent.standWithTotal();

                    opponent.playCardToReach(gameState.getCurrentRoundScore(true), true);
                    return;
                }

                if (gameState.getCurrentRoundScore(false) == gameState.getCurrentRoundScore(true)) {
                    if (gameState.getCurrentRoundScore(true) < 18) {
                        opponent.pass();
                        opponent.holdRound();
                        return;
                    }

                    if (hasPlayedTiebreaker(true)) {
                        if (!hasPlayedTiebreaker(false)) {
                            opponent.pass();
                            opponent.holdRound();
                            return;
                        }
                    } else {
                        hasPlayedTiebreaker(false);
                    }
                } else {
                    // Behind with no winning card, side false aims for a tie only when side true
                    // has 18 or more and, if side true played a Tiebreaker, side false has played
                    // one too. Side true at 18 and side false at 15 with +3: the range 18 to 20
                    // holds 18.
                    if (gameState.getCurrentRoundScore(true) >= 18 &&
                            (hasPlayedTiebreaker(true) ?
                            hasPlayedTiebreaker(false) && canReachTarget(gameState.getCurrentRoundScore(true), false) :
                            hasPlayedTiebreaker(false) ?
                            canReachTarget(gameState.getCurrentRoundScore(true), false) :
                            canReachTarget(gameState.getCurrentRoundScore(true), false))) {
                        opponent.standWithTotal();
                        opponent.playCardToReach(gameState.getCurrentRoundScore(true), false);
                        return;
                    }
                    opponent.pass();
                    opponent.holdRound();
                    return;
                }
            } else if (gameState.getCurrentRoundScore(false) == gameState.getCurrentRoundScore(true)) {
                if (gameState.getCurrentRoundScore(true) < 18) {
                    opponent.pass();
                    opponent.holdRound();
                    return;
                }
                if (hasPlayedTiebreaker(true)) {
                    if (!hasPlayedTiebreaker(false)) {
                        opponent.pass();
                        opponent.holdRound();
                        return;
                    }
                } else {
                    hasPlayedTiebreaker(false);
                }
            } else {
                opponent.pass();
                opponent.holdRound();
                return;
            }

            // Reached by a tie of 18 or more that was not passed above, so side false stands on
            // it.
            opponent.stand();
        } else {
            // Side false is already ahead of side true.
            opponent.stand();
        }
    }


    /**
     * Side true is still playing. Side false plays its best card when one can land on 19 or 20, and
     * stands at 18 or more. If it already played a hand card, it stands at 18 or more unless only
     * side true played a tiebreaker.
     */
    private final void decideWhenStillPlaying() {
        boolean shouldStand;
        if (!opponent.hasPlayedHandCard()) {
            // Looks for a card landing on 19 or 20: at 14 with +5 in hand it finds 19.
            if (canReachTarget(19, false)) {
                opponent.playBestCard();
                return;
            }

            if (gameState.getCurrentRoundScore(false) >= 18) {
                opponent.stand();
                return;
            }
        } else if (gameState.getCurrentRoundScore(false) >= 18) {
            if (hasPlayedTiebreaker(true)) {
                shouldStand = hasPlayedTiebreaker(false);
            } else {
                shouldStand = true;
            }

            if (shouldStand) {
                opponent.stand();
                return;
            }
        }

        // Reached below 18, or at 18 or more when only side true has played a Tiebreaker.
        opponent.pass();
        opponent.holdRound();
    }

    /**
     * True when any card the given side played this round is a tiebreaker; an empty list gives
     * false.
     */
    private final boolean hasPlayedTiebreaker(boolean firstPlayer) {
        boolean played = false;
        ArrayList<PlayedCard> playedCardsForRound = gameState.getPlayedCards(firstPlayer);
        int i = 0;

        for(int length = playedCardsForRound.size(); i < length; ++i) {
            if (playedCardsForRound.get(i).isTieBreaker()) {
                played = true;
            }
        }

        return played;
    }


    /**
     * Entry point for one turn. A bust by side true makes side false stand at once;
     * WILL_BUST_IF_CARD_NOT_PLAYED falls to default and does nothing.
     */
    public final void decideTurn() {
        RoundStatus roundStatus = gameState.getCurrentState(true);
        switch(roundStatus) {
            case BUSTED:
                opponent.stand();
                break;
            case GOAL_REACHED:
                decideWhenGoalReached();
                break;
            case STILL_PLAYING:
                decideWhenStillPlaying();
                break;
            case STOOD:
                decideWhenStood();
                break;
            default:
                break;
        }

    }

    /**
     * Every call site invokes pass just before holdRound, and standWithTotal just before
     * playCardToReach; beatTarget is true when the card must top the target rather than equal it.
     */
    public interface OpponentActions {
        boolean hasPlayedHandCard();
        void holdRound();
        void playBestCard();
        void standWithTotal();
        void playCardToReach(int targetScore, boolean beatTarget);
        void stand();
        void pass();
        void playTiebreaker();
    }

}
