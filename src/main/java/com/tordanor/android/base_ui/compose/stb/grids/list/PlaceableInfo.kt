package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.ui.layout.Placeable

data class PlaceableInfo(
    val y: Float,
    val translationValue: AnimatedValue,
    val height: Int,
    val placeable: List<Placeable>,
    val index: Int,
    val summaryYValue: Int
) {

    // The item is always treated as on screen, so the flag is part of the hash as a constant
    override fun hashCode(): Int {
        var result = true.hashCode()
        result = 31 * result + y.hashCode()
        // Equal infos need equal AnimatedValues, which compare their Animatable instances.
        result = 31 * result + translationValue.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + placeable.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + summaryYValue.hashCode()
        return result
    }

    override fun toString(): String {
        // isOnScreen has no property; it prints as true, matching the constant in hashCode.
        return "PlaceableInfo(isOnScreen=true, y=$y, translationValue=$translationValue, height=$height, placeable=$placeable, index=$index, summaryYValue=$summaryYValue)"
    }
}
