/*
 * Holds the seven colors of the custom slider as packed Compose color longs: thumb, active track,
 * inactive track, disabled thumb, secondary progress, and the two ends of the active track brush.
 * The object is immutable once built, and equals compares each color through Color.equals_impl0.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;

import kotlin.ULong;
import kotlin.ULong$Companion;

public final class CustomSliderV2Colors {
    public final long thumbColor;
    public final long activeTrackColor;
    public final long inactiveTrackColor;
    public final long activeSecondaryProgressTrackColor;
    public final long disabledThumbColor;
    public final long activeTrackBrushStartColor;
    public final long activeTrackBrushEndColor;

    /**
     * The parameter order differs from the field order: disabledThumbColor comes fourth and
     * activeSecondaryProgressTrackColor fifth. Swapping these two arguments at a call site still
     * compiles but mixes up the colors.
     */
    public CustomSliderV2Colors(long thumbColor, long activeTrackColor, long inactiveTrackColor, long disabledThumbColor, long activeSecondaryProgressTrackColor, long activeTrackBrushStartColor, long activeTrackBrushEndColor) {
        this.thumbColor = thumbColor;
        this.activeTrackColor = activeTrackColor;
        this.inactiveTrackColor = inactiveTrackColor;
        this.disabledThumbColor = disabledThumbColor;
        this.activeSecondaryProgressTrackColor = activeSecondaryProgressTrackColor;
        this.activeTrackBrushStartColor = activeTrackBrushStartColor;
        this.activeTrackBrushEndColor = activeTrackBrushEndColor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof CustomSliderV2Colors)) {
            return false;
        }
        CustomSliderV2Colors customSliderV2Colors = (CustomSliderV2Colors) obj;
        // All seven colors, including activeSecondaryProgressTrackColor, take part in equality.
        if (Color.equals_impl0(this.thumbColor, customSliderV2Colors.thumbColor) && Color.equals_impl0(this.activeTrackColor, customSliderV2Colors.activeTrackColor) && Color.equals_impl0(this.inactiveTrackColor, customSliderV2Colors.inactiveTrackColor) && Color.equals_impl0(this.disabledThumbColor, customSliderV2Colors.disabledThumbColor) && Color.equals_impl0(this.activeSecondaryProgressTrackColor, customSliderV2Colors.activeSecondaryProgressTrackColor) && Color.equals_impl0(this.activeTrackBrushEndColor, customSliderV2Colors.activeTrackBrushEndColor) && Color.equals_impl0(this.activeTrackBrushStartColor, customSliderV2Colors.activeTrackBrushStartColor)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = Color.$r8$clinit;
        ULong$Companion companion = ULong.Companion;
        // Hashes six of the seven colors equals compares and leaves out
        // activeSecondaryProgressTrackColor; equal instances still hash the same.
        return Long.hashCode(this.activeTrackBrushStartColor) + Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.thumbColor) * 31, 31, this.activeTrackColor), 31, this.inactiveTrackColor), 31, this.disabledThumbColor), 31, this.activeTrackBrushEndColor);
    }
}
