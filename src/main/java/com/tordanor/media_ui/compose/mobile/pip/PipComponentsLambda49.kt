/*
 * Places one measured child next to an anchor rectangle from inside a layout's placement block,
 * and classId chooses the formula. Branches 0, 3, 4 and else call placeRelative and put the child
 * above rect.top by its height plus gap. Branches 1, 2 and 5 convert rect.top into parent-relative
 * y, place the child at x 0 with a layer, and hand the computed x together with a per-branch id to
 * PipComponentsSyntheticLambda86. The two constructors differ only in argument order.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInWindow

class PipComponentsLambda49 : (Placeable.PlacementScope) -> Unit {
    val classId: Int
    private val rect: Rect
    private val gap: Float
    /**
     * The measured child; its width and height feed every branch.
     */
    private val placeable: Placeable

    constructor(
        rect: Rect,
        gap: Float,
        placeable: Placeable,
        classId: Int,
    ) {
        this.classId = classId
        this.rect = rect
        this.gap = gap
        this.placeable = placeable
    }

    override fun invoke(scope: Placeable.PlacementScope) {
        when (classId) {
            0 -> {
                with(scope) {
                    // The child's right edge lands near rect.right. Example: right 300, width 100,
                    // gap 8 gives x 208; top 500, height 40 gives y 452. Here gap is truncated
                    // before the x sum, but only after the y sum.
                    placeable.placeRelative(
                        rect.right.toInt() - (placeable.width - gap.toInt()),
                        (rect.top.toInt() - placeable.height - gap).toInt(),
                    )
                }
            }
            1 -> {
                // Subtracting the parent's window top turns rect.top into parent-relative y, for
                // example 400 minus 100 minus gap 8 gives 292. When coordinates or the parent are
                // unavailable, 0 is used and rect is treated as already parent-relative.
                val y = (rect.top.toInt() - (scope.coordinates?.parentCoordinates?.boundsInWindow()?.top?.toInt() ?: 0) - gap).toInt()
                val x = rect.topCenter.x - (scope.coordinates?.parentCoordinates?.boundsInWindow()?.left?.toInt() ?: 0) - placeable.width / 2

                // x is not used as the placement x, which stays 0. It goes to
                // PipComponentsSyntheticLambda86 with the layer instead.
                val zeroIndexClass = x
                with(scope) {
                    // 1f is the zIndex, so the child draws above siblings that have a lower
                    // zIndex.
                    placeable.placeRelativeWithLayer(
                        0,
                        y,
                        1f,
                        PipComponentsSyntheticLambda86(zeroIndexClass, 4)
                    )
                }
            }
            2 -> {
                // Same as branch 1, except that 5 is passed along with x.
                val y = (rect.top.toInt() - (scope.coordinates?.parentCoordinates?.boundsInWindow()?.top?.toInt() ?: 0) - gap).toInt()
                val x = rect.topCenter.x - (scope.coordinates?.parentCoordinates?.boundsInWindow()?.left?.toInt() ?: 0) - placeable.width / 2

                val zeroIndexClass = x
                with(scope) {
                    placeable.placeRelativeWithLayer(
                        0,
                        y,
                        1f,
                        PipComponentsSyntheticLambda86(zeroIndexClass, 5)
                    )
                }
            }
            3 -> {
                with(scope) {
                    placeable.placeRelative(
                        rect.topCenter.x.toInt() - placeable.width / 2f.toInt(),
                        (rect.top.toInt() - placeable.height - gap).toInt()
                    )
                }
            }
            4 -> {
                with(scope) {
                    placeable.placeRelative(
                        rect.topCenter.x.toInt() - placeable.width / 2f.toInt(),
                        (rect.top.toInt() - placeable.height - gap).toInt()
                    )
                }
            }
            5 -> {
                // Same as branch 1, except that 0 is passed along with x.
                val y = (rect.top.toInt() - (scope.coordinates?.parentCoordinates?.boundsInWindow()?.top?.toInt() ?: 0) - gap).toInt()
                val x = rect.topCenter.x - (scope.coordinates?.parentCoordinates?.boundsInWindow()?.left?.toInt() ?: 0) - placeable.width / 2

                val zeroIndexClass = x
                with(scope) {
                    placeable.placeRelativeWithLayer(
                        0,
                        y,
                        1f,
                        PipComponentsSyntheticLambda86(zeroIndexClass, 0)
                    )
                }
            }
            else -> {
                with(scope) {
                    placeable.placeRelative(
                        rect.topCenter.x.toInt() - placeable.width / 2f.toInt(),
                        (rect.top.toInt() - placeable.height - gap).toInt()
                    )
                }
            }
        }
    }

    /**
     * Fills the same fields as the first constructor with placeable first; both constructors
     * produce identical behavior.
     */
    constructor(
        placeable: Placeable,
        rect: Rect,
        gap: Float,
        classId: Int,
    ) {
        this.classId = classId
        this.rect = rect
        this.gap = gap
        this.placeable = placeable
    }
}
