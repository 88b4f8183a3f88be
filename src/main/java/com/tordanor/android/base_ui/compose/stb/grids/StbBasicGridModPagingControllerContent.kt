/*
 * Holds a scroll check, a paging callback and an index, and passes them to PagingController when
 * the instance is invoked in composition.
 */
package com.tordanor.android.base_ui.compose.stb.grids

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.PagingController

class StbBasicGridModPagingControllerContent(
    private val isScrollActive: () -> Boolean,
    private val pagingFunc: (Int) -> Unit,
    private val index: Int
) {
    /**
     * This is a composable operator, so content() works only from a composable context.
     */
    @Composable
    operator fun invoke() {
        PagingController(index, isScrollActive, pagingFunc)
    }
}
