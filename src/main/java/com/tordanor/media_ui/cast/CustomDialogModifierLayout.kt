/*
 * Acts as a layout measure function: it measures the content with the incoming constraints, claims
 * the full maximum width and height, and places the content at an offset picked by the position
 * given at construction, with z-index 10. Positions without a branch leave the content unplaced.
 */
package com.tordanor.media_ui.cast

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

class CustomDialogModifierLayout(private val pos: CustomDialogPosition) : (
    MeasureScope,
    Measurable,
    Constraints
) -> MeasureResult {
    override operator fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Taking the whole maximum size makes each offset below relative to the parent's edges.
        return measureScope.layout(constraints.maxWidth, constraints.maxHeight) {
            // Dp offsets are converted with the measure scope's density
            with(measureScope) {
                when (pos) {
                    // x leaves an 8.dp gap at the right edge, and y lines the bottom edge up with
                    // the area's bottom. For example, maxWidth 1000, width 300 and 8.dp as 16px
                    // give x 684.
                    CustomDialogPosition.TOP_RIGHT -> placeable.place(
                        constraints.maxWidth - placeable.width - 8.dp.toPx()
                            .toInt(), constraints.maxHeight - placeable.height, 10f
                    )
                    CustomDialogPosition.TOP_LEFT -> placeable.place(0, 0, 10f)
                    CustomDialogPosition.BOTTOM_LEFT -> placeable.place(
                        0,
                        constraints.maxHeight - placeable.height, 10f
                    )
                    // x leaves a 60.dp gap at the right, while y is a fixed 60.dp from the top.
                    CustomDialogPosition.BOTTOM_CENTER -> placeable.place(
                        constraints.maxWidth - placeable.width - 60.dp.toPx()
                            .toInt(), 60.dp.toPx()
                            .toInt(), 10f
                    )
                    else -> {}
                }
            }
        }
    }
}
