/*
 * Immutable background style that pairs a packed Compose color with a radius in dp, with value
 * equality and a readable toString.
 */
package com.tordanor.android.base_ui.compose.stb.grids;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.ULong;

public final class BgValues {
    public final float radius;
    public final long color;

    /**
     * Arguments come color first, then radius, which is the reverse of the field order.
     */
    public BgValues(long color, float radius) {
        this.color = color;
        this.radius = radius;
    }

    public int hashCode() {
        // Combines the color's unsigned-long hash with the raw float bits of the radius, using the
        // usual multiply-by-31 step.
        return ((ULong.hashCode_impl(this.color) * 31) + Float.floatToIntBits(this.radius));
    }

    public boolean equals(Object obj) {
        boolean equals;
        if (this == obj) {
            equals = true;
        } else if (!(obj instanceof BgValues)) {
            equals = false;
        } else if (Color.equals_impl0(this.color, ((BgValues) obj).color) &&
                Dp.equals_impl0(this.radius, ((BgValues) obj).radius)){
            equals = true;
        } else {
            equals = false;
        }
        return equals;
    }

    public String toString() {
        return "BgValues(color=" + Color.toString_impl(this.color) + ", radius=" + Dp.toString_impl(this.radius) + ")";
    }
}
