/*
 * Immutable position record holding a horizontal offset, a width and a hide flag, with value
 * equality based on exact float comparison.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar;

public final class NavSelectedData {
    public final float x;
    public final float width;
    public final boolean isNeedHide;

    public NavSelectedData(float x, float width, boolean isNeedHide) {
        this.x = x;
        this.width = width;
        this.isNeedHide = isNeedHide;
    }

    public boolean equals(Object obj) {
        boolean equals;
        if (this == obj) {
            equals = true;
        } else if (obj instanceof NavSelectedData) {
            NavSelectedData navSelectedData = (NavSelectedData) obj;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
            // and this agrees with the floatToIntBits hashing below.
            if (Float.compare(this.x, ((NavSelectedData) obj).x)  == 0 &&
                    Float.compare(this.width, navSelectedData.width) == 0 &&
                    this.isNeedHide == navSelectedData.isNeedHide) {
                equals = true;
            } else {
                equals = false;
            }
        } else {
            equals = (obj instanceof NavSelectedData);
        }
        return equals;
    }

    public int hashCode() {
        int result;
        // The boolean adds 1231 or 1237, as Boolean.hashCode does; example: x 0, width 0,
        // isNeedHide true gives (0*31+0)*31+1231 = 1231.
        result = ((((Float.floatToIntBits(this.x) * 31) + Float.floatToIntBits(this.width)) * 31) + (this.isNeedHide ? 1231 : 1237));
        return result;
    }

    public String toString() {
        return "NavSelectedData(x=" + this.x + ", width=" + this.width + ", isNeedHide=" + this.isNeedHide + ")";
    }
}
