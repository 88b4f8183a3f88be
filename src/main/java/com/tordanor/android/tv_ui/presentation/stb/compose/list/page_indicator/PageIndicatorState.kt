/*
 * Immutable snapshot the page indicator renders: current and previous page, navigation flags, end
 * state and page count.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.runtime.Immutable

@Immutable
data class PageIndicatorState(
    val currentPage: Int,
    val hasNext: Boolean,
    val hasPrev: Boolean,
    val isResultConsumed: Boolean,
    val prevPage: Int?,
    val isSinglePage: Boolean,
    val isEnded: Boolean,
    val totalPages: Int
) {
}
