/*
 * Describes one card as played: its value is split into a sign flag and an int magnitude, plus
 * flags for whether it came from the hand, breaks ties, is special, or is a plus/minus card.
 * Instances compare and hash by all six fields together, so two separately built cards with the
 * same fields match in equals and in hash-based collections.
 */
package net.pelvevan.pazaak;

public final class PlayedCard {
    private final boolean isHandCard;
    private final boolean isPlusMinus;
    private boolean isPositive;
    private final boolean isSpecialCard;
    private boolean isTieBreaker;
    private int magnitude;

    /**
     * Argument order differs from field order: sign and magnitude come first, then hand,
     * tie-breaker, special and plus/minus.
     */
    public PlayedCard(boolean isPositive, int magnitude, boolean isHandCard, boolean isTieBreaker, boolean isSpecialCard, boolean isPlusMinus) {
        this.isPositive = isPositive;
        this.magnitude = magnitude;
        this.isHandCard = isHandCard;
        this.isTieBreaker = isTieBreaker;
        this.isSpecialCard = isSpecialCard;
        this.isPlusMinus = isPlusMinus;
    }

    public final int getMagnitude() {
        return this.magnitude;
    }

    public final boolean isHandCard() {
        return this.isHandCard;
    }

    public final boolean isPlusMinus() {
        return this.isPlusMinus;
    }

    public final boolean isPositive() {
        return this.isPositive;
    }

    public final boolean isSpecialCard() {
        return this.isSpecialCard;
    }

    public final boolean isTieBreaker() {
        return this.isTieBreaker;
    }

    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof PlayedCard) && this.isPositive == ((PlayedCard) obj).isPositive && this.magnitude == ((PlayedCard) obj).magnitude && this.isHandCard == ((PlayedCard) obj).isHandCard && this.isTieBreaker == ((PlayedCard) obj).isTieBreaker && this.isSpecialCard == ((PlayedCard) obj).isSpecialCard && this.isPlusMinus == ((PlayedCard) obj).isPlusMinus);
    }

    public int hashCode() {
        int positive = this.isPositive ? 1 : 0;
        int handCard = this.isHandCard ? 1 : 0;
        int tieBreaker = this.isTieBreaker ? 1 : 0;
        int specialCard = this.isSpecialCard ? 1 : 0;
        int plusMinus = this.isPlusMinus ? 1 : 0;

        // Folds each field in with a factor of 31, in the order sign, magnitude, hand,
        // tie-breaker, special, plus/minus; for a positive 3 with the other flags false:
        // 1*31+3=34, then 1054, 32674, 1012894, 31399714. Large magnitudes wrap around in int
        // arithmetic.
        return (((((((((((positive * 31) + this.magnitude) * 31) + handCard) * 31) + tieBreaker) * 31) + specialCard) * 31) + plusMinus));
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("PlayedCard(isPositive=");
        sb.append(this.isPositive);
        sb.append(", magnitude=");
        sb.append(this.magnitude);
        sb.append(", isHandCard=");
        sb.append(this.isHandCard);
        sb.append(", isTieBreaker=");
        sb.append(this.isTieBreaker);
        sb.append(", isSpecialCard=");
        sb.append(this.isSpecialCard);
        sb.append(", isPlusMinus=");
        sb.append(this.isPlusMinus);
        sb.append(")");
        return sb.toString();
    }
}
