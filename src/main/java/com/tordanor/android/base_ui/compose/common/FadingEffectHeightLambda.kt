/*
 * Turns the LazyListState's current layout into a fade height in pixels for one list edge, chosen
 * by classId: 0 for the top and any other value for the bottom. The fraction found for that edge
 * is capped at 1 and multiplied by fadeHeight.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs
import kotlin.math.min

class FadingEffectHeightLambda(
    private val state: LazyListState,
    private val fadeHeight: Float,
    private val classId: Int,
) : () -> Float {
    override fun invoke(): Float {
        val layoutInfo = state.layoutInfo
        val fadeStartVisible =
            if (classId == 0) {
                // If earlier items are scrolled away, the fade is full. A first item flush with
                // the viewport start gives none, and one cut off above it gives its hidden share,
                // so offset -30 with size 120 gives 0.25.
                val firstVisibleItem = layoutInfo.visibleItemsInfo.firstOrNull()
                // Fewer than two visible items means there is no fade at this edge.
                if (firstVisibleItem == null || layoutInfo.visibleItemsInfo.size < 2) {
                    0f
                } else if (firstVisibleItem.index > 0) {
                    1f
                } else if (firstVisibleItem.offset == layoutInfo.viewportStartOffset) {
                    0f
                } else if (firstVisibleItem.offset < layoutInfo.viewportStartOffset) {
                    (abs(firstVisibleItem.offset).toFloat() / firstVisibleItem.size.toFloat())
                } else {
                    1f
                }
            } else {
                val lastVisibleItemInfo = layoutInfo.visibleItemsInfo.lastOrNull()
                if (lastVisibleItemInfo == null || layoutInfo.visibleItemsInfo.size < 2) {
                    0f
                } else if (lastVisibleItemInfo.index < layoutInfo.totalItemsCount - 1) {
                    1f
                } else if (lastVisibleItemInfo.offset + lastVisibleItemInfo.size >
                    layoutInfo.viewportEndOffset
                ) {
                    // The part of the last item that lies past viewportEndOffset, divided by its
                    // size, sets the fraction. Offset 700, size 200 and end 800 give 0.5, which is
                    // 20 px with a fadeHeight of 40.
                    if ((lastVisibleItemInfo.offset + lastVisibleItemInfo.size) > layoutInfo.viewportEndOffset) {
                        (
                            (
                                lastVisibleItemInfo.size - (
                                    (layoutInfo.viewportEndOffset) - (lastVisibleItemInfo.offset)
                                    ).toFloat()
                                ) / lastVisibleItemInfo.size
                            )
                    } else {
                        1f
                    }
                } else {
                    0f
                }
            }

        // Fade fraction, clamped to 1 and scaled to the fade height
        val alphaTop: Float = fadeStartVisible
        return min(alphaTop, 1f) * fadeHeight
    }
}
