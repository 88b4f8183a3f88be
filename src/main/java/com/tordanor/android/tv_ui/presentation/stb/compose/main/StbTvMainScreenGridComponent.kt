/*
 * Shows the set-top-box TV main screen's channel grid, switching between loading, empty and
 * content views as the paging source changes. StbTvMainScreenGridComponent picks the view: sources
 * whose item class is ChannelItem go to the channel variant, and all others go to the bundle
 * variant. Both variants turn an id into a starting position and seed the lazy grid state and the
 * list screen state with it. They then pass through StbTvMainScreenGrid, which builds the card
 * renderer, click handler and placeholder, into the second StbTvMainScreenGridContent overload,
 * which lays out the fixed-size grid. Only the channel variant adds the page indicator, the scroll
 * shimmer, the StbQCSScreen overlay and its key handler.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.ContentState
import com.tordanor.android.base_ui.compose.stb.LocalCustomFocusManager
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbQCSComponentKeyHandler
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLazyVerticalGridWithDefaultModNew
import com.tordanor.android.tv_ui.presentation.stb.compose.list.stbTvListParentModifier
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.StbTvPageIndicatorComponent
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.rememberPageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.StbTvMainScreenShimmer
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.rememberShimmerController

import kotlinx.coroutines.delay

import kotlin.reflect.KFunction1

/**
 * Entry point for the grid. A null source means LOADING, a source with an empty data list means
 * EMPTY, and anything else means CONTENT. The parent's key handler, action sink and source type
 * are passed unchanged to whichever variant is shown.
 */
@Composable
fun StbTvMainScreenGridComponent(
    modifier: Modifier,
    focusedItemTypeId: Int?,
    itemsSource: PagingSource<BaseNameEntity>?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    onAction: KFunction1<Action, Unit>,
    selectedSourceListType: SourceDataType,
    screenSourceId: Int?,
    isEpgListEmpty: Boolean,
) {
    // The initial state is computed synchronously, so the first frame already shows the right
    // view. Later changes come only from the effect below.
    var gridState by remember { mutableStateOf(if (itemsSource == null) ContentState.LOADING else if (itemsSource.getDataList().isEmpty()) ContentState.EMPTY else ContentState.CONTENT) }

    LaunchedEffect(itemsSource) {
        // The effect restarts whenever the itemsSource instance changes, and a restart cancels a
        // pending delay. If the source goes from null to a non-empty list, LOADING stays on screen
        // for about 100 ms and then becomes CONTENT. If the source changes twice within 100 ms,
        // only the last one is applied.
        delay(100)
        gridState = if (itemsSource == null) ContentState.LOADING else if (itemsSource.getDataList().isEmpty()) ContentState.EMPTY else ContentState.CONTENT
    }

    Box(modifier, content = {
        when (gridState) {
            // The shared custom focus manager's requester is cleared whenever no grid is shown.
            // That way it holds no requester belonging to cards that are no longer in composition.
            ContentState.LOADING -> {
                LocalCustomFocusManager.current.focusRequester = null
                StbLoadingPlayerScreen()
            }

            ContentState.EMPTY -> {
                LocalCustomFocusManager.current.focusRequester = null
                StbNoContentDefault()
            }

            else -> {
                // The state can lag the source by up to 100 ms. If the source turns null while the
                // state is still CONTENT, this check renders nothing until the effect switches the
                // state to LOADING.
                if (itemsSource != null) {
                    // The class reported by the paging source decides the layout. Only a
                    // ChannelItem source gets the page indicator, shimmer and StbQCSScreen setup.
                    if (itemsSource.retrieveClass() == ChannelItem::class.java) {
                        StbTvMainScreenGridContent(
                            modifier = Modifier.fillMaxSize(),
                            selectedSourceListType = selectedSourceListType,
                            itemsSource = itemsSource,
                            navigationItem = NavigationItems.LIVE,
                            focusedItemTypeId = focusedItemTypeId,
                            onExternalKeyEvents = onExternalKeyEvents,
                            onAction = onAction,
                            isEpgListEmpty = isEpgListEmpty
                        )
                    } else {
                        // Bundles take their starting item from screenSourceId. focusedItemTypeId
                        // is not passed to this branch.
                        StbTvMainScreenGridContentBundles(
                            modifier = Modifier.fillMaxSize(),
                            selectedSourceListType = selectedSourceListType,
                            itemsSource = itemsSource,
                            bundleId = screenSourceId,
                            navigationItem = NavigationItems.LIVE,
                            onExternalKeyEvents = onExternalKeyEvents,
                            onAction = onAction,
                            isEpgListEmpty = isEpgListEmpty
                        )
                    }
                }
            }
        }
    })
}

