/*
 * Computes the scroll that places a focused item at parentFraction of the container minus
 * childFraction of its size. An item that fits is moved back so it still ends inside the
 * container.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.gestures.BringIntoViewSpec

private class StbBasicVerticalGridPositionFocusedItemSpec(
    private val parentFraction: Float,
    private val childFraction: Float
) : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        val fitsInContainer = size <= containerSize

        val desiredDistance = parentFraction * containerSize - childFraction * size
        // For example, with container 1000, size 300 and desired 800: 1000−800 = 200 < 300, so the
        // target becomes 700.
        val targetDistance = if (fitsInContainer && containerSize - desiredDistance < size) {
            // Keep the item fully inside the container when the desired position would cut it off
            containerSize - size
        } else {
            desiredDistance
        }

        // An offset of 500 with a target of 300 returns 200.
        return offset - targetDistance
    }
}
