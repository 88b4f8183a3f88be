package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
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
        // A title the account has not paid for opens the how-to-watch popup instead of the player.
        val onPlayClick: () -> Unit = remember {
            {
                if (isContentAvailable(networkItem.free, networkItem.purchaseInfo)) onClick(networkItem, type)
                else manager.showUnavailableContentDialog(networkItem.name, networkItem.id)
            }
        }
        // The favourite button adds the movie to My List or takes it off.
        val onFavoriteClick: () -> Unit = remember(networkItem) {
            { onAction(CommonAction.UpdateFavoriteStateAction(networkItem, !networkItem.isFavorite)) }
        }
        StbMovieDetailsGridCardButtonsNew(
            networkItem,
            onPlayClick,
            engine,
            position,
            onFavoriteClick
        )
    }
}
