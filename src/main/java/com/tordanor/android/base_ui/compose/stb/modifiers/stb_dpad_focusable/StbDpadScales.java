/*
 * An immutable pair of scale factors: the focused value comes from the constructor and the default
 * is always 1.0f. Equality, hashing and text form are all built from both fields.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable;

public final class StbDpadScales {

    public final float focused;
    /**
     * This is fixed at 1.0f for every instance, so two instances differ only when their focused
     * values differ.
     */
    public final float defaultScale;

    public StbDpadScales(float focused) {
        this.focused = focused;
        this.defaultScale = 1.0f;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StbDpadScales)) return false;

        StbDpadScales that = (StbDpadScales) other;
        // Float.compare treats NaN as equal to NaN and treats 0.0f and -0.0f as different, which
        // keeps equals consistent with Float.hashCode.
        if (Float.compare(this.focused, that.focused) != 0) return false;
        return Float.compare(this.defaultScale, that.defaultScale) == 0;
    }

    @Override
    public final int hashCode() {
        // The focused hash is multiplied by 31 before the default hash is added, so swapping the
        // two values usually gives a different result.
        int result = Float.hashCode(focused) * 31;
        result += Float.hashCode(defaultScale);
        return result;
    }

    @Override
    public final String toString() {
        return "StbDpadScales(focused=" + focused + ", default=" + defaultScale + ")";
    }

}