/**
 * Channel variant. It wraps the grid in a Box that handles StbQCSScreen keys and list behaviour,
 * overlays an optional page indicator and a shimmer, and hosts StbQCSScreen.
 */
@Composable
fun StbTvMainScreenGridContent(
    modifier: Modifier,
    itemsSource: PagingSource<BaseNameEntity>,
    focusedItemTypeId: Int?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    onAction: KFunction1<Action, Unit>,
    navigationItem: NavigationItems,
    selectedSourceListType: SourceDataType,
    isEpgListEmpty: Boolean,
) {
    // This value and the three below are remembered without keys, so they come from the first
    // composition only. For example, with focusedItemTypeId null and ids [12, 7], the item is 12
    // at position 0. With focusedItemTypeId 7, the position is 1. With an id of 99, indexOfFirst
    // gives -1, which is coerced to 0.
    val selectedList = remember { itemsSource.getDataList() }
    val lastFocused = remember { FocusRequester() }
    val currentSelectedItem = remember {
        focusedItemTypeId ?: selectedList.firstOrNull()?.id ?: 0
    }
    // The first position when the selected item is not in the loaded list
    val currentSelectedPosition = remember {
        selectedList.indexOfFirst { it.id == currentSelectedItem }.coerceAtLeast(0)
    }

    val scrollShimmerController = rememberShimmerController()
    // The page indicator, the lazy grid and the list screen state all start from the same
    // position, so the indicator, the scroll offset and the selection agree from the first frame.
    val verticalScrollState = rememberPageIndicatorController(currentSelectedPosition, itemsSource)
    val gridState = rememberLazyGridState(currentSelectedPosition)
    val state = rememberedListScreenState(currentSelectedPosition, LocalCustomFocusManager.current)
    val tvManager = LocalFocusManager.current
    // Resets the list selection to index 0 and then moves focus up. The page indicator calls this
    // on its left direction, and StbQCSScreen calls it as its request action.
    val scrollToTopAction: () -> Unit = remember {
        {
            state.updateSelected(0)
            tvManager.moveFocus(FocusDirection.Up)
        }
    }

    // A channel found by its number plays in its category.
    val lastFocusHandler = remember { { item: CategoryChannelDto? -> if (item != null) onAction.invoke(formTvPlayAction(item.channelItem, navigationItem, item.category)) } }
    val stbQcsController = LocalQcsController.current
    // The handler is rebuilt only when the StbQCSScreen controller changes. Because it is attached
    // with onKeyEvent on the parent Box, it sees the key events that the focused children do not
    // consume.
    val qsEventHandler: (KeyEvent) -> Boolean = remember(stbQcsController) { StbQCSComponentKeyHandler(stbQcsController) }
    // The parent modifier gets the grid state, shimmer, indicator controller, page size, selection
    // state and the indicator's focus requester. This lets it coordinate scrolling and focus
    // between the grid and the indicator.
    Box(modifier = modifier
        .onKeyEvent(qsEventHandler)
        .stbTvListParentModifier(gridState, scrollShimmerController, verticalScrollState, itemsSource.getPageSize(), state, lastFocused), content = {

        if (AppConfigProvider.config.isShowPageIndicator)
            StbTvPageIndicatorComponent(
                modifier = Modifier.align(Alignment.CenterEnd),
                indicatorController = verticalScrollState,
                leftDirectionAction = scrollToTopAction,
                pageIndicatorRequester = lastFocused,
                onExternalKeyEvents = onExternalKeyEvents
            )

        StbTvMainScreenGrid(
            itemsSource = itemsSource,
            currentSelectedItem = currentSelectedItem,
            onAction = onAction,
            navigationItem = navigationItem,
            gridState = gridState,
            stbListScreenStateListener = state,
            scrollShimmerController = scrollShimmerController,
            onExternalKeyEvents = onExternalKeyEvents,
            isEpgListEmpty = isEpgListEmpty,
            selectedSourceListType = selectedSourceListType
        )

        StbTvMainScreenShimmer(modifier = Modifier.align(Alignment.TopStart), shimmerController = scrollShimmerController)

        StbQCSScreen(
            requestAction = scrollToTopAction,
            onSuccessAction = lastFocusHandler
        )

    })
}

