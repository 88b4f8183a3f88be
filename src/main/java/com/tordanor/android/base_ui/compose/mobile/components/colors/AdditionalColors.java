/*
 * Immutable value holder of ten long values, with value-based equals, hashCode and toString over
 * all ten fields. Two instances are equal exactly when every field matches, and hashCode folds the
 * same ten fields, so equal instances always hash alike.
 */
package com.tordanor.android.base_ui.compose.mobile.components.colors;

public final class AdditionalColors {
    public final long color;
    public final long color10;
    public final long color2;
    public final long color3;
    public final long color4;
    public final long color5;
    public final long color6;
    public final long color7;
    public final long color8;
    public final long color9;

    /**
     * Arguments map by number, not by field declaration order. The tenth argument goes to color10
     * even though color10 is declared second among the fields.
     */
    public AdditionalColors(long color, long color2, long color3, long color4, long color5, long color6, long color7, long color8, long color9, long color10) {
        this.color = color;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
        this.color5 = color5;
        this.color6 = color6;
        this.color7 = color7;
        this.color8 = color8;
        this.color9 = color9;
        this.color10 = color10;
    }

    /**
     * Fields are printed in numeric order with Long.toHexString, which treats the value as
     * unsigned. A value of -1 prints as ffffffffffffffff, and a leading zero byte is not padded.
     */
    public String toString() {
        long colorValue = this.color;
        long color2Value = this.color2;
        long color3Value = this.color3;
        long color4Value = this.color4;
        long color5Value = this.color5;
        long color6Value = this.color6;
        long color7Value = this.color7;
        long color8Value = this.color8;
        long color9Value = this.color9;
        long color10Value = this.color10;
        StringBuilder sbTemp = new StringBuilder();
        // Each value prints as its packed colour long, in hex.
        sbTemp.append("AdditionalColors(color=").append(Long.toHexString(colorValue)).append(", color2=").append(Long.toHexString(color2Value)).append(", color3=").append(Long.toHexString(color3Value)).append(", color4=").append(Long.toHexString(color4Value)).append(", color5=").append(Long.toHexString(color5Value)).append(", color6=").append(Long.toHexString(color6Value)).append(", color7=").append(Long.toHexString(color7Value)).append(", color8=").append(Long.toHexString(color8Value)).append(", color9=").append(Long.toHexString(color9Value)).append(", color10=").append(Long.toHexString(color10Value)).append(")");
        return sbTemp.toString();
    }

    /**
     * Uses the usual 31-multiplier fold in numeric field order, and int overflow simply wraps.
     * Long.hashCode xors the high and low 32 bits, so a field of 0x0000000100000001 contributes 1
     * ^ 1 = 0, the same as a field of 0.
     */
    public int hashCode() {
        return ((((((((Long.hashCode(this.color) * 31 + Long.hashCode(this.color2)) * 31
            + Long.hashCode(this.color3)) * 31
            + Long.hashCode(this.color4)) * 31
            + Long.hashCode(this.color5)) * 31
            + Long.hashCode(this.color6)) * 31
            + Long.hashCode(this.color7)) * 31
            + Long.hashCode(this.color8)) * 31
            + Long.hashCode(this.color9)) * 31
            + Long.hashCode(this.color10);
    }

    /**
     * Fields are compared as raw longs in numeric order, and the first mismatch returns false.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false without a null check.
        if (!(other instanceof AdditionalColors)) {
            return false;
        }
        final AdditionalColors colors = (AdditionalColors) other;
        if (this.color != colors.color) {
            return false;
        }
        if (this.color2 != colors.color2) {
            return false;
        }
        if (this.color3 != colors.color3) {
            return false;
        }
        if (this.color4 != colors.color4) {
            return false;
        }
        if (this.color5 != colors.color5) {
            return false;
        }
        if (this.color6 != colors.color6) {
            return false;
        }
        if (this.color7 != colors.color7) {
            return false;
        }
        if (this.color8 != colors.color8) {
            return false;
        }
        if (this.color9 != colors.color9) {
            return false;
        }
        if (this.color10 != colors.color10) {
            return false;
        }
        return true;
    }
}
