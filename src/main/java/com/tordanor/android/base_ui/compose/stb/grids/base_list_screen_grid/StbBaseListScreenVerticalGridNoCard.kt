/*
 * Lays out a list screen with an optional bundle background image, a header, and a paged vertical
 * grid below the header. The header box reports its measured height to a shared header position
 * listener, and the grid's container receives that same listener through contentListMod. A single
 * FocusRequester is created here and passed to both the header and the grid.
 * StbLazyVerticalGridNoCard maps its parameters onto StbLazyVerticalGridWithDefaultModNew. It
 * wraps each card so that when the grid's item gains focus, focus moves to the content card's own
 * requester.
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
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.platform.LocalConfiguration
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
import androidx.compose.ui.unit.times
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.ui.focus.focusRequester


/**
 * Stacks three layers in one Box, in this order: background image, header, grid. Later children of
 * a Box draw over earlier ones, so the image always stays behind the header and the grid.
 */
@Composable
fun StbBaseVerticalGridNoCard(
    source: PagingSource<*>?,
    gridColumnCount: Int,
    headerName: String,
    stub: BaseNameEntity,
    listState: LazyGridState,
    contentCard: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    itemClick: (Any) -> Unit,
    itemHeight: Dp,
    headerDefaultHeight: Dp,
    additionalHeaderContent: @Composable (Modifier, FocusRequester) -> Unit,
    screenStateListener: StbBaseListScreenStateListener,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    columnCount: Int,
    isWide: Boolean,
    isSearchScreen: Boolean,
    bundle: BundleItem? = null,
    startPadding: Dp
) {
    // The header box writes its height into this listener, and contentListMod reads it. Both must
    // get this one remembered instance, which is kept across recompositions.
    val headerPositionListener = rememberStbListScreenHeaderPositionListener()
    // Because remember has no keys, this is computed once at 5% of headerDefaultHeight. For
    // example, 100.dp gives 0.1 × 100 / 2 = 5.dp. Later values of headerDefaultHeight are not
    // picked up.
    val headerHalfForOffset = remember {
        0.1f * headerDefaultHeight / 2
    }
    // The lambda is built once, so it keeps the screenStateListener and columnCount of the first
    // composition. isNeedHeaderShow is only evaluated when contentListMod calls it, not at this
    // line.
    val isNeedHeaderShow = remember {
        { screenStateListener.isNeedHeaderShow(columnCount) }
    }
    // The testTag lets UI tests find the screen. The caller's modifier is chained after
    // fillMaxSize, so it applies on top of the full-size constraint.
    Box(
        modifier = Modifier
            .testTag("StbVerticalGridTVChannels")
            .fillMaxSize(1f)
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // The same requester goes to the header component and to the grid, where it becomes the
        // grid's focusRequester. Both therefore refer to one focus target.
        val listFocusRequestor = remember { FocusRequester() }
        // When bundle is null, no background image is composed and only the header and grid
        // appear.
        bundle?.let {
            ImageCoilComponentWithCustomCrossFadeNew(
                modifier = Modifier.fillMaxSize(1f),
                logoUrl = LogoUrlDto(
                    logoUrl = bundle.coverImageUrl?.ifEmpty {
                        // A null coverImageUrl stays null, because ?. skips ifEmpty. Only an empty
                        // string is replaced by the bundle's background id, which is also passed
                        // as placeholderId.
                        getBundleBgId(bundle.id)
                    },
                ),
                placeholderId = getBundleBgId(bundle.id)
            )
        }
        // onGloballyPositioned reports the header's pixel height each time the box is placed. This
        // lets contentListMod use the height the header actually takes, including whatever
        // additionalHeaderContent adds.
        Box(
            modifier = Modifier.headerListMod(headerPositionListener)
                .onGloballyPositioned { headerPositionListener.updateHeight(it.size.height) },
            contentAlignment = Alignment.TopStart
        ) {
            // The header receives value50dp minus headerHalfForOffset, and the grid gets the same
            // headerHalfForOffset as its top padding. With headerDefaultHeight at 100.dp, the
            // header's value is value50dp − 5.dp.
            val baseListScreenHeaderHeight = getAppDimens().value50dp
            val offsetHeightForCards = baseListScreenHeaderHeight - headerHalfForOffset
            ListScreenHeaderComponent(
                additionalHeaderContent,
                headerName,
                offsetHeightForCards,
                listFocusRequestor
            )
        }

        // When source is null, no grid is composed, leaving only the background and the header.
        source?.let {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.contentListMod(
                    headerPositionListener, isNeedHeaderShow
                )
            ) {
                // Several arguments are renamed here. columnCount feeds both GridCells.Fixed and
                // itemsInRow. startPadding becomes startPaddingForCatchUp, which is used as both
                // start and end padding. headerHalfForOffset becomes the grid's top padding.
                // gridColumnCount ends up as initialIndex, and isSearchScreen goes in as
                // isCatchUpScreen.
                StbLazyVerticalGridNoCard(
                    source = it,
                    columnCount = GridCells.Fixed(columnCount),
                    itemsInRow = columnCount,
                    startPaddingForCatchUp = startPadding,
                    selectedItem = stub,
                    itemHeight = itemHeight,
                    requester = listFocusRequestor,
                    listState = listState,
                    gridColumnCount = gridColumnCount,
                    headerOffset = headerHalfForOffset,
                    content = contentCard,
                    itemClick = itemClick,
                    screenStateListener = screenStateListener,
                    isWide = isWide,
                    isCatchUpScreen = isSearchScreen,
                    onExternalKeyEvents = onExternalKeyEvents
                )
            } // end Box
        }
    }
}

