/*
 * Builds the set-top-box TV channel list screen: a paged grid of channels, an optional page
 * indicator, a loading shimmer and a quick channel select overlay, stacked in one Box. The
 * starting item index is worked out once from the selected channel, or else the first loaded
 * channel, and seeds both the grid scroll state and the list screen state. The shimmer controller,
 * indicator controller, grid state and list screen state are remembered here and shared by the
 * parent modifier, the launched effect and the child composables, so all of them act on the same
 * instances. Key events on the Box also go through the quick channel select key handler.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.pageSize
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.StbQCSComponentKeyHandler
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.StbTvPageIndicatorComponent
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.rememberPageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.StbTvListShimmer
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.rememberShimmerController

import kotlin.reflect.KFunction1

@Composable
fun StbTvListScreenContent(
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigation: NavigationItems,
    pageIndex: Int,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    uiState: TvListUiState.Content,
) {
    val shimmerController = rememberShimmerController()
    val sourceChannelsFile = uiState.pagingSourceChannels
    val itemType = uiState.state.type

    val pageIndicatorController = rememberPageIndicatorController(pageIndex, sourceChannelsFile)
    val parentFocusElement = remember { FocusRequester() }
    // Remembered without a key, so this is the list as it stood at first composition, and later
    // loaded pages do not change the starting item.
    val dataList = remember { sourceChannelsFile.dataList }
    // Falls back to the first loaded channel's id, and to 0 when nothing is loaded yet.
    val first = remember {
        val selectedChannel = uiState.selectedChannel
        if (selectedChannel != null) {
            selectedChannel.id
        } else {
            dataList.firstOrNull()?.id ?: 0
        }
    }

    // indexOfFirst returns -1 when the id is not among the loaded items, for example 0 on an empty
    // list, and coerceAtLeast turns that into index 0.
    val selectedId = remember {
        dataList.indexOfFirst { it.id == first }.coerceAtLeast(0)
    }

    // The same index goes to the grid state and the list screen state, so the first visible item
    // and the tracked item start out the same.
    val verticalGridState: LazyGridState = rememberLazyGridState(selectedId)
    val listScreenState = rememberedListScreenState(selectedId)
    val focusManager = LocalFocusManager.current

    // Returns focus to the last focused grid item, or moves it left when there is none
    val platformCommonEvents: () -> Unit = remember {
        {
            // focusHelper is null until the list screen state has recorded a focused item, which
            // is when focus is sent left instead.
            val lastFocused = listScreenState.listScreenState.value.focusHelper?.focusRequester
            if (lastFocused != null) {
                lastFocused.requestFocus()
            } else {
                focusManager.moveFocus(FocusDirection.Left)
            }
        }
    }

    // Remembered with no key, so it keeps calling the first action function: a channel found by
    // its number plays in its category.
    val rememberActionsHandler = remember {
        { item: CategoryChannelDto? -> if (item != null) onActionFunc.invoke(formTvPlayAction(item.channelItem, currentNavigation, item.category)) }
    }

    val qcsController = LocalQcsController.current
    // The key handler is rebuilt only when the composition local supplies a different controller.
    val onQcsKeyEvent = remember(qcsController) { StbQCSComponentKeyHandler(qcsController) }

    val parentModifier = Modifier
        .onKeyEvent(onQcsKeyEvent)
        .fillMaxSize()
        .stbTvListParentModifier(
            listState = verticalGridState,
            shimmerController = shimmerController,
            indicatorController = pageIndicatorController,
            columnsCount = sourceChannelsFile.pageSize, // rows counted in pages, as the indicator shows them
            screenStateListener = listScreenState,
            pageIndicatorRequester = parentFocusElement,
        )

    // A page picked on the indicator shows the shimmer until it is loaded, then scrolls to it.
    LaunchedEffect(pageIndicatorController) {
        // Restarted only if the indicator controller instance changes, and it is given the same
        // page size that the parent modifier uses to count rows.
        collectIndicatorState(shimmerController, pageIndicatorController, parentFocusElement,
            sourceChannelsFile.pageSize, listScreenState, verticalGridState)
    }

    Box(
        modifier = parentModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // When the config turns the indicator off, the parent modifier and the effect still get
        // the same focus requester.
        if (AppConfigProvider.config.isShowPageIndicator) {
            StbTvPageIndicatorComponent(
                indicatorController = pageIndicatorController,
                leftDirectionAction = platformCommonEvents,
                modifier = Modifier.align(Alignment.CenterEnd),
                onExternalKeyEvents = onExternalKeyEvents,
                pageIndicatorRequester = parentFocusElement,
            )
        }

        // Receives selectedId as well, so the grid and its scroll state start on the same item.
        StbTvListVerticalGrid(
            uiState.pagingSourceChannels,
            selectedId,
            onActionFunc,
            itemType,
            itemType.getTypeHeader(true),
            currentNavigation,
            verticalGridState,
            listScreenState,
            shimmerController,
            onExternalKeyEvents,
        )

        // Placed after the grid so it draws above it, centred in the Box.
        StbTvListShimmer(
            modifier = Modifier.align(Alignment.Center),
            shimmerController = shimmerController,
        )

        // Composed last so it draws on top, and gets the focus-restoring lambda and the play
        // handler that acts on a found channel.
        StbQCSScreen(
            platformCommonEvents,
            rememberActionsHandler,
            currentNavigation.identifier,
        )
    }
}
