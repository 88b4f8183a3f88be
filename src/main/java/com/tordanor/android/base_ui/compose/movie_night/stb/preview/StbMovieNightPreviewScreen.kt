/*
 * Shows a grid of movie night rows with an expandable description panel, and moves focus between
 * them through one shared content state. The grid and the panel both change that state through a
 * single callback, which does nothing while no item is selected. A state of Mid sends focus to the
 * panel's action area, and any other state sends it back to the grid. When the item changes, the
 * state returns to Top and, after a short delay, the more-like-this data is rebuilt from the
 * source.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState

import kotlinx.coroutines.delay

import kotlin.reflect.KFunction1

@Composable
fun StbMovieNightPreviewScreen(
    source: PagingSource<MovieNightItem>,
    item: MovieNightItem?,
    onActionFunc: KFunction1<Action, Unit>,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    openFrom: String,
) {
    val viewFocusRequester = remember {
        FocusRequester()
    }
    val contentUiState = remember {
        mutableStateOf<StbDetailsContentUiState>(StbDetailsContentUiState.Top)
    }
    val moreLikeThisState = remember {
        // Built once, from the source's data list at first composition; after that, only the
        // item-keyed effect below replaces it.
        mutableStateOf(formMoreLikeThis(source.getDataList(), null, item))
    }
    val descriptionFocusRequester = remember {
        FocusRequester()
    }
    val midActionFocusRequester = remember {
        FocusRequester()
    }

    // Reads the current item, so the lambda the grid keeps still sees an item selected later.
    val currentItem = rememberUpdatedState(item)
    // Both the grid and the description panel call this. With no current item, every requested
    // state change is dropped.
    val stbVodRowActionPreviewContent = remember {
        { newState: StbDetailsContentUiState ->
            if (currentItem.value != null) {
                contentUiState.value = newState
            }
        }
    }

    // A new item cancels this coroutine and starts a fresh one, so a pending delay for the old
    // item never builds its list.
    LaunchedEffect(key1 = item) {
        if (contentUiState.value != StbDetailsContentUiState.Top) {
            contentUiState.value = StbDetailsContentUiState.Top
        }
        delay(100)
        moreLikeThisState.value = formMoreLikeThis(source.getDataList(), null, item)
    }

    // Runs again on each state change, so focus always follows the latest state.
    LaunchedEffect(key1 = contentUiState.value) {
        val contentState = contentUiState.value
        if (contentState == StbDetailsContentUiState.Mid) {
            midActionFocusRequester.requestFocus()
        } else {
            viewFocusRequester.requestFocus()
        }
    }

    // Kept across recompositions, but it reads the state through the MutableState, so the Back
    // check always sees the current value.
    val onPreviewKeyUpListener = remember {
        { event: KeyEvent ->
            // Back from the description returns to the top grid before passing keys outside
            if (event.type == KeyEventType.KeyUp &&
                event.key == Key.Back &&
                contentUiState.value != StbDetailsContentUiState.Top
            ) {
                contentUiState.value = StbDetailsContentUiState.Top
                true
            } else {
                onExternalKeyEvents(event)
            }
        }
    }

    Box(
        modifier = Modifier
            .focusGroup()
            .onKeyEvent(onPreviewKeyUpListener),
        contentAlignment = Alignment.TopStart,
    ) {
        // Alignment only exists inside the Box scope, so the modifier is built here and kept as
        // one instance.
        val descriptionContentModifier = remember {
            Modifier.align(Alignment.BottomCenter)
        }
        // Null when no item is selected.
        val rowId = item?.id
        // Unlike the shared callback, this switches to Mid even when no item is selected.
        val emptyRowVisibleFunc = remember {
            { contentUiState.value = StbDetailsContentUiState.Mid }
        }
        val selectItemFunc = remember {
            { action: Action -> onActionFunc(action) }
        }

        StbMovieNightScreenHorizontalGrid(
            rowId = rowId,
            source = source,
            onRowClick = stbVodRowActionPreviewContent,
            selectRequester = viewFocusRequester,
            onRowSelect = selectItemFunc,
            onEmptyRowVisible = emptyRowVisibleFunc,
            openFrom = openFrom
        )

        StbMovieNightExpandedDescriptionContent(
            textFocusRequester = descriptionFocusRequester,
            onChangeContentState = stbVodRowActionPreviewContent,
            modifier = descriptionContentModifier,
            contentUiState = contentUiState.value,
            moreLikeThisData = moreLikeThisState.value,
            onActionFunc = onActionFunc,
            item = item,
            descriptionParentFocusRequester = midActionFocusRequester
        )
    }
}
