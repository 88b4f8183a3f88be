package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

/**
 * The details screens' pager: one page per item of itemsSource, with item standing in for a slot
 * not loaded yet, each page drawn by itemCard with its index. The fake focus engine holds the
 * selection: Left and Right move through the page's focus items and, past the first or the last
 * one, to the neighbouring page; Down reaches onBackKeyHandled unless the item is locked, as every
 * other key does. Pages load as they come into view; the grid takes focus through
 * button1FocusRequester when it appears.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : BaseNameEntity> StbBaseDetailsGrid(
    selectedIndex: Int,
    button1FocusRequester: FocusRequester,
    item: T,
    itemsSource: PagingSource<*>,
    fakeFocusEngine: StbFakeFocusEngine,
    onBackKeyHandled: (KeyEvent) -> Boolean,
    itemCard: @Composable (T, Int) -> Unit,
) {
    val source = itemsSource as PagingSource<BaseNameEntity>
    val items = remember { mutableStateOf<List<BaseNameEntity?>>(source.getDataList()) }
    val pagerState = rememberPagerState(initialPage = selectedIndex) { items.value.size }
    val updaterMap = remember { MutableScatterMap<Int, MutableIntState>() }
    val updater = LocalUiUpdater.current
    val isScrollingActive = remember { derivedStateOf { pagerState.isScrollInProgress } }

    LaunchedEffect(source) { StbBaseDetailsGridCollectLinkList(source, fakeFocusEngine, items) }
    LaunchedEffect(pagerState) { collectFakeFocusPagerState(fakeFocusEngine, pagerState) }
    LaunchedEffect(Unit) { stbBaseDetailsGridStubEvent(item, updater, updaterMap) }
    LaunchedEffect(pagerState.currentPage, isScrollingActive.value) {
        stbBaseDetailsGridLoadVisiblePages(pagerState, source, isScrollingActive)
    }
    LaunchedEffect(Unit) {
        awaitFrame()
        button1FocusRequester.saveRequest()
    }

    val onKeyEvent: (KeyEvent) -> Boolean = remember(fakeFocusEngine, onBackKeyHandled) {
        { keyEvent ->
            val state = fakeFocusEngine.fakeFocusDetailsScreenState.value
            val focusItems = state.focusItems
            val isDown = keyEvent.type == KeyEventType.KeyDown
            when (keyEvent.key) {
                // Left and Right are always consumed, so focus never leaves the pager by default
                // traversal.
                Key.DirectionLeft -> {
                    if (isDown && !pagerState.isScrollInProgress) {
                        if (focusItems != null && state.currentFocusItem != focusItems[0]) {
                            fakeFocusEngine.updateInternalSelectedState(focusItems[focusItems.indexOf(state.currentFocusItem) - 1] as Int)
                        } else if (!state.isFirst) {
                            fakeFocusEngine.scrollTo(state.currentSelectedGridIndex - 1, true)
                        }
                    }
                    true
                }
                Key.DirectionRight -> {
                    if (isDown && !pagerState.isScrollInProgress) {
                        if (focusItems != null && state.currentFocusItem != focusItems.last()) {
                            fakeFocusEngine.updateInternalSelectedState(focusItems[focusItems.indexOf(state.currentFocusItem) + 1] as Int)
                        } else if (!state.isLast) {
                            fakeFocusEngine.scrollTo(state.currentSelectedGridIndex + 1, true)
                        }
                    }
                    true
                }
                // A locked item swallows Down, so focus cannot leave it.
                Key.DirectionDown -> {
                    if (isDown && !fakeFocusEngine.isItemLocked.value) onBackKeyHandled(keyEvent)
                    true
                }
                else -> if (isDown) onBackKeyHandled(keyEvent) else true
            }
        }
    }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(button1FocusRequester)
            .onKeyEvent(onKeyEvent)
            .focusable(),
        userScrollEnabled = false,
    ) { page ->
        StbBaseDetailsGridPageContent(page, item, updaterMap, items) { entity, pageIndex ->
            itemCard(entity as T, pageIndex)
        }
    }
}
