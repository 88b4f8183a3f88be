/*
 * Renders a movie or TV show category as paged vertical rows under a global header, in two
 * parallel composables. Each wraps onActionFunc in a three-argument onAction that drops the
 * blocked and availability flags, builds a click handler, and builds a row renderer that draws
 * every item with StbVodCategoryItemContent in the theme's primary color. Both hand the renderer,
 * paging source, display type and selected item id to StbRowsWithGlobalHeaderContent, with the
 * header text taken from the parent of the state's type. Click handling here covers fewer item
 * types than StbVodCategoryClickHandler: the movie screen reacts to see-all and movie items, and
 * the TV show screen only to see-all.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.category_content

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsSubAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllSubAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvSeriesSeeAllAction
import com.tordanor.android.base_ui.compose.stb.base_rows.StbRowsWithGlobalHeaderContent
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContent
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import kotlin.reflect.KFunction1

@Composable
fun StbMovieCategoryContent(
    onActionFunc: KFunction1<MovieAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieCategoryContentUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // The context is read once here so the remembered lambdas below can capture it.
    val context = LocalContext.current
    // Receives the action, whether the item is blocked by ACL and whether the content is available
    val onAction: (MovieAction, Boolean, Boolean) -> Unit = remember {
        { action, _, _ -> onActionFunc(action) }
    }
    // remember has no keys, so this lambda is created on first composition and keeps the
    // currentNavigationItems and context it captured then.
    val onItemClick: (BaseRowItem<*>) -> Unit = remember {
        { clickedItem ->
            val item = clickedItem.item
            val dataType = clickedItem.type
            // Movie see-all and movie details use the Sub variants of the action helpers; clicks
            // on any other item type do nothing.
            if (item is VodSeeAllItem) {
                onAction(
                    formMovieSeeAllSubAction(currentNavigationItems, dataType, context),
                    false,
                    isContentAvailable(true, null),
                )
            } else if (item is Movie) {
                // The blocked and availability values are computed but the onAction wrapper
                // ignores them, so only the details action reaches onActionFunc.
                onAction(
                    formMovieDetailsSubAction(item, context, currentNavigationItems, dataType),
                    item.isBlockedByAcl,
                    isContentAvailable(item.free, item.purchaseInfo),
                )
            }
        }
    }
    // The color is read inside the composable lambda, so it comes from the theme each time the
    // lambda composes, not from the first composition.
    val rowContent: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { params ->
            val color = MaterialTheme.colorScheme.primary
            // Of the six item-lambda arguments only the item is used; params is passed along so
            // the card can size itself from the row style.
            StbVerticalRowsContent(params, onItemClick) { item, _, _, _, _, _ ->
                StbVodCategoryItemContent(color, params, item)
            }
        }
    }
    // selectedItemId is null when the state has no selected item.
    StbRowsWithGlobalHeaderContent(
        rowContent,
        pagingSourceCategory = uiState.pagingSourceCategory,
        displayType = uiState.state.type,
        selectedItemId = uiState.selectedItem?.id,
        onExternalKeyEvents = onExternalKeyEvents,
        headerName = uiState.state.type.getParentType().getParentHeader(context),
    )
}

@Composable
fun StbTvShowCategoryContent(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowCategoryContentUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Receives the action, whether the item is blocked by ACL and whether the content is available
    val onAction: (TvShowAction, Boolean, Boolean) -> Unit = remember {
        { action, _, _ -> onActionFunc(action) }
    }
    // Only see-all tiles react here; the true passed as the third argument of
    // formTvSeriesSeeAllAction is the only difference from the movie see-all branch.
    val onItemClick: (BaseRowItem<*>) -> Unit = remember {
        { clickedItem ->
            if (clickedItem.item is VodSeeAllItem) {
                onAction(
                    formTvSeriesSeeAllAction(currentNavigationItems, clickedItem.type, true),
                    false,
                    isContentAvailable(true, null),
                )
            }
        }
    }
    val rowContent: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { params ->
            val color = MaterialTheme.colorScheme.primary
            StbVerticalRowsContent(params, onItemClick) { item, _, _, _, _, _ ->
                StbVodCategoryItemContent(color, params, item)
            }
        }
    }
    // Unlike the movie screen, the context for the header is read inline from LocalContext rather
    // than kept in a val.
    StbRowsWithGlobalHeaderContent(
        rowContent,
        pagingSourceCategory = uiState.pagingSourceCategory,
        displayType = uiState.state.type,
        selectedItemId = uiState.selectedItem?.id,
        onExternalKeyEvents = onExternalKeyEvents,
        headerName = uiState.state.type.getParentType().getParentHeader(LocalContext.current),
    )
}
