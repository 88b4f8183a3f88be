/*
 * Computes the scroll that places a focused item at parentFraction of the container minus
 * childFraction of its size, but never closer to the start than paddingPx. An item that fits must
 * also end at least paddingPx before the container's end.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.foundation.gestures.BringIntoViewSpec

private class StbBasicVerticalGridPositionFocusedItemSizeHardSpec(
    private val parentFraction: Float,
    private val childFraction: Float,
    private val paddingPx: Float,
) : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        val fitsInContainer = size <= containerSize

        val desiredDistance = parentFraction * containerSize - childFraction * size
        // For example, with container 1000, size 200, padding 50 and desired 900: 1000−900−50 = 50
        // < 200, so the target becomes 750.
        val targetDistance = if (fitsInContainer && containerSize - desiredDistance - paddingPx < size) {
            // Keep the item fully inside the container, minus the padding, when it would be cut off
            containerSize - size - paddingPx
        } else if (desiredDistance < paddingPx) {
            paddingPx
        } else {
            desiredDistance
        }
        // The return value is the item's current offset minus the chosen target position.
        return offset - targetDistance
    }
}
