/*
 * Wires a paging source into TV-style lazy vertical grids and controls where focus-driven
 * scrolling parks the focused item. Two wrappers install a custom BringIntoViewSpec that puts the
 * focused item at a chosen fraction of the viewport. The two grid composables collect the source's
 * link list and start side effects for per-item state and for the paging helper as scrolling
 * starts and stops, then delegate item layout to shared builder functions. The first visible index
 * also feeds a logo controller, and a modifier lets callers see key events before the focused
 * children do.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import kotlinx.coroutines.flow.StateFlow
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PositionFocusedItemInLazyLayout(startOffset: Float, endOffset: Float, content: @Composable () -> Unit) {
    // Remembered without keys, so the spec keeps the startOffset and endOffset of the first
    // composition; later values are not seen while this stays in composition.
    val bringIntoViewSpec = remember {
        object : BringIntoViewSpec {
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
                // Keeps the focused item at a fixed fraction of the container
                val targetForLeadingEdge = startOffset * containerSize - endOffset * size
                // The result is the distance to scroll. With startOffset 0.3, endOffset 0.5, a
                // 1000px container and a 200px item, the target is 300 - 100 = 200, so the item's
                // centre lands at 300 (30%). An item currently at offset 500 yields a scroll of
                // 300.
                return offset - targetForLeadingEdge
            }
        }
    }
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides bringIntoViewSpec,
        content = content
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PositionFocusedItemInLazyLayoutSizeHard(startOffset: Float, endOffset: Float, offset: Dp = 0.dp, content: @Composable () -> Unit) {
    val density = LocalDensity.current
    val offsetPx = with(density) { offset.toPx() }
    // Keyed on offsetPx, so a density or offset change rebuilds the spec, but startOffset and
    // endOffset are still fixed at the first build.
    val bringIntoViewSpec = remember(offsetPx) {
        object : BringIntoViewSpec {
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
                // Subtracting offsetPx moves the target leading edge up by that many pixels. With
                // the earlier numbers and 16px, the target becomes 184 and the scroll from 500
                // becomes 316.
                val targetForLeadingEdge = startOffset * containerSize - endOffset * size - offsetPx
                return offset - targetForLeadingEdge
            }
        }
    }
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides bringIntoViewSpec,
        content = content
    )
}

@Composable
fun ScrollListenerPagingHelper(isScrollingActive: () -> Boolean, pagingHelper: BasicPagingHelper) {
    // Calling isScrollingActive() here reads the scroll state during composition. Each flip
    // between scrolling and idle restarts the effect and cancels the previous run.
    LaunchedEffect(isScrollingActive()) {
        scrollListenerPagingHelper(pagingHelper, isScrollingActive)
    }
}

@Composable
fun StbBasicVerticalGridForExtendedTvShowContent(
    modifier: Modifier,
    state: LazyGridState,
    rowHeight: Dp,
    selectedIndexLambda: () -> Int,
    selectGridRequesterLambda: (FocusHelper?, BaseNameEntity?) -> Unit,
    source: PagingSource<*>,
    stub: BaseNameEntity,
    cardItem: @Composable (interactionSource: MutableInteractionSource, item: BaseNameEntity, requester: FocusRequester, isFocusable: Boolean, index: Int) -> Unit,
    descriptionWidth: Dp,
    statusStack: Boolean,
    extraContent: (@Composable (interactionSource: MutableInteractionSource, requester: FocusRequester, isFocusable: Boolean) -> Unit)? = null,
    columns: GridCells = GridCells.Fixed(1),
    listFocusHelper: ListFocusHelper
) {
    // Only the StateFlow part of this cast is checked at runtime; the list element type is not.
    // The empty list is shown until the flow's value is collected.
    @Suppress("UNCHECKED_CAST")
    val referencesListVD = (source.linkListFlow() as StateFlow<List<BaseNameEntity?>>).collectAsState(emptyList())
    // Per-key int states are shared between the update coroutine and the item builders.
    // Remembering them keeps them across recompositions.
    val uiStateRefs = remember { mutableScatterMapOf<Int, MutableIntState>() }
    val updater = LocalUiUpdater.current
    // Restarts with a fresh update run whenever a different source instance is passed.
    LaunchedEffect(source) {
        stbBasicVerticalGridExtendedTvShowUpdate(source, stub, updater, uiStateRefs)
    }
    // Seeded from statusStack only once. Later changes reach it through the effect below, which
    // restarts on each new statusStack value.
    val selectableEffect = remember { mutableStateOf(statusStack) }
    LaunchedEffect(statusStack) {
        stbBasicVerticalGridCardStateUpdate(statusStack, selectableEffect)
    }
    // Total width is rowHeight + descriptionWidth, minus descriptionWidth/2 of padding on each
    // side, so the item column is rowHeight wide. For example, 200dp + 100dp gives 300dp with 50dp
    // each side. The focus listener sits before focusGroup, so focus on any child sets the flag;
    // nothing here clears it.
    LazyVerticalGrid(
        columns = columns,
        modifier = Modifier.width(rowHeight + descriptionWidth).then(modifier)
            .onFocusChanged { if (it.hasFocus || it.isFocused) listFocusHelper.isWasFocusedAlready = true }
            .focusGroup(),
        state = state,
        contentPadding = PaddingValues(horizontal = descriptionWidth / 2, vertical = appDimens.value24dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value24dp)
    ) {
        // Builds the header and item entries into this LazyGridScope, sharing the state collected
        // above.
        StbBasicVerticalGridHeaderAndItems(
            selectableEffect,
            selectGridRequesterLambda,
            stub,
            listFocusHelper,
            extraContent,
            referencesListVD,
            uiStateRefs,
            selectedIndexLambda,
            source,
            cardItem,
            0
        ).invoke(this)
    }
}

@Composable
fun StbLazyVerticalGridWithDefaultModNew(
    data: PagingSource<*>,
    screenStateListener: StbBaseListScreenStateListener,
    contentData: @Composable (item: BaseNameEntity, modifier: Modifier, interactionSource: MutableInteractionSource, focusRequester: FocusRequester, content: @Composable () -> Unit, index: Int) -> Unit,
    itemWidth: Dp,
    itemHeight: Dp,
    topPadding: Dp,
    bottomPadding: Dp = 0.dp,
    stub: BaseNameEntity,
    itemClick: (Any) -> Unit,
    startPadding: Dp = appDimens.defaultPaddingLike168.dp,
    endPadding: Dp = appDimens.defaultPaddingLike168.dp,
    listState: LazyGridState,
    initialIndex: Int,
    columns: GridCells = GridCells.FixedSize(itemWidth),
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    keyEventsMode: Int,
    enableSelection: Boolean = true,
    withRequesterCheck: Boolean,
    focusRequester: FocusRequester? = null,
    isNotSlowPlatform: Boolean,
    forceSetContention: Boolean = false,
    allowTopLevelOnClick: Boolean = true,
    cantFocusFullElement: Boolean = false
) {
    val focusManager = LocalFocusManager.current
    val labelsHeight = appDimens.value12dp
    val navController = LocalNavBarController.current
    val coroutineScope = rememberCoroutineScope()
    // These lambdas read listState when called, so consumers get current values without this
    // composable recomposing on every scroll frame.
    val isScrollingActive: () -> Boolean = remember { { listState.isScrollInProgress } }
    StbLogoUpdateHelper(scrollPosition = remember { { listState.firstVisibleItemIndex } })

    // Rebuilt only when data changes; the cast assumes the source holds BaseIdEntity items.
    val pagingHelper = remember(data) {
        @Suppress("UNCHECKED_CAST")
        BasicPagingHelper(data as PagingSource<BaseIdEntity>, coroutineScope) { {} }
    }
    // Forwards a scroll position to the source so it can decide whether a page must be loaded.
    val onScrollListener = remember(data) { { position: Int -> data.loadPageIfNeed(position) } }
    ScrollListenerPagingHelper(isScrollingActive, pagingHelper)

    // endOffset 0.5 aligns the item's centre, so the focused item sits centred at 30% of the grid
    // height.
    PositionFocusedItemInLazyLayout(
        startOffset = 0.3f,
        endOffset = 0.5f
    ) {
        // Dimensions are passed as raw Float dp numbers via value, with the unit dropped.
        StbBasicVerticalGridBodyContent(
            pagingHelper, stub, topPadding.value, bottomPadding.value, startPadding.value, endPadding.value, columns, listState,
            labelsHeight.value, itemWidth.value, itemHeight.value, enableSelection, onExternalKeyEvents, keyEventsMode,
            withRequesterCheck, navController, focusRequester, focusManager, cantFocusFullElement, itemClick,
            screenStateListener, initialIndex, isNotSlowPlatform, forceSetContention, allowTopLevelOnClick, contentData,
            onScrollListener, 0
        ).invoke(currentComposer, 0)
    }
}

@Composable
fun StbLogoUpdateHelper(scrollPosition: () -> Int) {
    val controller = LocalStbLogoController.current
    // Reading the position in composition makes the effect below restart whenever the first
    // visible index changes. Nothing runs when no logo controller is provided.
    val firstVisibleItemIndex = scrollPosition()
    LaunchedEffect(firstVisibleItemIndex) {
        controller?.let { updateLogoState(scrollPosition, it) }
    }
}

/**
 * onPreviewKeyEvent runs before the focused children's key handlers. Returning true from keyHandle
 * consumes the event so children never receive it.
 */
public fun Modifier.keyRestrictModForInterceptColumn(keyHandle: (KeyEvent) -> Boolean): Modifier =
    composed(inspectorInfo = NoInspectorInfo) {
        Modifier.onPreviewKeyEvent { keyHandle(it) }
    }
