/*
 * Describes a row's starting scroll position as a target index and a first visible index, with
 * equality and hashing over just those two ints.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

public final class ScrollAction$Initial extends ScrollAction {
    public final int newFirstVisibleIndex;
    public final int newIndex;

    public ScrollAction$Initial(int newIndex, int newFirstVisibleIndex) {
        // The base class is given 0 as the time, because this class stores no time of its own and
        // does not override getActionTime.
        super(0L);
        this.newIndex = newIndex;
        this.newFirstVisibleIndex = newFirstVisibleIndex;
    }

    @Override // com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
    public final int getNewFirstVisibleIndex() {
        return this.newFirstVisibleIndex;
    }

    @Override // com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
    public final int getNewIndex() {
        return this.newIndex;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so newIndex 2 and newFirstVisibleIndex 1 hash
        // to 2 * 31 + 1 = 63.
        return Integer.hashCode(this.newFirstVisibleIndex) + (Integer.hashCode(this.newIndex) * 31);
    }

    public final String toString() {
        return Scale$$ExternalSyntheticOutline0.m("Initial(newIndex=", this.newIndex, ", newFirstVisibleIndex=", this.newFirstVisibleIndex, ")");
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollAction$Initial)) {
            return false;
        }
        ScrollAction$Initial initial = (ScrollAction$Initial) other;
        if (this.newIndex != initial.newIndex) {
            return false;
        }
        return this.newFirstVisibleIndex == initial.newFirstVisibleIndex;
    }
}
