/*
 * Shows media items in a vertical pager for tablets and turns over-scrolls, drags and page
 * settling at the list ends into Prev or Next media actions. The items list is copied into local
 * state one frame after it changes, and the pager reads its page count from that state. Each page
 * gets a player from the shared pool, which is released when the pager leaves composition. The
 * selected id sets the first page and later scrolls the pager to the match. Page changes show the
 * controls and send a delayed progress command, while an overlay draws the description and
 * controls for the current page.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponentSeekHint
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.compose.mobile.object_style.MobilePlayerExternalComponentNew
import com.tordanor.media_ui.compose.mobile.object_style.mobile.MobilePlayerItemsDescription
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Defaults to a fresh PlayerItemsCurrentParams, but TabletPlayerItemsPager provides one remembered
 * instance, so its pages and the overlay in TabletPlayerItemsUi read and write the same object.
 */
val LocalCurrentPageParams = compositionLocalOf { PlayerItemsCurrentParams() }

@Composable
internal fun TabletPlayerItemsPager(
    modifier: Modifier,
    extendedStateContent: @Composable (StbPlayerControlPanelParams, StbPlayerScrubberLiveTimeParams?) -> Unit,
    playerInfoContent: @Composable (StbPlayerItemsDescriptionParams) -> Unit,
    extendedStateController: StbPLayerExtendedStateController,
    onMediaAction: (MediaAction) -> Unit,
    playerUXParameters: PlayerUXParameters,
    playerDataParams: PlayerDataParams,
    playerPool: ExoPlayerPool,
) {
    val coroutineScope = rememberCoroutineScope()
    // Sums the raw vertical drag in pixels during one gesture, is read only in onDragEnd against
    // half the player height, and is animated back to 0 after every gesture.
    val dragOffset = remember { Animatable(0f) }

    val configuration = LocalConfiguration.current
    val isPortrait = isPortrait()
    val screenHeight = configuration.screenHeightDp.toFloat()
    // Width-to-height ratios of the player. With screenHeightDp 800 the width is 800 * 0.59142 =
    // 473.136 dp in landscape and 800 * 0.55946 = 447.568 dp in portrait.
    val contentHeightPercentage = 0.59142f
    val contentHeightPercentagePortrait = 0.55946f
    // DpSize takes width first, so the height is always the full screen height and only the width
    // depends on orientation.
    val playerSize = if (isPortrait.value) {
        DpSize((screenHeight * contentHeightPercentagePortrait).dp, screenHeight.dp)
    } else {
        DpSize((screenHeight * contentHeightPercentage).dp, screenHeight.dp)
    }
    // The width in pixels comes from the same ratio applied to the pixel height, not from
    // converting the dp width. With 1600 px of height, the landscape width is 946.272 px.
    val pxSizeHeight = getAppDimens().getPxByDpDensity(playerSize.height)
    val pxSizeWidth =
        if (isPortrait.value) contentHeightPercentagePortrait * pxSizeHeight else pxSizeHeight * contentHeightPercentage

    // The pager reads this copy instead of playerDataParams.items directly. A null list becomes
    // empty, which gives zero pages.
    val shortsListState: MutableState<List<TordanorMediaObject>> = remember {
        mutableStateOf(playerDataParams.items ?: emptyList())
    }

    // The lambda is remembered once but reads the state on every call, so the pager's page count
    // follows each update of the list.
    val pageCount: () -> Int = remember { { shortsListState.value.size } }
    // Keyed on Unit, so the pool is released only when this composable leaves composition, not on
    // any recomposition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            playerPool.release()
        }
    }
    // Reuses the player already held for that index or acquires a new one. It is handed to every
    // page as the shared way to look up players.
    val getManagedPlayer: (Int) -> ExoPlayerMedia3 = remember {
        { index ->
            playerPool.usedPlayers[index] ?: playerPool.acquirePlayer(index)
        }
    }
    // Because of awaitFrame, a new list reaches the pager only one frame after items change, so
    // that frame still composes with the old list.
    LaunchedEffect(key1 = playerDataParams.items) {
        awaitFrame()
        shortsListState.value = playerDataParams.items ?: emptyList()
    }
    // Remembered once from the first list: the index of the item whose mediaAnalyticId equals
    // selectedId, otherwise 0. If the third item matches, the value is 2. Later changes are
    // handled by the scroll effect further down.
    val targetPageIndex = remember {
        shortsListState.value.indexOfFirst { item ->
            playerDataParams.selectedId?.let { selectedId ->
                item.mediaAnalyticId == selectedId
            } ?: false
        }.takeIf { it != -1 } ?: 0
    }

    val params = remember { PlayerItemsCurrentParams() }
    // Starts as true and is set to false when an over-scroll fires Prev or Next. That stops the
    // over-scroll loop until the effect below sets it back.
    val isManualSwitchByPointerActive = remember { mutableStateOf(true) }
    // Reading the value here makes the effect below restart on every change. After a reset to
    // true, the restart waits again and writes true once more, which changes nothing.
    val needUnlock = isManualSwitchByPointerActive.value
    // Manual switching is enabled again some time after it was blocked
    LaunchedEffect(key1 = needUnlock) {
        delay(5000L)
        isManualSwitchByPointerActive.value = true
    }

    val scope = rememberCoroutineScope()
    // Remembered once, so later changes of hidingTime do not reach the controller.
    val visibilityController = remember {
        MobilePlayerVisibilityController(scope, playerUXParameters.hidingTime)
    }
    // initialPage only matters when the state is first created; later selection changes go through
    // scrollToPage below.
    val pagerState: PagerState = rememberPagerState(
        initialPage = targetPageIndex,
        pageCount = pageCount,
    )

    CompositionLocalProvider(
        LocalCurrentPageParams provides params,
        LocalMobileVisibleController provides visibilityController
    ) {
        VerticalPager(
            state = pagerState,
            modifier = modifier
                .fillMaxSize()
                .background(
                    color = getAppColors().background.constantDark,
                    shape = RectangleShape,
                )
                // Over-scrolling past the first or last page asks for the previous or next media
                .pointerInput(key1 = isManualSwitchByPointerActive.value) {
                    // The check is made on each single pointer event's movement, not on an
                    // accumulated drag. With a player height of 1600 px, one event has to move
                    // more than 80 px to count.
                    val threshold = pxSizeHeight * 0.05f
                    awaitPointerEventScope {
                        // When the flag becomes false the loop ends. The pointerInput is keyed on
                        // the flag, so the block restarts once the flag turns true again.
                        while (isManualSwitchByPointerActive.value) {
                            // The Initial pass sees events before the pager's own handlers do, so
                            // consuming the change keeps that movement from the pager.
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            val change = event.changes.firstOrNull() ?: continue
                            val deltaY = change.positionChange().y

                            if (deltaY == 0f) continue

                            when {
                                // A positive deltaY is a downward finger move. On the first page
                                // that asks for the previous media; on the last page an upward
                                // move asks for the next.
                                deltaY > 0 && pagerState.currentPage == 0 -> {
                                    if (deltaY > threshold) {
                                        // Clearing the flag first means the loop exits after this
                                        // event, so one fling sends at most one action until the 5
                                        // s reset.
                                        isManualSwitchByPointerActive.value = false
                                        coroutineScope.launch {
                                            onMediaAction(MediaAction.Prev)
                                        }
                                        change.consume()
                                    }
                                }

                                deltaY < 0 && pagerState.currentPage == shortsListState.value.size - 1 -> {
                                    if (deltaY < -threshold) {
                                        isManualSwitchByPointerActive.value = false
                                        coroutineScope.launch {
                                            onMediaAction(MediaAction.Next)
                                        }
                                        change.consume()
                                    }
                                }
                            }
                        }
                    }
                }
                // A drag over half of the height moves the pager to the neighbouring page
                .pointerInput(key1 = Unit) {
                    // Every callback launches its own coroutine on the remembered scope, so each
                    // snapTo adds that event's dragAmount onto the offset.
                    detectVerticalDragGestures(
                        onDragCancel = {
                            coroutineScope.launch {
                                dragOffset.animateTo(0f)
                            }
                        },
                        onVerticalDrag = { _, dragAmount ->
                            coroutineScope.launch {
                                dragOffset.snapTo(dragOffset.value + dragAmount)
                            }
                        },
                        onDragEnd = {
                            coroutineScope.launch {
                                when {
                                    // With pxSizeHeight 1600, an upward drag past 800 px moves to
                                    // the next page if one exists. The offset reset finishes
                                    // before the scroll starts, and on the last page only the
                                    // reset runs.
                                    dragOffset.value < -pxSizeHeight / 2 -> {
                                        val nextPageIndex = pagerState.currentPage + 1
                                        if (nextPageIndex < shortsListState.value.size) {
                                            dragOffset.animateTo(0f)
                                            pagerState.animateScrollToPage(nextPageIndex)
                                        } else {
                                            dragOffset.animateTo(0f)
                                        }
                                    }

                                    // The same rule applies downward: a drag past half the height
                                    // moves back one page, and page 0 only resets.
                                    dragOffset.value > pxSizeHeight / 2 -> {
                                        val prevPageIndex = pagerState.currentPage - 1
                                        if (prevPageIndex >= 0) {
                                            dragOffset.animateTo(0f)
                                            pagerState.animateScrollToPage(prevPageIndex)
                                        } else {
                                            dragOffset.animateTo(0f)
                                        }
                                    }

                                    else -> {
                                        // Skips starting an animation when the gesture ended
                                        // without any net movement.
                                        if (dragOffset.value != 0f) {
                                            dragOffset.animateTo(0f)
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
        ) { pageIndex ->
            val playerItem = shortsListState.value[pageIndex]
            // Repeats the lookup in getManagedPlayer, so each index keeps the player already
            // assigned to it in the pool.
            val player = playerPool.usedPlayers[pageIndex] ?: playerPool.acquirePlayer(pageIndex)
            // Is false for every page when selectedId is null; otherwise true for each page whose
            // item carries that id.
            val isSelectedPlayer =
                playerDataParams.selectedId?.let { selectedId ->
                    playerItem.mediaAnalyticId == selectedId
                } ?: false
            TabletPlayerItem(
                playerItem,
                pxSizeWidth,
                pxSizeHeight,
                onMediaAction,
                pageIndex,
                player,
                playerSize,
                getManagedPlayer,
                playerUXParameters,
                isSelectedPlayer,
            )
        }

        // Composed after the pager inside the same provider, so it draws above the pages and reads
        // the same LocalCurrentPageParams instance.
        TabletPlayerItemsUi(
            extendedStateController = extendedStateController,
            extendedStateContent = extendedStateContent,
            playerInfoContent = playerInfoContent,
            params = playerDataParams.internalFeatureParams,
            isKeepControlsOnPause = playerUXParameters.isKeepControlsOnPause
        )

        // snapshotFlow emits the starting page too, so the first page also shows controls and
        // starts its progress command.
        LaunchedEffect(key1 = pagerState) {
            snapshotFlow { pagerState.currentPage }
                .distinctUntilChanged()
                .collect { pageIndex ->
                    if (playerUXParameters.isKeepControlsOnPause) {
                        visibilityController.shouldShowControls.value = true
                    } else {
                        visibilityController.shouldShowControlsNow.value = true
                        visibilityController.preserveVisibility.value = true
                        visibilityController.launchHideController()
                        delay(60)
                        visibilityController.preserveVisibility.value = false
                    }
                    extendedStateController.invoke(
                        MobileUIControllerCommands.StartProgressDelayed(
                            pageIndex = pageIndex,
                            params = playerUXParameters
                        )
                    )
                }
        }

        // Runs again whenever the selected id, the list or the screen state changes. It jumps
        // without animation to the matching page, only in Content state, and leaves the pager
        // alone when nothing matches.
        LaunchedEffect(
            pagerState,
            playerDataParams.selectedId,
            shortsListState.value,
            playerDataParams.state
        ) {
            if (playerDataParams.state == BaseScreenUiState.Content) {
                val selectedIndex = shortsListState.value.indexOfFirst { item ->
                    val selectedId = playerDataParams.selectedId
                    selectedId != null && item.mediaAnalyticId == selectedId
                }
                if (selectedIndex != -1 && pagerState.currentPage != selectedIndex) {
                    pagerState.scrollToPage(selectedIndex)
                }
            }
        }

        // Kept outside the effect so the last handled page survives the effect's restarts.
        val lastHandledSettledPage = remember { mutableStateOf(-1) }
        LaunchedEffect(
            pagerState,
            playerDataParams.selectedId,
            shortsListState.value,
            playerDataParams.state
        ) {
            if (playerDataParams.state == BaseScreenUiState.Content) {
                // snapshotFlow emits the current settled page right away. A page that was already
                // handled before a restart of this effect is skipped.
                snapshotFlow { pagerState.settledPage }
                    .distinctUntilChanged()
                    .collect { position ->
                        if (position == lastHandledSettledPage.value) return@collect
                        lastHandledSettledPage.value = position
                        // With a single item, position 0 hits the first branch, so only Prev is
                        // sent. With an empty list, size - 1 is -1 and matches no position.
                        if (position == 0) {
                            onMediaAction(MediaAction.Prev)
                        } else if (position == shortsListState.value.size - 1) {
                            onMediaAction(MediaAction.Next)
                        }
                    }
            }
        }
    }
}

/**
 * Reads the current page's params from LocalCurrentPageParams and fades between successive values.
 * It draws nothing while the value is null.
 */
@Composable
private fun TabletPlayerItemsUi(
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (StbPlayerControlPanelParams, StbPlayerScrubberLiveTimeParams?) -> Unit,
    playerInfoContent: @Composable (StbPlayerItemsDescriptionParams) -> Unit,
    params: TvShowPlayerParams?,
    isKeepControlsOnPause: Boolean,
) {
    // Reading .value here subscribes this composable, so a change of page params recomposes it and
    // starts the fade.
    val currentPageParams = LocalCurrentPageParams.current.params.value
    AnimatedContent(
        targetState = currentPageParams,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "",
    ) { itemsParams ->
        if (itemsParams != null && currentPageParams != null) {
            // Children are stacked in order: description, then seek hint, then the external
            // controls component on top.
            Box(modifier = Modifier.fillMaxSize()) {
                MobilePlayerItemsDescription(
                    itemsParams.handler,
                    extendedStateController,
                    true,
                    params,
                    playerInfoContent,
                    isKeepControlsOnPause
                )
                MobilePlayerComponentSeekHint()
                MobilePlayerExternalComponentNew(
                    extendedStateController,
                    extendedStateContent,
                    itemsParams.handler,
                    params
                )
            }
        }
    }
}
