package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row;

import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticOutline0;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.unit.Dp;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

/**
 * Item size and paddings in Dp. No constructor argument reaches endPadding, so it is 0 for every
 * instance.
 */
public final class MinaListDimensions {
    public final float itemWidth;
    public final float itemHeight;
    public final float startPadding;
    public final float endPadding;

    /**
     * Only bit value 4 of defaultsMask is read and all other bits are ignored. For example, a mask
     * of 4 gives a startPadding of 0 even when a nonzero startPadding is passed.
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
        int m = Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Float.hashCode(itemWidth) * 31,
                itemHeight, 31), startPadding, 31);
        return Float.hashCode(endPadding) + m;
    }

    @Override
    public final String toString() {
        String s = Dp.toString_impl(itemWidth);
        String s1 = Dp.toString_impl(itemHeight);
        String s2 = Dp.toString_impl(startPadding);
        String s3 = Dp.toString_impl(endPadding);
        return TableInfo$$ExternalSyntheticOutline0.m(Camera2CameraImpl$$ExternalSyntheticOutline0.m_2("MinaListDimensions(itemWidth=",
                s, ", itemHeight=", s1, ", startPadding="), s2, ", endPadding=", s3, ")");
    }

    /**
     * Fields are compared one by one with Dp equality. These are the same four fields mixed into
     * hashCode, so equal objects hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MinaListDimensions) {
                MinaListDimensions dimensions = (MinaListDimensions) o;
                if (Dp.equals_impl0(itemWidth, dimensions.itemWidth)
                        && Dp.equals_impl0(itemHeight, dimensions.itemHeight)
                        && Dp.equals_impl0(startPadding, dimensions.startPadding)
                        && Dp.equals_impl0(endPadding, dimensions.endPadding)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
