/*
 * Immutable holder of seven floats: three plain values and four handled as Compose Dp values.
 * equals, hashCode and toString all cover every field. The Dp fields are compared with
 * Dp.equals_impl0 and printed with Dp.toString_impl, so instances built from the same numbers
 * behave alike as keys or state.
 */
package com.tordanor.android.base_ui.compose.mobile.components;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.unit.Dp;
import androidx.room.util.TableInfo$$ExternalSyntheticOutline0;

public final class ShortsLabelSizes {
    public final float boxHeight;
    public final float boxWidth;
    public final float iconDpHeight;
    public final float iconDpWidth;
    public final float pxHorizontal;
    public final float pxInternalHeight;
    public final float pxInternalWidth;

    /**
     * The constructor order differs from the field declaration order: boxWidth precedes boxHeight
     * and iconDpHeight precedes iconDpWidth, so pass arguments by this signature.
     */
    public ShortsLabelSizes(float pxHorizontal, float pxInternalHeight, float pxInternalWidth, float boxWidth, float boxHeight, float iconDpHeight, float iconDpWidth) {
        this.pxHorizontal = pxHorizontal;
        this.pxInternalHeight = pxInternalHeight;
        this.pxInternalWidth = pxInternalWidth;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.iconDpHeight = iconDpHeight;
        this.iconDpWidth = iconDpWidth;
    }

    @Override
    public final int hashCode() {
        // Starts from Float.hashCode(pxHorizontal) * 31. It then passes the running value, the
        // next field and 31 through Scale$$ExternalSyntheticOutline0.m for each following field in
        // constructor order, and finally adds Float.hashCode(iconDpWidth).
        return Float.hashCode(this.iconDpWidth) + Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Float.hashCode(this.pxHorizontal) * 31, this.pxInternalHeight, 31), this.pxInternalWidth, 31), this.boxWidth, 31), this.boxHeight, 31), this.iconDpHeight, 31);
    }

    @Override
    public final String toString() {
        // The four Dp fields are formatted with Dp.toString_impl, while the three px fields are
        // appended as plain floats, so the output mixes both styles.
        String dp = Dp.toString_impl(this.boxWidth);
        String dp2 = Dp.toString_impl(this.boxHeight);
        String dp3 = Dp.toString_impl(this.iconDpHeight);
        String dp4 = Dp.toString_impl(this.iconDpWidth);
        StringBuilder sb = new StringBuilder("ShortsLabelSizes(pxHorizontal=");
        sb.append(this.pxHorizontal);
        sb.append(", pxInternalHeight=");
        sb.append(this.pxInternalHeight);
        sb.append(", pxInternalWidth=");
        sb.append(this.pxInternalWidth);
        sb.append(", boxWidth=");
        sb.append(dp);
        sb.append(", boxHeight=");
        TableInfo$$ExternalSyntheticOutline0.m_2(sb, dp2, ", iconDpHeight=", dp3, ", iconDpWidth=");
        return Scale$$ExternalSyntheticOutline0.m(sb, dp4, ")");
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShortsLabelSizes) {
                ShortsLabelSizes shortsLabelSizes = (ShortsLabelSizes) obj;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
                // unlike ==. This matches the Float.hashCode used for these px fields in hashCode.
                if (Float.compare(this.pxHorizontal, shortsLabelSizes.pxHorizontal) != 0 || Float.compare(this.pxInternalHeight, shortsLabelSizes.pxInternalHeight) != 0 || Float.compare(this.pxInternalWidth, shortsLabelSizes.pxInternalWidth) != 0 || !Dp.equals_impl0(this.boxWidth, shortsLabelSizes.boxWidth) || !Dp.equals_impl0(this.boxHeight, shortsLabelSizes.boxHeight) || !Dp.equals_impl0(this.iconDpHeight, shortsLabelSizes.iconDpHeight) || !Dp.equals_impl0(this.iconDpWidth, shortsLabelSizes.iconDpWidth)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
