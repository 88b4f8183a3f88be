package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.vod_ui.presentation.stb.common.details.StbMovieDetailsGridCardButtonsNew
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState

import kotlin.reflect.KFunction1

/**
 * Used as the item content lambda: each grid item gets its item, position and focus engine.
 */
internal fun StbMovieItemContent(
    context: Context,
    type: SourceDataType,
    onAction: KFunction1<Action, Unit>,
    manager: DialogManager,
    onClick: (networkItem: BaseNameEntity, type: SourceDataType) -> Unit,
    content: MoviePreviewUiState.Content
): @Composable (BaseNameEntity, Int, StbFakeFocusEngine) -> Unit = { networkItem, position, engine ->
    // Only movies get the card buttons; other items render nothing here.
    if (networkItem is Movie) {
        // remember has no keys, so this lambda keeps the item and type captured when this slot
        // first composed.
        val onPlayClick: () -> Unit = remember { { onClick(networkItem, type) } }
        // Selection sends the movie without asking for its URL, as the movie grid does.
        val onSelectClick: () -> Unit = remember {
            { onAction(MovieAction.SelectMovieAction(networkItem, false)) }
        }
        StbMovieDetailsGridCardButtonsNew(
            networkItem,
            onPlayClick,
            engine,
            position,
            onSelectClick
        )
    }
}
