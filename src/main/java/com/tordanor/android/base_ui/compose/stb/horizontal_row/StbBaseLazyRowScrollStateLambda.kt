/*
 * Exposes single reads of a LazyListState as no-argument lambdas, with classId choosing the value.
 * The results are scroll-in-progress, the total item count, an overflow check, a scrollability
 * check and each scroll direction.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.lazy.LazyListState

// Several scroll-state lambdas share this class; classId selects which one runs.
class StbBaseLazyRowScrollStateLambda(val scrollState: LazyListState, val classId: Int) : () -> Any {
    /**
     * Results come back boxed as Boolean or Int, so callers must cast them.
     */
    override fun invoke(): Any {
        return when (classId) {
            0 -> scrollState.isScrollInProgress
            1 -> scrollState.layoutInfo.totalItemsCount
            2 -> {
                val lazyListState = scrollState
                // True when more items exist than are visible. For example, 10 total with 4
                // visible gives true, and 0 total gives false.
                lazyListState.layoutInfo.totalItemsCount > lazyListState.layoutInfo.visibleItemsInfo.size
            }
            3 -> {
                val lazyListState = scrollState
                lazyListState.canScrollBackward || lazyListState.canScrollForward
            }
            4 -> scrollState.isScrollInProgress
            5 -> scrollState.isScrollInProgress
            6 -> scrollState.canScrollBackward
            7 -> scrollState.canScrollForward
            else -> scrollState.isScrollInProgress
        }
    }
}
