/*
 * Builds the set-top-box details screen for a selected movie or TV show: a horizontal grid of
 * paging-source items, with an expanded description panel drawn over its lower part. One
 * remembered MutableState of StbDetailsContentUiState is shared by the grid, the description panel
 * (both update it through stateHandler) and the key handler (which writes it directly). Each
 * change of that state moves focus: Mid focuses the description, any other state focuses the grid.
 * Each new selectedSub logs a page view, resets the state to Top and then rebuilds the
 * more-like-this list.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import android.content.Context
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.formMoreLikeThis
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import kotlinx.coroutines.delay
import kotlin.reflect.KFunction
import com.tordanor.android.base_core.paging.dataList

@Composable
fun StbVodDetailsScreenContent(
    source: PagingSource<BaseNameEntity>,
    selectedSub: BaseNameEntity?,
    onActionFunc: KFunction<Unit>,
    currentType: SourceDataType,
    oldSelectedItem: BaseNameEntity?,
    gridCardButtons: @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit,
    onSelectAction: (BaseNameEntity) -> Unit,
    onExternalKeyEvents: (KeyEvent) -> Unit,
) {
    val firstFocusRequester = remember { FocusRequester() }

    // Starts at Top, so the focus effect below gives the first grid item focus on first
    // composition.
    val contentUiState: MutableState<StbDetailsContentUiState> = remember { mutableStateOf(StbDetailsContentUiState.Top) }
    // Built once from the source's data (an empty list when dataList is null). After that it
    // changes only in the selectedSub effect, so paging updates alone don't refresh it.
    val moreLikeThisItems: MutableState<ListDto<BaseNameEntity>> =
        remember { mutableStateOf(formMoreLikeThis(source.dataList ?: listOf(), oldSelectedItem, selectedSub)) }

    val horizontalFocusRequester = remember { FocusRequester() }
    val expandedContentFocusRequester = remember { FocusRequester() }
    val expandedContentDescriptionFocusRequester = remember { FocusRequester() }

    val context: Context = LocalContext.current
    // Keyed on every captured value, so the lambda always acts on the current selection, type and
    // function instead of stale ones.
    val actionHandler: () -> Unit = remember(selectedSub, context, currentType, onActionFunc) {
        { handleDetailsAction(selectedSub, context, currentType, onActionFunc) }
    }
    // Needs no keys because contentUiState is itself remembered and keeps the same instance across
    // recompositions.
    val stateHandler: (StbDetailsContentUiState) -> Unit = remember {
        { newState: StbDetailsContentUiState -> contentUiState.value = newState }
    }
    // Runs on first composition and again whenever selectedSub changes. A newer change cancels the
    // running coroutine, even during the delay. So if the selection changes twice within 100 ms,
    // only the later selection rebuilds the list.
    LaunchedEffect(selectedSub) {
        // Only TvShow and Movie send a page view. Null or any other entity skips analytics, as
        // does a null analyticsEngine through the safe call.
        when (selectedSub) {
            is TvShow -> AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    AnalyticsScreenType.TVSHOWVIEW,
                    0,
                    "",
                    0,
                    "TvSHOW",
                    selectedSub.name,
                    "",
                    currentType.getTypeHeader(context, true),
                    "",
                    "",
                    "",
                    selectedSub.stars ?: "",
                    selectedSub.directors ?: "",
                ),
            )
            is Movie -> AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PageView(
                    AnalyticsScreenType.MOVIEVIEW,
                    0,
                    "",
                    0,
                    "VOD",
                    selectedSub.name,
                    "",
                    currentType.getTypeHeader(context, true),
                    "",
                    "",
                    "",
                    selectedSub.stars ?: "",
                    selectedSub.directors ?: "",
                ),
            )
            else -> {}
        }

        // Resetting to Top also fires the focus effect below, which sends focus back to the first
        // grid item.
        if (contentUiState.value != StbDetailsContentUiState.Top) contentUiState.value = StbDetailsContentUiState.Top
        delay(100L)
        moreLikeThisItems.value = formMoreLikeThis(source.dataList ?: listOf(), oldSelectedItem, selectedSub)
    }
    // Keyed on the state value, so it runs once per distinct state: Mid focuses the description,
    // and Top or any other state focuses the grid.
    LaunchedEffect(contentUiState.value) {
        if (contentUiState.value == StbDetailsContentUiState.Mid) {
            expandedContentDescriptionFocusRequester.requestFocus()
        } else {
            firstFocusRequester.requestFocus()
        }
    }
    // Holds the same MutableState instance, so it reads and writes the live state. It is recreated
    // only when the external callback changes.
    val keyHandler = remember(onExternalKeyEvents) { StbVodDetailsKeyHandler(onExternalKeyEvents, contentUiState) }
    // onKeyEvent on the focus group receives key events that bubble up unconsumed from any focused
    // child.
    Box(
        modifier = Modifier
            .focusGroup()
            .onKeyEvent(keyHandler),
        contentAlignment = Alignment.TopStart,
    ) {
        val expandedGridModifier = remember { Modifier.align(Alignment.BottomCenter) }
        // The grid gets a reader lambda instead of the value, so it reads the current state when
        // it needs it.
        val contentUiStateProvider: () -> StbDetailsContentUiState = remember { { contentUiState.value } }

        StbVodDetailsScreenHorizontalGrid(
            selectedSub?.id,
            source,
            stateHandler,
            gridCardButtons,
            firstFocusRequester,
            onSelectAction,
            currentType,
            contentUiStateProvider,
        )
        // Declared after the grid, so it is drawn above it within the Box. It also gets the state
        // value directly and recomposes on every change.
        StbVodDetailsExpandedDescription(
            contentUiState.value,
            stateHandler,
            expandedGridModifier,
            horizontalFocusRequester,
            expandedContentFocusRequester,
            actionHandler,
            moreLikeThisItems.value,
            onActionFunc,
            selectedSub?.id,
            selectedSub,
            expandedContentDescriptionFocusRequester,
        )
    }
}
