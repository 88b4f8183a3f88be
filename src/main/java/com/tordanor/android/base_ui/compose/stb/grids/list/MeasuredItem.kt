/*
 * Holds one item's measurement result: index, y position, height and placeables.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import androidx.compose.ui.layout.Placeable

data class MeasuredItem(
    val index: Int,
    val yPosition: Int,
    val measuredHeight: Int,
    val placeables: List<Placeable>
) {

    /**
     * Mixes the four fields with multiplier 31 in the order index, placeables, yPosition,
     * measuredHeight; data-class equality uses the same fields, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + placeables.hashCode()
        result = 31 * result + yPosition.hashCode()
        result = 31 * result + measuredHeight.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeasuredItem(index=$index, placeables=$placeables, yPosition=$yPosition, measuredHeight=$measuredHeight)"
    }
}
