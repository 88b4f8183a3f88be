/*
 * Builds the STB TV shows screen from its view model. The outer composable gives the view model a
 * UiUpdater for as long as it is composed, and offers the same updater to children through a
 * composition local. The inner one collects the view model's UI state and, on each recomposition,
 * picks one page composable per state type. It also sets the nav bar's default visibility and the
 * logo's visibility, and passes the shared Back key handler to the pages that take one.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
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
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.vod_ui.presentation.stb.common.StbTrailerPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbTvShowCategoryContent
import com.tordanor.android.vod_ui.presentation.stb.common.list.StbVodListVerticalGrid
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.StbTvShowsDetailsScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.main.StbTvShowMainScreenContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsPlayerScreen

import kotlin.reflect.KFunction1

@Composable
fun StbTvShowsScreen(viewModel: StbTvShowViewModel) {
    // Keyed on the view model, so children get the same function reference across recompositions,
    // and a new one only when the view model instance changes.
    val onAction = remember(viewModel) { viewModel::onAction }

    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so it runs once on entering composition. On leaving, it clears the field so
    // the view model no longer holds an updater whose composition is gone.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = uiUpdater
        onDispose {
            viewModel.uiUpdater = null
        }
    }
    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        TvShowsScreenUi(viewModel, onAction)
    }
}

/**
 * The page the view model's state names, with the nav bar shown by default and the logo only on
 * the main pages; the back key goes through the screen's key handler. The STB view model keeps
 * its last state for an episodes list and has no shorts page, so those two show nothing here.
 */
@Composable
internal fun TvShowsScreenUi(viewModel: StbTvShowViewModel, onAction: KFunction1<Action, Unit>) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val navBarController = LocalNavBarController.current
    // Built once with no keys, so it keeps the first onAction and nav bar controller. It holds the
    // State object rather than its value, so each key event sees the page that is current at that
    // moment.
    val onExternalKeyEvents = remember { ExternalKeyEventHandler(onAction, navBarController, uiState) }
    // Runs on every recomposition: the nav bar is shown by default for any main-page state,
    // including loading and empty.
    navBarController.updateBarDefaultVisibility(uiState.value is TvShowMainUiState)
    when (val value = uiState.value) {
        is TvShowMainUiState.Content ->
            StbTvShowMainScreenContent(onAction, NavigationItems.TV_SHOW, value, onExternalKeyEvents)
        TvShowMainUiState.UiMainEmpty -> StbNoContentDefault(false)
        TvShowMainUiState.UiMainLoading -> StbSkeletonBaseMainScreen()
        is TvShowCategoryContentUiState.Content ->
            StbTvShowCategoryContent(onAction, NavigationItems.TV_SHOW_CATEGORY_CONTENT, value, onExternalKeyEvents)
        is TvShowCategoryContentUiState.Empty -> StbNoContentDefault(false)
        is TvShowCategoryContentUiState.Loading -> StbSkeletonBaseMainScreen()
        is TvShowListUiState.Content -> StbVodListVerticalGrid(
            value.state.type, value.pagingSourceItems, value.selectedItem?.id, onAction,
            value.state.type.getTypeHeader(context, false), NavigationItems.TV_SHOW_LIST, onExternalKeyEvents,
        )
        is TvShowListUiState.UiListEmpty -> StbNoContentDefault(false)
        is TvShowListUiState.UiListLoading -> StbBaseListScreenSkeleton()
        is TvShowPreviewUiState.Content ->
            StbTvShowsDetailsScreen(onAction, value, { onExternalKeyEvents(it) }, viewModel::tvShowEnvironmentState)
        is TvShowPreviewUiState.Empty -> StbNoContentDefault(false)
        is TvShowPreviewUiState.Loading -> StbBaseDetailsScreenSkeleton()
        is TvShowPlayerUiState.Content -> StbTvShowsPlayerScreen(onAction, value, viewModel::tvShowEnvironmentState)
        is TvShowPlayerUiState.Trailer ->
            StbTrailerPlayerScreen({ onAction(TvShowAction.OnBackAction) }, value.selectedItem, value.type)
        TvShowPlayerUiState.UiPlayerLoading -> StbLoadingPlayerScreen()
        is TvShowPlayerUiState.ShortsContent, is TvShowEpisodesListUiState -> {}
    }
    // Narrower than the nav bar rule: the logo shows only for main content, not for main loading
    // or empty. With no controller provided, the call is skipped.
    LocalStbLogoController.current?.updateLogoVisibility(uiState.value is TvShowMainUiState.Content)
    // Composed for every state, whichever page is shown.
    StbUnAvailableContentPopupDialog()
}
