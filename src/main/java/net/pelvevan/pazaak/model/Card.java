/*
 * Holds one hand-card definition: whether it is special, its display name, the strings it can be
 * played as, a maxSelectable count and an index. Every field is set once by the constructor and
 * never reassigned. The getters expose four fields; indexCurrentlyGoingToBePlayed has no getter,
 * but it still takes part in equals, hashCode and toString. Two cards are equal when all five
 * fields match, with name and the value list compared null-safely through Intrinsics.areEqual.
 */
package net.pelvevan.pazaak.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Card {
    public final boolean isSpecialCard() {
        return specialCard;
    }

    public final String getName() {
        return name;
    }

    public final List<String> getPossibleCardValues() {
        return possibleCardValues;
    }

    public final int getMaxSelectable() {
        return maxSelectable;
    }
    private int maxSelectable;
    private boolean specialCard;

    private String name;
    private List<String> possibleCardValues;
    private int indexCurrentlyGoingToBePlayed;
    public Card(boolean specialCard, String name, List<String> possibleCardValues, int maxSelectable, int indexCurrentlyGoingToBePlayed) {
        this.specialCard = specialCard;
        this.name = name;
        this.possibleCardValues = possibleCardValues;
        this.maxSelectable = maxSelectable;
        this.indexCurrentlyGoingToBePlayed = indexCurrentlyGoingToBePlayed;

    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; anything that is not a Card, including null, is
        // unequal.
        if (this != o) {
            if (o instanceof Card) {
                Card other = (Card) o;
                if (specialCard == other.specialCard
                        && Intrinsics.areEqual(name, other.name)
                        && Intrinsics.areEqual(possibleCardValues, other.possibleCardValues)
                        && maxSelectable == other.maxSelectable
                        && indexCurrentlyGoingToBePlayed == other.indexCurrentlyGoingToBePlayed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31, and a null name or list counts as 0, so the hash agrees with
        // equals. Example: not special, both null, maxSelectable 4, index 0 gives 0, 0, then 0 *
        // 31 + 4 = 4, and 4 * 31 + 0 = 124.
        int result = (specialCard ? 1 : 0) * 31;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        result = (result + (possibleCardValues != null ? possibleCardValues.hashCode() : 0)) * 31 + maxSelectable;
        return result * 31 + indexCurrentlyGoingToBePlayed;
    }

    @Override
    public String toString() {
        return "Card(specialCard=" + specialCard + ", name=" + name + ", possibleCardValues=" + possibleCardValues
                + ", maxSelectable=" + maxSelectable
                + ", indexCurrentlyGoingToBePlayed=" + indexCurrentlyGoingToBePlayed + ")";
    }
}
