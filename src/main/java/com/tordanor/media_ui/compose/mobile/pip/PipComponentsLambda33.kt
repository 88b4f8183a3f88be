/*
 * Measures a single child as a custom layout step and reports a layout exactly the child's size.
 * Placement is handed to PipComponentsLambda49, along with the rect, the value and a variant
 * number taken from classId.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import kotlin.jvm.functions.Function3

/**
 * rect and value are not used in measuring. They are only forwarded to the placement block.
 */
class PipComponentsLambda33(
    private val rect: Rect,
    private val value: Float,
    private val classId: Int
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {

    /**
     * Called by Compose during the measure pass. The child is measured once and sets the layout's
     * width and height.
     */
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // The branches differ only in the constraints used, the argument order given to
        // PipComponentsLambda49, and the variant number. Ids 0, 3, 4 and 5 put the placeable
        // first, while 1, 2 and all others put the rect first.
        return when (classId) {
            0 -> {
                // An offset of zero on both axes leaves the constraints as they were, so this
                // measures like the plain branches.
                val placeable = measurable.measure(constraints.offset(0, 0))
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(placeable, rect, value, 0)
                )
            }
            1 -> {
                val placeable = measurable.measure(constraints)
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(rect, value, placeable, 1)
                )
            }
            2 -> {
                val placeable = measurable.measure(constraints)
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(rect, value, placeable, 2)
                )
            }
            3 -> {
                val placeable = measurable.measure(constraints.offset(0, 0))
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(placeable, rect, value, 3)
                )
            }
            4 -> {
                val placeable = measurable.measure(constraints.offset(0, 0))
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(placeable, rect, value, 4)
                )
            }
            // classId 5 is not passed through as-is: it becomes variant 6.
            5 -> {
                val placeable = measurable.measure(constraints.offset(0, 0))
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(placeable, rect, value, 6)
                )
            }
            else -> {
                // Any classId outside 0 to 5, such as 7 or -1, uses variant 5 with the rect-first
                // argument order.
                val placeable = measurable.measure(constraints)
                scope.layout(
                    placeable.width,
                    placeable.height,
                    placementBlock = PipComponentsLambda49(rect, value, placeable, 5)
                )
            }
        }
    }
}
