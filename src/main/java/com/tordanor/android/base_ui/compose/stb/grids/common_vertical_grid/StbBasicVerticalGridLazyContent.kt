package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

/**
 * Supplies the grid's item interval as a function object. Every cell shares one item lambda, which
 * receives the list State itself rather than a copy of its contents.
 */
internal class StbBasicVerticalGridLazyContent(
    private val state: State<List<Any?>>,
    private val onSelect: ((Any?) -> Unit)?,
    private val entity: BaseNameEntity,
    private val updatersMap: MutableScatterMap<TvCardConfig, Int>,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val isTvShow: Boolean,
    private val onFocus: ((Int) -> Unit)?,
    private val selectedIndex: Int,
    private val isActive: Boolean,
    private val navBarController: NavBarController,
    private val requester: FocusRequester?,
    private val focusManager: FocusManager,
    private val isFocusable: Boolean,
    private val spacing: Float,
    private val onSelectRequester: ((Int) -> Unit)?,
    private val contentBuilder: VerticalGridRenderable<Any?>,
    private val columns: Int,
    private val listener: StbBaseListScreenStateListener<Any?>?,
    private val headerCount: Int,
    private val showHeader: Boolean,
    private val isEnabled: Boolean,
    private val hasMore: Boolean,
) : (LazyGridIntervalContent) -> Unit {
    /**
     * The item count is read from state.value when this runs. Later list changes reach the grid
     * only when this content is rebuilt.
     */
    override fun invoke(content: LazyGridIntervalContent) {
        // A single interval covers the whole list. headerCount and showHeader are passed to the
        // item lambda and add no items here.
        content.items(
            count = state.value.size,
            itemContent = StbBasicVerticalGridItemLambda(
                onSelect = onSelect,
                entity = entity,
                updatersMap = updatersMap,
                itemWidth = itemWidth,
                itemHeight = itemHeight,
                isTvShow = isTvShow,
                onFocus = onFocus,
                selectedIndex = selectedIndex,
                isActive = isActive,
                navBarController = navBarController,
                requester = requester,
                focusManager = focusManager,
                isFocusable = isFocusable,
                items = state,
                spacing = spacing,
                onSelectInRow = onSelectRequester,
                contentBuilder = contentBuilder,
                columns = columns,
                listener = listener,
                headerCount = headerCount,
                showHeader = showHeader,
                isEnabled = isEnabled,
                hasMore = hasMore,
            ),
        )
    }
}