/**
 * Bundle variant. It has no shimmer, page indicator or StbQCSScreen handling. It passes a null
 * shimmer controller so the grid gets no shimmer modifier.
 */
@Composable
fun StbTvMainScreenGridContentBundles(
    modifier: Modifier,
    itemsSource: PagingSource<BaseNameEntity>,
    bundleId: Int?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    onAction: KFunction1<Action, Unit>,
    navigationItem: NavigationItems,
    isEpgListEmpty: Boolean,
    selectedSourceListType: SourceDataType,
) {
    val selectedList = remember { itemsSource.getDataList() }
    // As in the channel variant, an empty list falls back to 0.
    val currentSelectedItem = remember { bundleId ?: selectedList.firstOrNull()?.id ?: 0 }
    val currentSelectedPosition = remember {
        selectedList.indexOfFirst { it.id == currentSelectedItem }.coerceAtLeast(0)
    }
    // The grid is seeded from the same remembered position as the list screen state below, so both
    // start on the bundle found by bundleId.
    val gridState: LazyGridState = rememberLazyGridState(initialFirstVisibleItemIndex = currentSelectedPosition)
    val state = rememberedListScreenState(currentSelectedPosition, LocalCustomFocusManager.current)

    Box(modifier = modifier, content = {

        StbTvMainScreenGrid(
            itemsSource = itemsSource,
            currentSelectedItem = currentSelectedItem,
            onAction = onAction,
            navigationItem = navigationItem,
            gridState = gridState,
            stbListScreenStateListener = state,
            scrollShimmerController = null,
            onExternalKeyEvents = onExternalKeyEvents,
            isEpgListEmpty = isEpgListEmpty,
            selectedSourceListType = selectedSourceListType
        )
    })
}

/**
 * Builds everything the generic grid needs: a placeholder item, a card size from the screen
 * height, a card renderer, a click handler and an optional shimmer modifier. It then delegates to
 * the layout overload.
 */
