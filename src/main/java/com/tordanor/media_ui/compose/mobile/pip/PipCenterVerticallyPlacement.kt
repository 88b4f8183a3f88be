/*
 * Places one measured child at the start edge, vertically centred within the incoming maximum
 * height, when invoked with a Compose placement scope; both classId branches place it the same
 * way.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

@Suppress("UNCHECKED_CAST")
class PipCenterVerticallyPlacement(
    val placeable: Placeable,
    val constraints: Constraints,
    val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Any argument that is not a PlacementScope throws ClassCastException here.
        val placementScope = p1 as Placeable.PlacementScope
        when (classId) {
            0 -> {
                with(placementScope) {
                    // With maxHeight 100 and child height 40, y is 50 - 20 = 30; a child of height
                    // 140 gets y = -20 and overflows equally above and below.
                    placeable.placeRelative(0, constraints.maxHeight / 2 - placeable.height / 2)
                }
            }

            else -> {
                with(placementScope) {
                    placeable.placeRelative(0, constraints.maxHeight / 2 - placeable.height / 2)
                }
            }
        }
    }
}
