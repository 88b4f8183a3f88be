/*
 * Immutable record of one focusable item: its own id, the ids of the items that focus moves to in
 * each of four directions, and whether it takes focus by default. Equality, hashing and the
 * printed form use all six fields, so two records match only when every neighbour link and the
 * default flag agree.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake;

public final class FocusItemValues {

    public final int id;
    public final int rightFocusId;
    public final int leftFocusId;
    public final int topFocusId;
    public final int bottomFocusId;
    public final boolean isDefaultFocused;

    /**
     * Neighbour ids are taken in the order right, left, top, bottom, not in clockwise order, so
     * callers that swap positional arguments silently get the wrong focus links.
     */
    public FocusItemValues(int id, int rightFocusId, int leftFocusId, int topFocusId, int bottomFocusId, boolean isDefaultFocused) {
        this.id = id;
        this.rightFocusId = rightFocusId;
        this.leftFocusId = leftFocusId;
        this.topFocusId = topFocusId;
        this.bottomFocusId = bottomFocusId;
        this.isDefaultFocused = isDefaultFocused;
    }

    public int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31; for example, id 1, all
        // neighbours 0 and isDefaultFocused false gives 1, 31, 961, 29791, 923521, 28629151, then
        // plus 1237 for false, 28630388.
        int result = Integer.hashCode(this.id);
        result = result * 31 + Integer.hashCode(this.rightFocusId);
        result = result * 31 + Integer.hashCode(this.leftFocusId);
        result = result * 31 + Integer.hashCode(this.topFocusId);
        result = result * 31 + Integer.hashCode(this.bottomFocusId);
        result = result * 31 + Boolean.hashCode(this.isDefaultFocused);
        return result;
    }

    @Override
    public String toString() {
        return "FocusItemValues(id=" + this.id + ", rightFocusId=" + this.rightFocusId + ", leftFocusId=" + this.leftFocusId + ", topFocusId=" + this.topFocusId + ", bottomFocusId=" + this.bottomFocusId + ", isDefaultFocused=" + this.isDefaultFocused + ")";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FocusItemValues)) {
            return false;
        } else {
            FocusItemValues focusItemValues = (FocusItemValues)other;
            // Fields are compared in the same order as they are hashed, and the method returns
            // false at the first mismatch, so equal objects always get equal hash codes.
            if (this.id != focusItemValues.id) {
                return false;
            } else if (this.rightFocusId != focusItemValues.rightFocusId) {
                return false;
            } else if (this.leftFocusId != focusItemValues.leftFocusId) {
                return false;
            } else if (this.topFocusId != focusItemValues.topFocusId) {
                return false;
            } else if (this.bottomFocusId != focusItemValues.bottomFocusId) {
                return false;
            } else {
                return this.isDefaultFocused == focusItemValues.isDefaultFocused;
            }
        }
    }
}
