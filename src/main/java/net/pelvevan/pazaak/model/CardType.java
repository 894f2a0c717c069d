/*
 * Lists every card a hand can hold, each wrapping one Card built when the enum loads. The six
 * plus, six minus and six plus-or-minus cards are not special and have maxSelectable 4.
 * PlusMinus1And2 and the four special cards have maxSelectable 1. Every entry starts with index 0.
 * OpponentAi matches hand cards against these by name.
 */
package net.pelvevan.pazaak.model;

import kotlin.collections.CollectionsKt;

public enum CardType {
    Plus1(new Card(false, "+1", CollectionsKt.listOf("+1"), 4,0)),
    Plus2(new Card(false, "+2", CollectionsKt.listOf("+2"),4,0)),
    Plus3(new Card(false, "+3", CollectionsKt.listOf("+3"),4,0)),
    Plus4(new Card(false, "+4", CollectionsKt.listOf("+4"),4,0)),
    Plus5(new Card(false, "+5", CollectionsKt.listOf("+5"),4,0)),
    Plus6(new Card(false, "+6", CollectionsKt.listOf("+6"),4,0)),

    Minus1(new Card(false,"-1", CollectionsKt.listOf("-1"),4,0)),
    Minus2(new Card(false, "-2", CollectionsKt.listOf( "-2"),4,0)),
    Minus3(new Card(false, "-3", CollectionsKt.listOf("-3"),4,0)),
    Minus4(new Card(false, "-4", CollectionsKt.listOf("-4"),4,0)),
    Minus5(new Card(false, "-5", CollectionsKt.listOf("-5"),4,0)),
    Minus6(new Card(false, "-6", CollectionsKt.listOf("-6"),4,0)),

    PlusMinus1(new Card(false, "+/-1", CollectionsKt.listOf("+1","-1"),4,0)),
    PlusMinus2(new Card(false, "+/-2", CollectionsKt.listOf("+2","-2"),4,0)),
    PlusMinus3(new Card(false, "+/-3", CollectionsKt.listOf("+3","-3"),4,0)),
    PlusMinus4(new Card(false, "+/-4", CollectionsKt.listOf("+4","-4"),4,0)),
    PlusMinus5(new Card(false, "+/-5", CollectionsKt.listOf("+5","-5"),4,0)),
    PlusMinus6(new Card(false, "+/-6", CollectionsKt.listOf("+6","-6"),4,0)),
    /**
     * Offers four values, yet maxSelectable is only 1.
     */
    PlusMinus1And2(new Card(false, "+/-1 or 2", CollectionsKt.listOf("+1","-1","+2","-2"),1,0)),

    Double(new Card(true,"Double", CollectionsKt.listOf("Dbl"),1,0)),
    Flip2And4(new Card(true,"Flip 2&4", CollectionsKt.listOf("Flip 2&4"),1,0)),
    Flip3And6(new Card(true,"Flip 3&6", CollectionsKt.listOf("Flip 3&6"),1,0)),
    /**
     * Tiebreaker is special but holds the numbers +1 and -1, which OpponentAi parses like a plain
     * card; Double and both flips hold only a text label.
     */
    Tiebreaker(new Card(true,"Tie +/-1", CollectionsKt.listOf("+1", "-1"),1,0));

    public final Card getCard() {
        return card;
    }

    private final Card card;
    CardType(Card card) {
        this.card = card;
    }


}
