/*
 * Shows the movie night item's expanded panel, which slides up from the bottom while the screen's
 * content state is anything but Top and is laid out by StbMovieNightPreviewExpandedLayout. A local
 * expanded state picks what the panel shows: Common shows the info, Description adds a fading full
 * description drawn outside the panel, and Rows hides both and moves focus to the rows. Every
 * state change passed to children goes through one guarded callback, and a new item always brings
 * the panel back to Common. D-pad left on the panel opens the nav bar.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

@Composable
fun StbMovieNightExpandedDescriptionContent(
    textFocusRequester: FocusRequester,
    onChangeContentState: (StbDetailsContentUiState) -> Unit,
    modifier: Modifier,
    contentUiState: StbDetailsContentUiState,
    moreLikeThisData: ListDto<BaseNameEntity>,
    onActionFunc: KFunction1<Action, Unit>,
    item: MovieNightItem?,
    descriptionParentFocusRequester: FocusRequester
) {
    val state: StbMovieNightExpandedState = StbMovieNightExpandedState.Common
    // The holder has no key, so its value outlives recompositions and changes of item; only the
    // callback below and the LaunchedEffect write it here.
    val expandedState = remember { mutableStateOf(state) }
    // Keyed on moreLikeThisData so the guard checks the current list: a request for Rows is
    // dropped while the list is empty, and every other state is accepted.
    val onExpandedStateChange: (StbMovieNightExpandedState) -> Unit = remember(moreLikeThisData) {
        { newState ->
            if (newState != StbMovieNightExpandedState.Rows || moreLikeThisData.data.isNotEmpty()) {
                expandedState.value = newState
            }
        }
    }
    // This also runs on first composition, and again whenever item changes, so each item opens
    // collapsed.
    LaunchedEffect(item) {
        expandedState.value = StbMovieNightExpandedState.Common
    }
    val rowsFocusRequester = remember { FocusRequester() }
    val isInfoVisible: Boolean
    val isFullDescriptionVisible: Boolean
    // Common gives info only, Rows gives neither, and Description falls to else and gives both.
    when (expandedState.value) {
        StbMovieNightExpandedState.Rows -> {
            // Focus is requested during composition; the catch keeps composition going when the
            // rows' requester cannot take focus yet.
            try {
                rowsFocusRequester.requestFocus()
            } catch (e: Exception) {
                Unit
            }
            isInfoVisible = false
            isFullDescriptionVisible = false
        }
        // state is Common here, so this branch matches Common by equality.
        state -> {
            isInfoVisible = true
            isFullDescriptionVisible = false
        }
        else -> {
            isInfoVisible = true
            isFullDescriptionVisible = true
        }
    }
    val navBarController = LocalNavBarController.current
    val contentModifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.92f)
        .focusRequester(descriptionParentFocusRequester)
        .onKeyEvent { keyEvent ->
            // Left hands focus to the nav bar, which comes back to this panel
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft) {
                navBarController.updateNavBarState(true, descriptionParentFocusRequester, false)
                // Returning true consumes the key; every other key returns false and goes on to
                // other handlers.
                true
            } else {
                false
            }
        }
        .then(modifier)
    // The slide offset is the panel's full height, so it enters from and leaves below the bottom
    // edge over 250 ms.
    AnimatedVisibility(
        visible = contentUiState != StbDetailsContentUiState.Top,
        modifier = contentModifier,
        enter = slideInVertically(tween(250)) { it },
        exit = slideOutVertically(tween(250)) { it }
    ) {
        // The layout receives the holder itself as well as the guarded callback.
        StbMovieNightPreviewExpandedLayout(
            isInfoVisible,
            isFullDescriptionVisible,
            moreLikeThisData,
            onExpandedStateChange,
            textFocusRequester,
            onActionFunc,
            contentUiState,
            onChangeContentState,
            item,
            expandedState
        )
    }
    // A sibling of the panel, so it takes neither contentModifier's size nor its left-key handler.
    AnimatedVisibility(
        visible = isFullDescriptionVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // It gets the guarded callback, so leaving Description goes through the same Rows check.
        StbMovieNightFullDescription(item, onExpandedStateChange, textFocusRequester)
    }
}
