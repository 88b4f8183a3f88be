/*
 * Immutable value holding a single auto-scroll interval; equality, hashing and the printed form
 * all depend on that one interval, so two instances with the same interval are interchangeable.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake;

public final class AutoScrollParams {

    public final long autoScrollInterval;

    public AutoScrollParams(long autoScrollInterval) {
        this.autoScrollInterval = autoScrollInterval;
    }

    @Override
    public String toString() {
        return "AutoScrollParams(autoScrollInterval=" + autoScrollInterval + ")";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AutoScrollParams)) {
            return false;
        } else {
            AutoScrollParams autoScrollParams = (AutoScrollParams)other;
            return autoScrollInterval == autoScrollParams.autoScrollInterval;
        }
    }

    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits of the interval together, which agrees with
        // equals comparing only this field.
        return Long.hashCode(autoScrollInterval);
    }
}
