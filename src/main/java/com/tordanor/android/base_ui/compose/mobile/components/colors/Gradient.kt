/*
 * Holds a list of nullable colors and a matching list of nullable stop positions, with equality,
 * hashing and a text form built from those two lists.
 */
package com.tordanor.android.base_ui.compose.mobile.components.colors

import androidx.compose.ui.graphics.Color

// The angle is fixed at 360 and takes no part in equality.
class Gradient(
    val colors: List<Color?>,
    val stops: List<Float?>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Gradient) return false
        // List equality is ordered and element by element, so null entries must sit at the same
        // indices in both gradients.
        return colors == other.colors &&
                stops == other.stops
    }

    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + stops.hashCode()
        result = 31 * result + 360.hashCode()
        return result
    }

    override fun toString(): String {
        return "Gradient(colors=$colors, stops=$stops, angle=360)"
    }
}