@Composable
fun StbTvMainScreenGrid(
    itemsSource: PagingSource<BaseNameEntity>,
    currentSelectedItem: Int,
    onAction: KFunction1<Action, Unit>,
    navigationItem: NavigationItems,
    gridState: LazyGridState,
    stbListScreenStateListener: StbBaseListScreenStateListener,
    scrollShimmerController: ShimmerController?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    isEpgListEmpty: Boolean,
    selectedSourceListType: SourceDataType,
) {
    // Placeholder item shown for cells without data
    val mock = remember {
        // Placeholder with id -1 and an empty name. The grid receives it as its stub, and the
        // click handler compares items against it with != so that clicks on it do nothing.
        ChannelItem(
            channel = BaseChannel(
                name = "",
                id = -1,
                isFavorite = false,
                locked = false
            ),
            catchupItem = null
        )
    }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // The size is based on the screen height and always uses the TvRentedType card type, whatever
    // selectedSourceListType is. Because it is remembered without keys, it keeps its first value.
    val cardSize = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType) }
    // The lambda reads isScrollInProgress at call time, so cards get the current scroll flag
    // without the grid recomposing when scrolling starts or stops.
    val isGridScrolling: () -> Boolean = remember { { gridState.isScrollInProgress } }

    // Remembered once, so it keeps the first cardSize and scroll lambda. The focus requester and
    // the trailing Int are ignored, and every card is drawn at cardSize.
    val stbCardListContent: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit = remember {
        @Composable { item, cardModifier, interactionSource, _, specialProvider, _ ->
            StbChannelTypeCardNew1(item, interactionSource, cardModifier.size(cardSize), isGridScrolling, specialProvider, cardSize)
        }
    }

    // Keyed on navigationItem and selectedSourceListType, so the handler follows their current
    // values. A click on a channel plays it in its type.
    val onItemEvent: (Any) -> Unit = remember(navigationItem, selectedSourceListType) {
        { item ->
            if (item is ChannelItem && item != mock) {
                // Plain clicks use selectedSourceListType as the play context. Channels reached
                // through StbQCSScreen use their own category instead.
                onAction.invoke(formTvPlayAction(item, navigationItem, selectedSourceListType))
            }
        }
    }

    // The shimmer effect is applied through composed, so it runs inside composition for the grid's
    // modifier. Only the channel variant supplies a controller.
    val lazyStbGridModifier = if (scrollShimmerController != null) {
        Modifier.composed { scrollShimmerController.applyShimmerEffect(this) }
    } else {
        Modifier
    }

    val cardWidth = getAppDimens().value137dp
    // The side padding equals one card width, taken from value137dp and kept from the first
    // composition.
    val horizontalCardPadding: Dp = remember { cardWidth }

    StbTvMainScreenGridContent(
        modifier = lazyStbGridModifier,
        itemsSource = itemsSource,
        stbListScreenStateListener = stbListScreenStateListener,
        stbCardListContent = stbCardListContent,
        itemWidth = cardSize.width,
        itemHeight = cardSize.height,
        horizontalCardPadding = horizontalCardPadding,
        emptyItem = mock,
        onItemEvent = onItemEvent,
        gridState = gridState,
        currentSelectedItem = currentSelectedItem,
        onExternalKeyEvents = onExternalKeyEvents,
        isEpgListEmpty = isEpgListEmpty
    )
}

/**
 * Lays out the fixed-size vertical grid. Columns are exactly itemWidth wide, and the bottom
 * padding comes from value156dp.
 */
@Composable
fun StbTvMainScreenGridContent(
    modifier: Modifier,
    itemsSource: PagingSource<BaseNameEntity>,
    stbListScreenStateListener: StbBaseListScreenStateListener,
    stbCardListContent: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    itemWidth: Dp,
    itemHeight: Dp,
    horizontalCardPadding: Dp,
    emptyItem: BaseNameEntity,
    onItemEvent: (Any) -> Unit,
    gridState: LazyGridState,
    currentSelectedItem: Int,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    isEpgListEmpty: Boolean,
) {
    // The cards a line holds, as many as the fixed-size cells fit: the cards' keys take the first
    // row and column by it.
    val itemsPerLine by remember { derivedStateOf { gridState.layoutInfo.maxSpan } }
    // The test tag and fillMaxSize come first, and the caller's modifier, which may carry the
    // shimmer, is appended after them.
    Box(modifier = Modifier.testTag("StbVerticalGridTVChannels").fillMaxSize().then(modifier), content = {
        // The grid starts on the selected channel's position; its cards sit horizontalCardPadding
        // from each side.
        StbLazyVerticalGridWithDefaultModNew(
            data = itemsSource,
            screenStateListener = stbListScreenStateListener,
            contentData = stbCardListContent,
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            topPadding = 0.dp,
            bottomPadding = getAppDimens().value156dp,
            stub = emptyItem,
            itemClick = onItemEvent,
            startPadding = horizontalCardPadding,
            endPadding = horizontalCardPadding,
            listState = gridState,
            initialIndex = stbListScreenStateListener.listGridPosition.intValue,
            columns = GridCells.FixedSize(itemWidth),
            onExternalKeyEvents = onExternalKeyEvents,
            keyEventsMode = itemsPerLine,
            withRequesterCheck = false,
            isNotSlowPlatform = false,
        )
    })
}
