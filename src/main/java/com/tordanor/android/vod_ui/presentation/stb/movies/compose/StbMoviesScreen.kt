/*
 * Hosts the set-top box movies section. StbMoviesScreen gives the view model a UiUpdater for as
 * long as it is composed and provides the same updater to the children through LocalUiUpdater.
 * StbBaseContainer then picks the composable for the view model's current state. The main,
 * category, list and preview states each have content, empty and loading variants, mapped to a
 * screen, the default no-content view or a matching skeleton. All content screens share one key
 * handler that reads the same derived state, and every action goes back up through the view
 * model's onAction reference.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.StbBaseDetailsScreenSkeleton
import com.tordanor.android.base_ui.StbBaseListScreenSkeleton
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.vod_ui.presentation.stb.common.StbTrailerPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbMovieCategoryContent
import com.tordanor.android.vod_ui.presentation.stb.common.details.StbVodDetailsScreenContent
import com.tordanor.android.vod_ui.presentation.stb.common.list.StbVodListVerticalGrid
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.main.StbMovieMainScreenContent

import kotlin.reflect.KFunction1

@Composable
fun StbMoviesScreen(viewModel: StbMoviesViewModel) {
    // Keyed on the view model, so each recomposition passes the same function reference to the
    // children.
    val onAction = remember(viewModel) { viewModel::onAction }
    val context: Context = LocalContext.current
    val localDialogManager = LocalDialogManager.current
    // One updater for the screen's lifetime; a fresh one on each recomposition would differ from
    // the one the view model holds.
    val updater = remember { UiUpdater() }
    // Keyed on Unit, so this runs once; on leaving composition the view model drops the updater,
    // so it posts no update to a screen that is gone.
    DisposableEffect(Unit) {
        // The view model posts its updates through the same updater the children read from
        // LocalUiUpdater.
        viewModel.uiUpdater = updater
        onDispose {
            viewModel.uiUpdater = null
        }
    }
    CompositionLocalProvider(
        LocalUiUpdater provides updater,
    ) {
        StbBaseContainer(onAction, viewModel, context, localDialogManager)
    }
}

/**
 * The page the view model's state names, with the nav bar shown by default and the logo only on
 * the main pages; the back key goes through the screen's key handler. The preview's card buttons
 * get the context and the dialog manager.
 */
@Composable
internal fun StbBaseContainer(
    onAction: KFunction1<Action, Unit>,
    viewModel: StbMoviesViewModel,
    context: Context,
    dialogManager: DialogManager,
) {
    // Wrapping the state in a State object lets the key handler, created only once, read the
    // current state when a key arrives instead of a value fixed at creation.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    val navBarController = LocalNavBarController.current
    // Remembered without keys, so the nav bar controller and onAction captured on first
    // composition stay fixed; only uiState is read fresh for each event.
    val onExternalKeyEvents = remember { ExternalKeyEventHandler(onAction, navBarController, uiState) }
    // Called on every recomposition, so the default nav bar visibility follows each state change.
    navBarController.updateBarDefaultVisibility(uiState.value is MovieMainUiState)
    when (val value = uiState.value) {
        is MovieMainUiState.Content ->
            StbMovieMainScreenContent(onAction, NavigationItems.MOVIES, value, onExternalKeyEvents)
        // Every empty state renders the same default no-content view.
        MovieMainUiState.UiMainEmpty -> StbNoContentDefault(false)
        MovieMainUiState.UiMainLoading -> StbSkeletonBaseMainScreen()
        is MovieCategoryContentUiState.Content ->
            StbMovieCategoryContent(onAction, NavigationItems.MOVIE_CATEGORY_CONTENT, value, onExternalKeyEvents)
        is MovieCategoryContentUiState.Empty -> StbNoContentDefault(false)
        is MovieCategoryContentUiState.Loading -> StbSkeletonBaseMainScreen()
        is MovieListUiState.Content -> StbVodListVerticalGrid(
            value.state.type, value.pagingSourceItems, value.selectedItem?.id, onAction,
            value.state.type.getTypeHeader(context, false), NavigationItems.MOVIE_LIST, onExternalKeyEvents,
        )
        is MovieListUiState.UiListEmpty -> StbNoContentDefault(false)
        is MovieListUiState.UiListLoading -> StbBaseListScreenSkeleton()
        is MoviePreviewUiState.Content -> {
            // Play opens the player on the movie, with the preview's titles.
            val onPlay: (BaseNameEntity, SourceDataType) -> Unit = remember(value) {
                { item, type ->
                    val player = MoviesModel.GlobalMoviesModelState.Player(type, value.state.dataTitleDefault, value.state.dataTitleForOneItem)
                    // The cast holds because the card buttons call onPlay only for items that are
                    // Movie instances; other items get no buttons at all.
                    onAction(MovieAction.UpdateModelState(player, item as Movie, NavigationItems.MOVIE_PREVIEW, false))
                }
            }
            // Rebuilt whenever the preview state changes, so the buttons use that state's type and
            // the onPlay built for it.
            val cardButtons = remember(value) { StbMovieItemContent(context, value.state.type, onAction, dialogManager, onPlay, value) }
            // Selecting an item casts it to Movie and selects it without the flag set; the
            // trailing lambda hands every key event to the shared handler.
            StbVodDetailsScreenContent(
                value.pagingSourceItems as PagingSource<BaseNameEntity>, value.selectedItem, onAction, value.state.type,
                value.oldSelectedMovie, cardButtons, { onAction(MovieAction.SelectMovieAction(it as Movie, false)) },
            ) { onExternalKeyEvents(it) }
        }
        // Preview Empty and Player Loading are compared as single objects, while the other loading
        // and empty variants are matched by type.
        MoviePreviewUiState.Empty -> StbNoContentDefault(false)
        is MoviePreviewUiState.Loading -> StbBaseDetailsScreenSkeleton()
        is MoviePlayerUiState.Content -> StbMoviesPlayerScreen(onAction, value)
        is MoviePlayerUiState.Trailer ->
            StbTrailerPlayerScreen({ onAction(MovieAction.OnBackAction()) }, value.selectedItem, value.type)
        MoviePlayerUiState.UiPlayerLoading -> StbLoadingPlayerScreen()
    }
    // Set after the page on each recomposition; only main content shows the logo, while the main
    // empty and loading states hide it like every other page.
    LocalStbLogoController.current?.updateLogoVisibility(uiState.value is MovieMainUiState.Content)
    // The unavailable-content popup is composed after the page, whatever the state.
    StbUnAvailableContentPopupDialog()
}