// The list screen's grid under its header: [itemsInRow] cards a row in [columnCount], each [itemHeight] high and as
// wide as its column; focus starts at the item whose id is [gridColumnCount].
@Composable
fun StbLazyVerticalGridNoCard(
    source: PagingSource<*>,
    columnCount: GridCells,
    itemsInRow: Int,
    startPaddingForCatchUp: Dp,
    selectedItem: BaseNameEntity,
    itemHeight: Dp,
    requester: FocusRequester,
    listState: LazyGridState,
    gridColumnCount: Int,
    headerOffset: Dp,
    content: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    itemClick: (Any) -> Unit,
    screenStateListener: StbBaseListScreenStateListener,
    isWide: Boolean,
    isCatchUpScreen: Boolean,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) = StbLazyVerticalGridWithDefaultModNew(
    data = source,
    screenStateListener = screenStateListener,
    // The grid's card hands its focus on to the content's own card, which answers OK.
    contentData = { item, modifier, interactionSource, focusRequester, provider, index ->
        val contentCardRequester = remember { FocusRequester() }
        content(item, modifier.focusRequester(contentCardRequester), interactionSource, focusRequester, provider, index)
        val isFocused = interactionSource.collectIsFocusedAsState().value
        LaunchedEffect(isFocused) { if (isFocused) contentCardRequester.requestFocus() }
    },
    // The fixed columns bound a card's width to its column.
    itemWidth = LocalConfiguration.current.screenWidthDp.dp,
    itemHeight = itemHeight,
    topPadding = headerOffset,
    stub = selectedItem,
    // A Right or Down from the content's card can stop on the grid's card itself (the mark stays on the item): its OK
    // opens the item as the content's card does.
    itemClick = itemClick,
    startPadding = startPaddingForCatchUp,
    endPadding = startPaddingForCatchUp,
    listState = listState,
    initialIndex = gridColumnCount,
    columns = columnCount,
    onExternalKeyEvents = onExternalKeyEvents,
    keyEventsMode = itemsInRow,
    withRequesterCheck = isWide,
    focusRequester = requester,
    isNotSlowPlatform = isCatchUpScreen,
)
