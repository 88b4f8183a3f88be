/*
 * Holds the seven colors the slider's thumb and track draw with, compared by value so that equal
 * sets of colors count as the same. equals checks every color. hashCode folds the colors in a
 * fixed order, multiplying by 31 before each one but the last.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.ui.graphics.Color

class CustomSliderV2Colors(
    val thumbColor: Color,
    val activeTrackColor: Color,
    val inactiveTrackColor: Color,
    val disabledThumbColor: Color,
    val activeSecondaryProgressTrackColor: Color,
    val activeTrackBrushStartColor: Color,
    val activeTrackBrushEndColor: Color,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is CustomSliderV2Colors) {
            return false
        }
        // All seven colors take part in equality, activeSecondaryProgressTrackColor included.
        return thumbColor == other.thumbColor && activeTrackColor == other.activeTrackColor && inactiveTrackColor == other.inactiveTrackColor && disabledThumbColor == other.disabledThumbColor && activeSecondaryProgressTrackColor == other.activeSecondaryProgressTrackColor && activeTrackBrushEndColor == other.activeTrackBrushEndColor && activeTrackBrushStartColor == other.activeTrackBrushStartColor
    }

    override fun hashCode(): Int {
        // Hashes the same seven colors equals compares, which keeps equals and hashCode consistent.
        var result = thumbColor.hashCode()
        result = 31 * result + activeTrackColor.hashCode()
        result = 31 * result + inactiveTrackColor.hashCode()
        result = 31 * result + disabledThumbColor.hashCode()
        result = 31 * result + activeSecondaryProgressTrackColor.hashCode()
        result = 31 * result + activeTrackBrushEndColor.hashCode()
        // The last color is added without a multiply by 31, unlike the others. Equal objects still
        // hash alike, since both sides take the same steps.
        return result + activeTrackBrushStartColor.hashCode()
    }
}
