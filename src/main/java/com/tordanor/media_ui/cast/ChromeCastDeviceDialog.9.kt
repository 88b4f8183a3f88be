package com.tordanor.media_ui.cast

import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BasicPagingHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ScrollListenerPagingHelper
import com.tordanor.android.base_ui.rememberStbGridFocusController
import com.tordanor.android.base_ui.utils.StbPlayerDefault
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiAction
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupAdditionalButtons
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupExtendedContent
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupInfoContent
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupPlaylistContent
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import kotlin.reflect.KFunction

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

@Composable
fun StbCatchupPlayerScreen(
    onAction: (CatchupPlayerUiAction) -> Unit,
    uiModel: CatchupPlayerUiState.Content,
    mediaObjectStateFlow: KFunction<*>,
) {
    val caller = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // This holds the latest uiModel. The remembered lambdas below are created once and read it
        // at call time, so they never show the first model captured.
        val uiModelState = remember { mutableStateOf(uiModel) }

        // Keyed on uiModel, so the holder is refreshed whenever a new model arrives.
        LaunchedEffect(key1 = uiModel) {
            uiModelState.value = uiModel
        }

        val stbOnProgramClick = remember {
            { program: Any -> onAction(CatchupPlayerUiAction.OnProgramClick(program)) }
        }

        val playlistContent: @Composable () -> Unit = {
            StbCatchupPlaylistContent(uiModelState.value, stbOnProgramClick)
        }

        val playerExtendedStateController = rememberStbPLayerExtendedStateController()

        val mediaChannelContent = remember {
            @Composable { modifier: Modifier, isVisible: Boolean ->
                StbCatchupExtendedContent(caller, uiModelState.value, modifier, isVisible)
            }
        }

        val tvButtonFocusRequester: FocusRequester = remember { FocusRequester() }

        val additionalButtonsContent = remember {
            @Composable { modifier: Modifier ->
                StbCatchupAdditionalButtons(tvButtonFocusRequester, onAction, uiModelState.value, modifier)
            }
        }

        val playbackInfoContent = remember {
            @Composable { modifier: Modifier, isVisible: Boolean ->
                StbCatchupInfoContent(caller, uiModelState.value, modifier, isVisible)
            }
        }

        val microAction = remember {
            { action: Any -> onAction(CatchupPlayerUiAction.OnMediaAction(action, uiModelState.value)) }
        }

        val onCloseFocusRequest: FocusRequester = remember { FocusRequester() }
        // The extended panel is closed before focus moves to the additional buttons' requester.
        val focusCloseCallback = remember {
            { _: Any? ->
                playerExtendedStateController.close()
                tvButtonFocusRequester.requestFocus()
            }
        }
        StbPlayerDefault(
            additionalButtonsContent,
            playbackInfoContent,
            playlistContent,
            mediaChannelContent,
            playerExtendedStateController,
            mediaObjectStateFlow,
            microAction,
            onCloseFocusRequest,
            focusCloseCallback,
        )
    }
}
