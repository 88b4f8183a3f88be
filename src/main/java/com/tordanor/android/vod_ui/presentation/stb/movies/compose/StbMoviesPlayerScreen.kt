/*
 * Turns a MoviePlayerUiState.Content into a single StbPlayerDefault call. The player gets no extra
 * buttons, ignores media actions, and shows the movie's name in both the bottom info and the info
 * title. Back is routed to onAction as MovieAction.OnBackAction.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault
import kotlin.reflect.KFunction1

/**
 * The selected movie (not its trailer) in the TV player, with its name as the info; Back leaves
 * it. With no movie selected the player gets nothing to resolve.
 */
@Composable
fun StbMoviesPlayerScreen(
    onAction: KFunction1<Action, Unit>,
    uiState: MoviePlayerUiState.Content,
) {
    // Remembered, so the player keeps the same requester across recompositions.
    val requester = remember { FocusRequester() }
    val movie = uiState.selectedItem
    // These params are not remembered and are rebuilt on every recomposition, so a new selected
    // item or state type takes effect immediately.
    val resolverParams = movie?.let {
        TordanorMediaResolverParams.MovieResolverParams(it, false, uiState.state.type, true)
    }

    // The name falls back to an empty string in both text slots when no movie is selected.
    StbPlayerDefault(
        additionalButtons = {},
        bottomContent = { StbPlayerBaseInfoNew(movie?.name ?: "") },
        onMediaAction = {},
        mainPlayerRequester = requester,
        infoContent = {
            StbTextMegaLargeBold(
                text = movie?.name ?: "",
                color = appColors.textAndIcons.primary,
            )
        },
        mediaObjectStateFunc = resolverParams,
        onBackPressed = { onAction(MovieAction.OnBackAction()) },
    )
}
