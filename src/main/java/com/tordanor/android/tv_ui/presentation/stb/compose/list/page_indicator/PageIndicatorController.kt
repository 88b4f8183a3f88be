/*
 * Keeps a paged list's page indicator state in a StateFlow. The constructor seeds the state from
 * the paging source. It then recomputes the page count and end flags on the IO dispatcher each
 * time the source's list flow emits. select moves the current page and can leave the change
 * unconsumed for a short time. onRowChanged passes scroll positions to select as already consumed.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.tordanor.android.base_core.getPageByPosition
import com.tordanor.android.base_core.getTotalPages
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.isLastPageLoaded
import com.tordanor.android.base_core.paging.isStableSize
import com.tordanor.android.base_core.paging.pageSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class PageIndicatorController(index: Int, val scope: CoroutineScope, val source: PagingSource<*>) {

    var isFocused = false
    /**
     * Pending delayed reset from select. Each new select cancels it, so an older delay cannot mark
     * a newer change as consumed.
     */
    private var ticker: Job? = null

    private val _indicatorState: MutableStateFlow<PageIndicatorState>
    val indicatorState: StateFlow<PageIndicatorState>

    init {
        val totalPages = getTotalPages(source.dataList.size, source.pageSize)
        val startPage = getPageByPosition(index, source.pageSize)
        val isLastPage = source.isLastPageLoaded
        // With a stable size, a next page exists while the start page is before the last one, so 5
        // total pages and start page 4 give false. Otherwise it depends only on whether the last
        // page has loaded.
        val hasNext = if (source.isStableSize) {
            startPage < totalPages - 1
        } else {
            !isLastPage
        }

        // The initial state counts as consumed and has no previous page. It is single-page only
        // when there are fewer than two pages and the last page is loaded.
        _indicatorState = MutableStateFlow(
            PageIndicatorState(
                startPage,
                hasNext,
                startPage != 0,
                true,
                null,
                totalPages < 2 && source.isLastPageLoaded,
                isLastPage,
                totalPages
            )
        )
        indicatorState = _indicatorState

        // Runs while scope is active. collectLatest cancels an unfinished step when a newer list
        // arrives.
        scope.launch(Dispatchers.IO) {
            source.linkListFlow().collectLatest {
                // Only the emitted list's size is used. The paging flags are read from source at
                // the moment of each emission.
                val newSize = (it as List<*>).size
                val pageSize = source.pageSize
                val isLastPage = source.isLastPageLoaded
                val isStableSize = source.isStableSize

                val newTotalPages = getTotalPages(newSize, pageSize)
                _indicatorState.update { state ->
                val currentTotalPages = state.totalPages
                val currentPage = state.currentPage
                // Returning the same state when neither the page count nor the end flag changed
                // means the StateFlow emits nothing, and currentPage stays as it is.
                if (newTotalPages != currentTotalPages || isLastPage != state.isEnded) {

                    val hasNext = when {
                        isStableSize -> currentPage < newTotalPages - 1
                        else -> !isLastPage
                    }

                    state.copy(
                        hasNext = hasNext,
                        hasPrev = currentPage != 0,
                        isResultConsumed = true,
                        isSinglePage = isLastPage && newTotalPages < 2,
                        isEnded = isLastPage,
                        totalPages = newTotalPages,
                    )
                } else state
                }
            }
        }
    }

    fun select(page: Int, autoReset: Boolean) {
        ticker?.cancel()
        // The current page is read before it is overwritten, so prevPage records the page being
        // left.
        val state = indicatorState.value

        val totalPages = state.totalPages
        val isStableSize = source.isStableSize
        val isLastPage = source.isLastPageLoaded

        val hasNext = when {
            isStableSize -> page < totalPages - 1
            else -> !isLastPage
        }

        // isResultConsumed stays false only while an autoReset delay is pending.
        _indicatorState.value = state.copy(
            currentPage = page,
            hasNext = hasNext,
            hasPrev = page != 0,
            isResultConsumed = autoReset.not(),
            prevPage = indicatorState.value.currentPage
        )

        if (autoReset) {
            // Marks the page change as consumed after a short delay
            ticker = scope.launch(Dispatchers.IO) {
                // After 1500 ms the change counts as consumed, unless a newer select has cancelled
                // this job first.
                delay(1500)
                _indicatorState.update { it.copy(isResultConsumed = true) }
            }
        }
    }

    // Scrolling shows the page of the first visible row (the callers measure rows in pages). The
    // result counts as consumed, so no shimmer or scroll-back follows.
    fun onRowChanged(row: Int) {
        if (row != indicatorState.value.currentPage) select(row, false)
    }
}

@Composable
internal fun rememberPageIndicatorController(
    pageCount: Int,
    pagingSource: PagingSource<*>
): PageIndicatorController {
    // The scope is tied to this composition, so the list collection and any pending delay stop
    // when it leaves.
    val coroutineScope = rememberCoroutineScope()
    // remember has no keys. The first controller is kept, and later pageCount or pagingSource
    // values are ignored. pageCount only serves as the starting index.
    return remember {
        PageIndicatorController(pageCount, coroutineScope, pagingSource)
    }
}
