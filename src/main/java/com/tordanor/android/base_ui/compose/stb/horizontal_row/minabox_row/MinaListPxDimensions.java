/*
 * Integer pixel counterpart of the row dimensions: item width and height plus start and end
 * padding, each stored exactly as passed. Equality compares all four fields, and the hash combines
 * them with a multiplier of 31.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row;


public final class MinaListPxDimensions {
    public final int itemWidth;
    public final int itemHeight;
    public final int startPadding;
    public final int endPadding;

    public MinaListPxDimensions(int itemWidth, int itemHeight, int startPadding, int endPadding) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final int hashCode() {
        // Example: width 1, height 2, start 3 and end 4 give ((1*31+2)*31+3)*31+4 = 31810.
        int i = Integer.hashCode(itemWidth) * 31;
        int m = (Integer.hashCode(itemHeight) + i) * 31;
        int m1 = (Integer.hashCode(startPadding) + m) * 31;
        return Integer.hashCode(endPadding) + m1;
    }

    @Override
    public final String toString() {
        return new StringBuilder("MinaListPxDimensions(itemWidth=").append(itemWidth)
                .append(", itemHeight=").append(itemHeight).append(", startPadding=").append(startPadding).append(", endPadding=")
                .append(endPadding).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MinaListPxDimensions)) {
            return false;
        }
        MinaListPxDimensions dimensions = (MinaListPxDimensions) o;
        // Fields are checked in declaration order, and the first mismatch returns false.
        if (itemWidth != dimensions.itemWidth) {
            return false;
        }
        if (itemHeight != dimensions.itemHeight) {
            return false;
        }
        if (startPadding != dimensions.startPadding) {
            return false;
        }
        return endPadding == dimensions.endPadding;
    }
}
