/*
 * Value holder for a horizontal row's item size and paddings as floats, which toString labels as
 * dp, with equality and hashing over all four fields.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row;


public final class MinaListDimensions {
    public final float itemWidth;
    public final float itemHeight;
    public final float startPadding;
    public final float endPadding;

    /**
     * Example: new MinaListDimensions(100, 60, 16, 4) stores startPadding 0, while mask 0 keeps
     * 16. endPadding has no parameter and is 0 for every instance.
     */
    public MinaListDimensions(float itemWidth, float itemHeight, float startPadding, int defaultsMask) {
        // Bit 4 of the mask selects the default (zero) start padding
        float resolvedStartPadding = (defaultsMask & 4) != 0 ? 0 : startPadding;
        float resolvedEndPadding = 0;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startPadding = resolvedStartPadding;
        endPadding = resolvedEndPadding;
    }

    @Override
    public final int hashCode() {
        // Combines the four fields in declaration order with 31 as the multiplier, so objects that
        // are equal under equals hash alike.
        int result = ((Float.hashCode(itemWidth) * 31 + Float.hashCode(itemHeight)) * 31 + Float.hashCode(startPadding)) * 31;
        return Float.hashCode(endPadding) + result;
    }

    @Override
    public final String toString() {
        return "MinaListDimensions(itemWidth=" + itemWidth + ".dp, itemHeight=" + itemHeight + ".dp, startPadding="
                + startPadding + ".dp, endPadding=" + endPadding + ".dp)";
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MinaListDimensions) {
                MinaListDimensions dimensions = (MinaListDimensions) o;
                // Float.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, which keeps
                // equals consistent with Float.hashCode.
                if (Float.compare(itemWidth, dimensions.itemWidth) == 0
                        && Float.compare(itemHeight, dimensions.itemHeight) == 0
                        && Float.compare(startPadding, dimensions.startPadding) == 0
                        && Float.compare(endPadding, dimensions.endPadding) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
