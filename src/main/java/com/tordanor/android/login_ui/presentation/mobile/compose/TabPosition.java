/*
 * Holds a left offset and a width as floats and gives them value equality, a matching hash and
 * Dp-style text. For example, TabPosition(0f, 10f) prints TabPosition(left=0.0.dp, width=10.0.dp).
 */
package com.tordanor.android.login_ui.presentation.mobile.compose;


public final class TabPosition {
    public final float left;
    public final float width;

    public TabPosition(float left, float width) {
        this.left = left;
        this.width = width;
    }

    public final int hashCode() {
        // Agrees with equals, since Float.hashCode and Float.compare both treat every NaN as one
        // value and 0.0 as distinct from -0.0.
        return Float.hashCode(this.width) + (Float.hashCode(this.left) * 31);
    }

    public final String toString() {
        return "TabPosition(left=" + dpToString(this.left) + ", width=" + dpToString(this.width) + ")";
    }

    /** A Dp's text: its value with a ".dp" suffix, or Dp.Unspecified for NaN. */
    private static String dpToString(float dp) {
        return Float.isNaN(dp) ? "Dp.Unspecified" : dp + ".dp";
    }

    public final boolean equals(Object obj) {
        boolean equal;
        if (this != obj) {
            if (obj instanceof TabPosition) {
                TabPosition tabPosition = (TabPosition) obj;
                // Using Float.compare rather than == makes NaN equal to NaN, so two positions
                // printed as Dp.Unspecified compare equal.
                if (Float.compare(this.left, tabPosition.left) == 0 && Float.compare(this.width, tabPosition.width) == 0) {
                    equal = true;
                    return equal;
                }
            }
            equal = false;
            return equal;
        }
        equal = true;
        return equal;
    }
}
