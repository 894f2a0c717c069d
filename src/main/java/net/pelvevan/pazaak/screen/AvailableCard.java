/*
 * Keeps per-card selection state: a fixed name and cap, plus a count and a Label that the setters
 * can both replace.
 */
package net.pelvevan.pazaak.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one card's name, its selection cap, the current count and the Label tied to that count.
 * Equality and hashing cover all four fields, including the two mutable ones.
 */
public final class AvailableCard {
	private final String name;
	private final int maxSelectable;
	private Label currentlySelectedLabel;
	private int currentlySelected;

	/**
	 * Stores the four values as given; nothing here checks that c lies between 0 and max.
	 */
	public AvailableCard(String n, int max, Label l, int c) {
		super();

		this.name = n;
		this.maxSelectable = max;
		this.currentlySelectedLabel = l;
		this.currentlySelected = c;
	}

	// Default-argument constructor: mask bit 4 leaves the label null, mask bit 8 starts the count at 0
	public AvailableCard(String n, int max, Label lx, int c, int mask, DefaultConstructorMarker marker) {
		this(n, max, (mask & 4) != 0 ? null : lx, (mask & 8) != 0 ? 0 : c);
	}

	public final int getCurrentlySelected() {
		return this.currentlySelected;
	}

	public final Label getCurrentlySelectedLabel() {
		return this.currentlySelectedLabel;
	}

	public final int getMaxSelectable() {
		return this.maxSelectable;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * The count is part of equals and hashCode, so take an instance out of any hash-based
	 * collection before changing it and put it back after.
	 */
	public final void setCurrentlySelected(int currentlySelected) {
		this.currentlySelected = currentlySelected;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof AvailableCard) {
				AvailableCard card = (AvailableCard) other;
				// Intrinsics.areEqual treats two nulls as equal, so a null name or label matches
				// only another null.
				if (Intrinsics.areEqual(this.name, card.name) && this.maxSelectable == card.maxSelectable && Intrinsics.areEqual(this.currentlySelectedLabel, card.currentlySelectedLabel)
						&& this.currentlySelected == card.currentlySelected) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public final void setCurrentlySelectedLabel(Label currentlySelectedLabel) {
		this.currentlySelectedLabel = currentlySelectedLabel;
	}

	@Override
	public int hashCode() {
		String cardName = this.name;
		// Folds the fields with multiplier 31 and maps null to 0. For a null name, cap 2, null
		// label and count 1 it gives ((0*31+2)*31+0)*31+1 = 1923.
		int result = ((((cardName != null ? cardName.hashCode() : 0) * 31 + this.maxSelectable) * 31 + (this.currentlySelectedLabel != null
				? this.currentlySelectedLabel.hashCode()
				: 0)) * 31) + this.currentlySelected;

		return result;
	}

	@Override
	public String toString() {
		return "AvailableCard(name=" + this.name + ", maxSelectable=" + this.maxSelectable + ", currentlySelectedLabel=" + this.currentlySelectedLabel + ", currentlySelected="
				+ this.currentlySelected + ")";
	}
}
