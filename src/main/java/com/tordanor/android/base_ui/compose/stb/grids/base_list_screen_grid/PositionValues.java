/*
 * Immutable pair of a height and a show flag, compared, hashed and printed by both fields.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid;

public final class PositionValues {

    public final int height;
    public final boolean isNeedShow;

    public PositionValues(int height, boolean isNeedShow) {
        this.height = height;
        this.isNeedShow = isNeedShow;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PositionValues)) {
            return false;
        } else {
            PositionValues positionValues = (PositionValues)other;
            if (this.height != positionValues.height) {
                return false;
            } else {
                return this.isNeedShow == positionValues.isNeedShow;
            }
        }
    }

    public int hashCode() {
        // For example, height 10 with isNeedShow true gives 10 times 31 plus 1231, the hash of
        // true, which is 1541.
        int result = Integer.hashCode(this.height);
        result = result * 31 + Boolean.hashCode(this.isNeedShow);
        return result;
    }

    @Override
    public String toString() {
        return "PositionValues(height=" + this.height + ", isNeedShow=" + this.isNeedShow + ")";
    }
}
