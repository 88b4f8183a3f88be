/*
 * Draws the movie night preview's expanded layout on a dark box that fills the screen. A fading
 * upper block shows the item's title and text, and description rows sit at the bottom. Both parts
 * get the same FocusRequester and report expanded-state changes through the same onStateChanged
 * callback. The rows read the current state from expandedState. The caller controls the upper
 * block with isVisible and the more-like-this section with isRowsHidden. StbMoveTrailer turns the
 * item's fields into plain strings before passing them on.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.domain.Action

/**
 * As an AnimatedVisibilityScope extension, this can only be called inside the content block of an
 * outer AnimatedVisibility.
 */
@Composable
internal fun AnimatedVisibilityScope.StbMovieNightPreviewExpandedLayout(
    isVisible: Boolean,
    isRowsHidden: Boolean,
    dto: ListDto<BaseNameEntity>,
    onStateChanged: (StbMovieNightExpandedState) -> Unit,
    requesterField: FocusRequester,
    onDetailsClick: KFunction1<Action, Unit>,
    uiState: StbDetailsContentUiState,
    onItemClick: (StbDetailsContentUiState) -> Unit,
    item: MovieNightItem?,
    expandedState: MutableState<StbMovieNightExpandedState>,
) {
    // fillMaxWidth with fillMaxHeight(1f) makes the dark background cover all the available space
    // behind both children.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(1f)
            .background(appColors.background.constantDark),
    ) {
        // Fades in with the default spec and fades out in 100 ms, so hiding the upper block is
        // quick; the rows below stay composed whatever isVisible is.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut(animationSpec = tween(durationMillis = 100)),
        ) {
            // The trailer's expanded-state callback is the same onStateChanged the rows use, so
            // either part can switch the shared state.
            StbMoveTrailer(
                modifier = Modifier,
                item = item,
                requesterState = requesterField,
                onPlayItemListener = onStateChanged,
                onItemClicked = onItemClick,
            )
        }
        // Aligned to the bottom of the box. Reading expandedState.value here makes this layout
        // recompose whenever the state changes. The more-like-this section shows only when
        // isRowsHidden is false.
        StbMovieNightExpandedDescriptionRows(
            modifier = Modifier.align(Alignment.BottomCenter),
            isMoreLikeThisVisible = isRowsHidden.not(),
            state = expandedState.value,
            moreLikeThisData = dto,
            onExpandedStateUpdate = onStateChanged,
            textFocusRequester = requesterField,
            onActionFunc = onDetailsClick,
            contentUiState = uiState,
        )
    }
}

/**
 * The expanded description's upper part: the item's title, labels and its directors, stars and
 * description in a focusable text box (Enter opens the full description, Up returns to the top
 * grid, Down opens the rows).
 */
@Composable
fun StbMoveTrailer(
    modifier: Modifier,
    item: MovieNightItem?,
    requesterState: FocusRequester,
    onPlayItemListener: (StbMovieNightExpandedState) -> Unit,
    onItemClicked: (StbDetailsContentUiState) -> Unit,
) {
    // A null item gives empty strings everywhere. Cast and director lists are joined with a comma
    // and space, so cast ["A", "B"] becomes "A, B".
    StbMovieNightExpandedDescriptionTextFullWidth(
        stars = item?.cast.orEmpty().joinToString(", "),
        directors = item?.directors.orEmpty().joinToString(", "),
        description = item?.overview.orEmpty(),
        focusRequester = requesterState,
        onChangeContentState = onItemClicked,
        onContentStateUpdate = onPlayItemListener,
        modifier = modifier,
        name = item?.title.orEmpty(),
        labelsRow = formLabelStringForMovieNight(item, LocalContext.current),
    )
}
