/*
 * Holds what drawing one row needs: its content, list scroll state, width, a scrolling check
 * called on demand, and its index.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.RowWrapper

@Immutable
data class RowsCreationData(
    val content: RowWrapper,
    val state: LazyListState,
    val width: Dp,
    val isScrolling: () -> Boolean,
    val index: Int
)
