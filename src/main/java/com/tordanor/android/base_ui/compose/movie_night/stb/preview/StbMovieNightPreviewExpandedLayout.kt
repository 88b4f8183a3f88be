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
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import kotlin.reflect.KFunction

@Composable
internal fun AnimatedVisibilityScope.StbMovieNightPreviewExpandedLayout(
    isVisible: Boolean,
    isRowsHidden: Boolean,
    dto: ListDto<BaseNameEntity>,
    onStateChanged: (Any) -> Unit,
    requesterField: FocusRequester,
    onDetailsClick: KFunction<Unit>,
    uiState: StbDetailsContentUiState,
    onItemClick: (Any) -> Unit,
    item: MovieNightItem,
    expandedState: MutableState<Any>,
) {
    // The dark background fills the whole area, so it shows while the trailer fades out.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(1f)
            .background(appColors.background.constantDark),
    ) {
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut(animationSpec = tween(durationMillis = 100)),
        ) {
            StbMoveTrailer(
                modifier = Modifier,
                item = item,
                requesterState = requesterField,
                onPlayItemListener = onStateChanged,
                onItemClicked = onItemClick,
            )
        }
        // Declared after the trailer, so the rows draw on top of it at the bottom.
        StbMovieNightExpandedDescriptionRows(
            modifier = Modifier.align(Alignment.BottomCenter),
            isVisible = isRowsHidden.not(),
            expandedState = expandedState.value as StbMovieNightExpandedState,
            listDto = dto,
            parentCallBack = onStateChanged,
            iconRequester = requesterField,
            onDetailsClick = onDetailsClick,
            uiState = uiState,
        )
    }
}
