/*
 * Shows a full-screen vertical pager of player pages over a list of media items, with its own drag
 * handling that scrolls the pager and reports page changes as NEXT or PREV media actions. The
 * items are copied into remembered state and replaced when the source list changes. The first page
 * and later scroll positions follow the selected id, matched against each item's analytic id.
 * After composition, one effect scrolls to the selected page and another asks to play the item on
 * the current page, or stops when that page is out of range. The player pool is released when the
 * pager leaves composition.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.MediaAction
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.compose.mobile.object_style.mobile.PlayerMobilePage
import kotlinx.coroutines.launch

/**
 * Full-screen vertical pager of player pages, one page per media item of [playerDataParams].
 */
@Composable
fun MobilePlayerItemsPager(
    modifier: Modifier,
    extendedStateContent: @Composable (TordanorMediaObject, StbPLayerExtendedStateController) -> Unit,
    playerInfoContent: @Composable (TordanorMediaObject) -> Unit,
    extendedStateController: StbPLayerExtendedStateController,
    onMediaAction: (MediaAction) -> Unit,
    playerUXParameters: PlayerUXParameters,
    playerDataParams: PlayerDataParams,
    playerPool: ExoPlayerPool,
) {
    // Drag callbacks are not suspending, so pager scrolls and animation steps are launched in this
    // scope.
    val coroutineScope = rememberCoroutineScope()
    val animatable = remember { Animatable(0f) }

    // Screen size in dp; the pixel values below clamp each scroll step and the edge offset, and
    // give every page its size.
    val screenDp = LocalConfiguration.current.run {
        DpSize(width = this.screenWidthDp.dp, height = this.screenHeightDp.dp)
    }
    val screenHeightPx = getAppDimens().run {
        screenDp.height.getPxByDpDensity()
    }
    val screenWidthPx = getAppDimens().run {
        screenDp.width.getPxByDpDensity()
    }
    // Holding the list in state lets page content and page count read the newest list; a null list
    // gives an empty pager.
    val items: MutableState<List<TordanorMediaObject>> = remember {
        mutableStateOf(playerDataParams.items ?: emptyList())
    }
    // Remembered once, but it reads items.value on every call, so the pager count follows list
    // replacements.
    val pagerCount: () -> Int = remember {
        { items.value.size }
    }

    // The Unit key means this disposes only when the pager leaves composition, releasing the pool
    // as a whole.
    DisposableEffect(key1 = Unit) {
        onDispose {
            playerPool.releasePlayer()
        }
    }

    // Starts true and is cleared by the effect below right after composition; while it is true,
    // drags neither scroll nor send actions.
    val blockSwipe: MutableState<Boolean> = remember { mutableStateOf(true) }

    LaunchedEffect(key1 = blockSwipe.value) {
        if (blockSwipe.value) {
            blockSwipe.value = false
        }
    }

    // Setting the block first re-keys the effect above, which clears it, and also restarts the
    // first pointerInput; toList stores a separate list copy.
    LaunchedEffect(key1 = playerDataParams.items) {
        blockSwipe.value = true

        val mediaItems = playerDataParams.items?.toList() ?: emptyList()
        items.value = mediaItems
    }

    val selectedId: Int? = playerDataParams.selectedId

    // Initial page: index of the selected item, or the first page when it is absent
    val currentItemUI: Int = remember {
        // With ids [3, 7, 9] and selectedId 7 this gives 1; a null or unmatched id gives -1 and so
        // page 0. It is remembered once, so later selections are applied by the scroll effect
        // further down.
        val selectedIndex = items.value.indexOfFirst {
            val itemAnalyticId = it.getMediaAnalyticId()
            selectedId != null && itemAnalyticId == selectedId
        }
        if (selectedIndex == -1) 0 else selectedIndex
    }

    // Given to each page so it can release the player of its own item.
    val release: (TordanorMediaObject) -> Unit = remember {
        { mediaItem -> playerPool.releasePlayer(mediaItem) }
    }

    val pagerState = rememberPagerState(
        initialPage = currentItemUI,
        pageCount = pagerCount,
    )

    VerticalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize()
            .background(getAppColors().background.constantPlayer, RectangleShape)
            .pointerInput(key1 = blockSwipe.value) {
                // The page at drag start is compared with the page at drag end to decide NEXT or
                // PREV.
                var dragStartPage = pagerState.currentPage
                detectVerticalDragGestures(
                    onDragStart = { dragStartPage = pagerState.currentPage },
                    onDragEnd = {
                        if (!blockSwipe.value) {
                            // Only an offset past half a page counts, as it changes the current
                            // page. Moving forward sends NEXT, moving back sends PREV, and a
                            // shorter drag sends nothing.
                            if (pagerState.currentPage > dragStartPage) {
                                onMediaAction(MediaAction.CONTROLLER_ACTION_NEXT)
                            } else if (pagerState.currentPage < dragStartPage) {
                                onMediaAction(MediaAction.CONTROLLER_ACTION_PREV)
                            }
                        }
                    },
                ) { change, dragAmount ->
                    change.consume()
                    // A negative dragAmount (finger moving up) goes forward, but only below the
                    // last index; a positive one goes back, but only above page 0.
                    if (!blockSwipe.value) {
                        coroutineScope.launch {
                            val canScroll = if (dragAmount < 0) {
                                pagerState.currentPage < items.value.lastIndex
                            } else {
                                pagerState.currentPage > 0
                            }
                            if (canScroll) {
                                // The sign is flipped so the content follows the finger, and each
                                // step is capped at one screen height; dragAmount -40 on page 2 of
                                // 5 gives scrollBy(40).
                                pagerState.scrollBy(-dragAmount.coerceIn(-screenHeightPx, screenHeightPx))
                            }
                        }
                    }
                }
            }
            .pointerInput(key1 = Unit) {
                // Runs beside the first detector with a fixed key, so it is not restarted when the
                // block changes.
                detectVerticalDragGestures(
                    onDragEnd = {
                        coroutineScope.launch {
                            // On release, the edge offset eases back to zero.
                            animatable.animateTo(0f)
                        }
                    },
                ) { _, dragAmount ->
                    val isEdgePage = (pagerState.currentPage == 0 && dragAmount > 0) ||
                        (pagerState.currentPage == items.value.lastIndex && dragAmount < 0)
                    // True when pulling down on the first page or up on the last; the offset
                    // accumulates, e.g. 100 plus 30 gives 130, clamped to plus or minus one screen
                    // height.
                    if (isEdgePage) {
                        coroutineScope.launch {
                            animatable.snapTo(
                                (animatable.value + dragAmount).coerceIn(-screenHeightPx, screenHeightPx),
                            )
                        }
                    }
                }
            },
        beyondViewportPageCount = 0,
    ) { pageNum ->
        val mediaItem: TordanorMediaObject = items.value[pageNum]

        // Each page fills one screen height; with beyondViewportPageCount 0, pages beyond the
        // visible ones are not kept composed.
        PlayerMobilePage(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenDp.height),
            mediaItem = mediaItem,
            pLayerPool = playerPool,
            playerDataParams = playerDataParams,
            playerInfoContent = playerInfoContent,
            pageSize = Size(width = screenWidthPx, height = screenHeightPx),
            extendedStateContent = extendedStateContent,
            extendedStateController = extendedStateController,
            onMediaAction = onMediaAction,
            playerSettings = playerUXParameters,
            release = release,
        )
    }

    // Re-runs when the selection, the list or the player state changes; if no item matches, the
    // pager stays where it is.
    LaunchedEffect(pagerState, selectedId, items.value, playerDataParams.state) {
        val selectedPage = items.value.indexOfFirst {
            playerDataParams.selectedId != null && it.getMediaAnalyticId() == playerDataParams.selectedId
        }

        if (selectedPage >= 0 && pagerState.currentPage != selectedPage) {
            pagerState.scrollToPage(selectedPage)
        }
    }

    LaunchedEffect(pagerState, selectedId, items.value, playerDataParams.state) {
        val currentPage = pagerState.currentPage
        // An empty list has size 0, so page 0 is out of range and STOP is sent instead of
        // indexing.
        if (currentPage < 0 || currentPage >= items.value.size) {
            onMediaAction.invoke(MediaAction.CONTROLLER_ACTION_STOP)
            return@LaunchedEffect
        }

        val curItem = items.value[currentPage]

        // This effect reads currentPage only when its keys change, not on every swipe; it asks to
        // play the current item only when that item is not already the selected one.
        if (curItem.getMediaAnalyticId() != playerDataParams.selectedId) {
            onMediaAction.invoke(MediaAction.CONTROLLER_ACTION_PLAY_IN_SCOPE(curItem))
        }
    }
}
