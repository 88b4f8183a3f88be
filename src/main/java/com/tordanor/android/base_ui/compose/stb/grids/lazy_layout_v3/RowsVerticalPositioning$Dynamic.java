/*
 * RowsVerticalPositioning variant that carries one offset value, measured in Dp. Two instances are
 * equal when Dp.equals_impl0 holds for their values, and toString wraps the value formatted by
 * Dp.toString_impl in "Dynamic(...)".
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.unit.Dp;

public final class RowsVerticalPositioning$Dynamic implements RowsVerticalPositioning {
    // Offset in Dp
    public final float value;

    public RowsVerticalPositioning$Dynamic(float value) {
        this.value = value;
    }

    @Override
    public final int hashCode() {
        // Hashes the raw float of the offset, which is the same value that equals compares.
        return Float.hashCode(value);
    }

    @Override
    public final String toString() {
        return Scale$$ExternalSyntheticOutline0.m("Dynamic(value=", Dp.toString_impl(value), ")");
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RowsVerticalPositioning$Dynamic) {
                RowsVerticalPositioning$Dynamic dynamic = (RowsVerticalPositioning$Dynamic) o;
                if (Dp.equals_impl0(value, dynamic.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
