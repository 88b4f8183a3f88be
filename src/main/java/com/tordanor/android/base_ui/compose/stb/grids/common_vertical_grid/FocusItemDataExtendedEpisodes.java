/*
 * Immutable pair of an item index and a flag telling whether the description is the focused part.
 * Equality, hashing and the printed form use both fields.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid;

public final class FocusItemDataExtendedEpisodes {
    public final int index;
    public final boolean isDescription;

    public FocusItemDataExtendedEpisodes(int index, boolean isDescription) {
        this.index = index;
        this.isDescription = isDescription;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FocusItemDataExtendedEpisodes)) {
            return false;
        } else {
            FocusItemDataExtendedEpisodes focusItemDataExtendedEpisodes = (FocusItemDataExtendedEpisodes)other;
            if (this.index != focusItemDataExtendedEpisodes.index) {
                return false;
            } else {
                return this.isDescription == focusItemDataExtendedEpisodes.isDescription;
            }
        }
    }

    @Override
    public int hashCode() {
        // For example, index 2 with isDescription false gives 2 times 31 plus 1237, the hash of
        // false, which is 1299.
        int result = Integer.hashCode(this.index);
        result = result * 31 + Boolean.hashCode(this.isDescription);
        return result;
    }

    @Override
    public String toString() {
        return "FocusItemDataExtendedEpisodes(index=" + this.index + ", isDescription=" + this.isDescription + ")";
    }
}
