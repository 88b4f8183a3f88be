/*
 * Draws a paged vertical grid in which contentData renders each item directly inside a Box. That
 * Box carries the focus, selection and key handling from stbFocusable. BasicPagingHelper holds the
 * item list for the current source, ScrollListenerPagingHelper receives the scroll-in-progress
 * lambda, and every composed index asks the source for its next page. Items are recorded in
 * itemsMap by position as they are placed, and that map, together with the stub, is subscribed to
 * the UiUpdater once when the grid enters composition. The selected item is the one whose index
 * equals focusedIndex, and both stbFocusable and contentData are told so.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.utils.device.ListScreenHeaderComponent
import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLazyVerticalGridWithDefaultModNew
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.PositionFocusedItemInLazyLayoutSizeHard
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ScrollListenerPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLogoUpdateHelper
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.contentListMod
import com.tordanor.android.base_ui.compose.headerListMod
import com.tordanor.android.base_ui.compose.rememberStbListScreenHeaderPositionListener

// Vertical grid of list screen items drawn without cards; pages of [data] are
// loaded while the grid is scrolled.
@Composable
fun StbLazyVerticalGridNoCard(
    data: PagingSource,
    screenStateListener: StbBaseListScreenStateListener,
    contentData: @Composable (
        item: BaseNameEntity,
        index: Int,
        stub: BaseNameEntity,
        isSelected: Boolean,
        itemSpacing: Dp,
        modifier: Modifier,
    ) -> Unit,
    itemMinWidth: Dp,
    verticalSpacing: Dp,
    horizontalSpacing: Dp = 0.dp,
    stub: BaseNameEntity,
    contentPaddingStart: Dp = getAppDimens().defaultPaddingLike168,
    contentPaddingEnd: Dp = getAppDimens().defaultPaddingLike168,
    listState: LazyGridState,
    initialIndex: Int,
    cells: GridCells = GridCells.FixedSize(itemMinWidth),
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    focusedIndex: Int,
    isFocusable: Boolean = true,
    isSelectable: Boolean,
    focusRequester: FocusRequester? = null,
    isVisible: Boolean,
    isEnabled: Boolean = false,
    reverseLayout: Boolean = false,
    hasFooter: Boolean = true,
    hasHeader: Boolean = false,
    itemSpacing: Dp,
) {
    val focusManager = LocalFocusManager.current
    val navBarController = LocalNavBarController.current
    val coroutineScope = rememberCoroutineScope()
    // These are lambdas rather than values, so scroll state is read when a helper calls them, not
    // during composition. Being remembered without keys, they keep reading the listState given on
    // first composition.
    val isScrollingActive: () -> Boolean = remember { { listState.isScrollInProgress } }
    val firstItemIndexPosition: () -> Int = remember { { listState.firstVisibleItemIndex } }

    // The helper gets the lambda, so reading the first visible index happens inside it and does
    // not make this function recompose on scroll.
    StbLogoUpdateHelper(firstItemIndexPosition)

    // Created once per source and kept across recompositions; item lists come from this helper, and
    // a null list shows as an empty grid.
    val pagingHelper = remember(data) { BasicPagingHelper(data, coroutineScope) }
    // Keyed on data like pagingHelper, so a new source gets a lambda that calls the new source;
    // without the key, the first source would keep being asked. It runs for every index that is
    // composed, and any filtering of repeat calls is left to loadNextPage.
    val loadPageIfNeed: (Int) -> Unit = remember(data) { { data.loadNextPage(it) } }
    // Items placed in the grid, by their position.
    val itemsMap: MutableScatterMap<Int, BaseNameEntity> = remember { mutableScatterMapOf() }
    val uiUpdater: UiUpdater = LocalUiUpdater.current

    // Keyed on Unit, so it subscribes once per entry into composition, with the stub held at that
    // time. The map passed is the remembered instance that onPlaced keeps filling.
    LaunchedEffect(Unit) {
        uiUpdater.subscribe(stub, itemsMap)
    }

    // Receives the lambda and the helper remembered above, so it follows scrolling of this grid's
    // listState for the current source.
    ScrollListenerPagingHelper(isScrollingActive, pagingHelper)
    PositionFocusedItemInLazyLayoutSizeHard(
        parentFraction = 0.3f,
        childFraction = 0.5f,
    ) {
        // focusGroup keeps the cards under one focus group, and listState drives both the
        // scrolling and the lambdas read above.
        LazyVerticalGrid(
            modifier = Modifier
                .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(start = contentPaddingStart, end = contentPaddingEnd),
            columns = cells,
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
            reverseLayout = reverseLayout,
            content = {
                itemsIndexed(
                    items = pagingHelper.getList() ?: listOf(),
                    key = { index, entity -> "${entity.hashCode()}_$index" },
                ) { index, el ->
                    loadPageIfNeed(index)
                    // All focus, key and selection handling sits on this outer Box, and
                    // contentData gets a bare Modifier. isSelected is true only for the item whose
                    // index equals focusedIndex.
                    Box(
                        modifier = Modifier
                            .onPlaced {
                                // Runs on every placement and overwrites the entry for this
                                // position. After the list changes, the map holds whatever was
                                // last placed at each index; nothing here removes entries.
                                itemsMap[index] = el
                            }
                            .stbFocusable(
                                filmItemStyle = stub,
                                index = index,
                                initialIndex = initialIndex,
                                screenStateListener = screenStateListener,
                                onExternalKeyEvents = onExternalKeyEvents,
                                isSelected = index == focusedIndex,
                                isFocusable = isFocusable,
                                isSelectable = isSelectable,
                                isVisible = isVisible,
                                isEnabled = isEnabled,
                                focusRequester = focusRequester,
                                hasHeader = hasHeader,
                                hasFooter = hasFooter,
                                focusManager = focusManager,
                                navBarController = navBarController,
                            ),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The arguments go in the order contentData declares: item, index, stub,
                        // selected flag, spacing and modifier.
                        contentData(
                            el,
                            index,
                            stub,
                            index == focusedIndex,
                            itemSpacing,
                            Modifier,
                        )
                    }
                }
            },
        )
    }
}
