package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.scrollListenerPagingHelper
import com.tordanor.android.base_ui.rememberStbGridFocusController
import kotlinx.collections.immutable.toPersistentList

@Composable
fun <T : Any> StbBaseTvLazyRowPaging(
    modifier: Modifier = Modifier,
    itemSource: PagingSource<T>,
    content: @Composable (T, Int, Modifier, Boolean) -> Unit,
    onClick: (T) -> Unit,
    state: LazyListState,
    paddingValues: PaddingValues,
    defaultItemHeight: Float,
    defaultItemWidth: Float,
    stubItemGeneratorLambda: (Int) -> T,
    showSelectionItem: Int? = null,
    horizontalSpacing: Dp,
) {
    val focusGridViewModel = rememberStbGridFocusController()
    val coroutineScope = rememberCoroutineScope()

    // This has no remember keys, so the helper stays bound to the first itemSource and
    // coroutineScope it is given.
    val pagingHelper = remember {
        BasicPagingHelper(itemSource, coroutineScope) { focusGridViewModel.onDataUpdated() }
    }
    // The scroll state is read only when the lambda runs, not during composition, so scroll start
    // and stop do not recompose the row.
    val isScrollingActive = remember { { state.isScrollInProgress } }
    val loadPageIfNeed = remember { { index: Int -> itemSource.loadPageIfNeed(index) } }

    val updaterState = LocalUiUpdater.current
    // Stub items stand in for entries whose page is not loaded yet
    val stubDataMap = remember { mutableScatterMapOf<Int, T>() }
    // Keyed on Unit, so this collects for the whole lifetime of the row and does not restart. Each
    // emitted index gets a new stub, and the next composition of that index picks it up.
    LaunchedEffect(key1 = Unit) {
        updaterState.updatedItemIndexFlow.collect { index ->
            stubDataMap[index] = stubItemGeneratorLambda(index)
        }
    }

    ScrollListenerPagingHelper(isScrollingActive, pagingHelper)

    val focusManager = LocalFocusManager.current
    // The focus handlers are rebuilt only when the focus controller instance changes.
    val focusPropertiesHandler = remember(focusGridViewModel) {
        { properties: androidx.compose.ui.focus.FocusProperties ->
            properties.enter = { focusGridViewModel.enterFocusRequester() }
        }
    }
    val focusRestorerHandler = remember(focusGridViewModel) { { focusGridViewModel.restoreFocusRequester() } }
    val onFocusChangedHandler = remember(focusGridViewModel) {
        { focusState: androidx.compose.ui.focus.FocusState -> focusGridViewModel.onFocusChanged(focusState.hasFocus) }
    }

    LazyRow(
        modifier = modifier
            .focusProperties(focusPropertiesHandler)
            .focusRestorer(focusRestorerHandler)
            .onFocusChanged(onFocusChangedHandler)
            .keyRestrictModForInterceptRow(keyHandle = { false }),
        state = state,
        contentPadding = paddingValues,
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        content = {
            items(count = pagingHelper.itemsCount) { index ->
                loadPageIfNeed(index)
                // Until the page holding this index loads, a stub is used. It is cached per index,
                // so every recomposition gets the same stub instance.
                val item = pagingHelper.getItemOrNull(index)
                    ?: stubDataMap.getOrPut(index) { stubItemGeneratorLambda(index) }
                content(
                    item,
                    index,
                    Modifier
                        .size(width = defaultItemWidth.dp, height = defaultItemHeight.dp)
                        .focusRequester(focusGridViewModel.getFocusRequester(index))
                        .clickable {
                            // Clicks that arrive while the row is still scrolling are ignored.
                            if (!isScrollingActive()) {
                                focusGridViewModel.onItemClick(index, focusManager)
                                onClick(item)
                            }
                        },
                    index == showSelectionItem,
                )
            }
        },
    )
}
