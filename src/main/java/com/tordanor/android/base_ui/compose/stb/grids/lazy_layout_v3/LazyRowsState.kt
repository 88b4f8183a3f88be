/*
 * Tracks row selection for a lazy layout fed by a paged DataProvider. The constructor derives the
 * first selection. A coroutine copies provider content into data and marks scrolling active when
 * the rows change. scrollAction accepts or rejects a move. updateIsScrollingActive(false) ends a
 * scroll: it marks setup complete, asks for a new page at either edge and publishes the last
 * action.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction
import com.tordanor.android.base_ui.compose.stb.grids.custom_lazy.CustomLazyState
import com.tordanor.android.base_ui.compose.stb.grids.list.SelectedData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class LazyRowsState(
    val dataProvider: DataProvider,
    initialIndex : Int,
    val isKinopoiskStyleEnable : Boolean,
    scope : CoroutineScope
) : CustomLazyState(
        initialIndex,
        SelectedData(
        initialIndex,
        if ((dataProvider.data.value as RowsContent).content.isEmpty()) {
            /**
             * With no rows there is nothing to index, so the default style is used. The previous
             * position below is initialIndex - 1 clamped to 0, so 3 gives 2 and 0 gives 0.
             */
            GridPlacementStyle.DefaultStyle
        } else {
            if (isKinopoiskStyleEnable) {
                (dataProvider.data.value as RowsContent).content[initialIndex].type.placementStyle
            } else {
                GridPlacementStyle.DefaultStyle
            }
        },
        if (initialIndex > 0) (initialIndex - 1) else 0,
        ScrollAction.Initial(initialIndex, initialIndex)
    )
) {

    val _data = mutableStateOf(dataProvider.data.value as RowsContent)
    val data = _data

    init {
        // Collection runs on IO, but each state write switches to Main. collectLatest drops an
        // unfinished write when newer content arrives.
        scope.launch(Dispatchers.IO) {
            dataProvider.data.collectLatest { content ->
                withContext(Dispatchers.Main) {
                    if ((content as RowsContent).content != (data.value as RowsContent).content) {
                        // Changed rows mark scrolling active, which makes scrollAction refuse
                        // moves until updateIsScrollingActive(false) runs. Equal content still
                        // replaces data.
                        updateIsScrollingActive(true)
                        scrollIsBlockedByUpdateData = true
                    }
                    _data.value = content
                }
            }
        }
    }

    fun scrollAction(scrollAction: ScrollAction) : Boolean {
        // A move is accepted only when no scroll is active, the target differs from the current
        // position, and more than 100 ms have passed since the last action. For example, if the
        // last action was at 1000 ms, a call at 1080 is refused and one at 1101 is accepted.
        if (!isScrollActiveFlow.value && (scrollAction.newIndex != internalStateFlow.value.position) && ((System.currentTimeMillis() - internalStateFlow.value.lastScrollAction.actionTime) > 100)) {
            _isScrollActiveFlow.value = true
            _isScrollActiveStateFlow.value = true

            // Keeps the old position as the previous one and stores the action, which
            // updateIsScrollingActive reads later for paging.
            val data = SelectedData(
                scrollAction.newIndex,
                if (isKinopoiskStyleEnable) (this.data.value as RowsContent).content[scrollAction.newIndex].type.placementStyle else GridPlacementStyle.DefaultStyle,
                internalStateFlow.value.position,
                scrollAction
            )

            _internalSelectedStateFlow.value = data

            return true
        }

        // false means the action was dropped and the selection is unchanged.
        return false
    }


    override fun updateIsScrollingActive(isActive: Boolean) {
        _isScrollActiveFlow.value = isActive
        _isScrollActiveStateFlow.value = isActive

        if (!isActive) { // scrolling has stopped
            if (!isInitialComplete.value) _isInitialComplete.value = true
            // scroll reached the first or the last item: try to load a new page
            if (((data.value as RowsContent).content.lastIndex == internalStateFlow.value.lastScrollAction.newIndex) || (internalStateFlow.value.lastScrollAction.newIndex == 0)) {
                dataProvider.tryLoadNewPage.invoke(internalStateFlow.value.lastScrollAction.newIndex)
            }

            // Set after the page request, so collectors only see actions whose scroll has
            // finished.
            _lastCompleteScrollAction.value = internalStateFlow.value.lastScrollAction
        }
    }
}
