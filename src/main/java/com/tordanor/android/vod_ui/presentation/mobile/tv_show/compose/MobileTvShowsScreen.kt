/*
 * Shows the TV show section on mobile. MobileTvShowsScreen makes one UiUpdater and shares it two
 * ways: it gives it to the view model while the screen is composed, and it provides it to children
 * through LocalUiUpdater. The container then follows the view model's uiState and composes the
 * page for the current state. For each state it also sets the top and bottom bars, resets the
 * player once playback states are left, keeps the unavailable-content popup on top and routes
 * system back. The updater is assigned when the screen enters composition and cleared when it
 * leaves, so the view model only holds one while the screen is shown.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.shortsItemContent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.MobileByTypeVerticalGridLoadingScreen
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileDetailsVerticalTypeSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.MobileVodCategoryContentLoading
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsEpisodesListScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsListScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main.MobileTvShowsMainScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEpisodesListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiState
import com.tordanor.media_ui.compose.mobile.MobileTrailerScreen

import kotlin.reflect.KFunction1

@Composable
fun MobileTvShowsScreen(
    viewModel: MobileTvShowViewModel,
    exitDialog: () -> Unit,
) {
    // Bound reference to the view model's action handler; its KFunction1 type is what the
    // container and every page take.
    val onAction = viewModel::onAction
    val topbarController = LocalTopBarController.current
    // Remembered without keys, so the top bar flag is read once, on first composition; a missing
    // controller counts as false.
    val topbarEnabled = remember { topbarController?.isTopBarEnable(NavigationItems.TV_SHOW) ?: false }

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Remembered so the same updater lives across recompositions; that one instance is both
        // the view model's and the composition local's.
        val uiUpdater = remember { UiUpdater() }

        // Hands the updater to the view model for as long as this screen is shown
        DisposableEffect(Unit) {
            viewModel.uiUpdater = uiUpdater
            onDispose {
                // Cleared on dispose so the view model keeps no updater from a screen that has
                // left composition.
                viewModel.uiUpdater = null
            }
        }

        // Children reach the updater the view model also holds through LocalUiUpdater.
        CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
            MobileTvShowContainerScreen(
                viewModel = viewModel,
                topbarEnabled = topbarEnabled,
                onAction = onAction,
                exitDialog = exitDialog,
            )
        }
    }
}

/**
 * The section's body: the page for the view model's current state with its bars, the
 * unavailable-content popup and system back. Only the main states may show the top bar (as
 * topbarEnabled says), only the player states hide the bottom bar; content states point the
 * bottom bar at their navItem.
 */
@Composable
internal fun MobileTvShowContainerScreen(
    viewModel: MobileTvShowViewModel,
    topbarEnabled: Boolean,
    onAction: KFunction1<Action, Unit>,
    exitDialog: () -> Unit,
) {
    // The state is read inside derivedStateOf, so the container recomposes only when the value
    // changes. It is remembered without keys, so it stays bound to the first viewModel passed.
    val screenUiState: TvShowUiState by remember { derivedStateOf { viewModel.uiState.value } }
    // The player is reset once the screen leaves the player states.
    LocalMediaController.current.resetPlayerIfNeed(false, screenUiState !is TvShowPlayerUiState, false)
    // Remembered so pages get one stable back lambda; it sends OnBackAction, the same action the
    // BackHandler below sends.
    val onBackClick: () -> Unit = remember { { onAction(TvShowAction.OnBackAction) } }
    val topBar = LocalTopBarController.current
    val bottomBar = LocalBottomBarController.current
    // Every branch sets both bars on each composition, so the bars always follow whichever state
    // is current; only content states also set the bottom bar's navItem.
    when (val uiState = screenUiState) {
        is TvShowMainUiState.UiMainEmpty -> {
            // Main states show the top bar only if topbarEnabled allows it; all other states force
            // it off.
            topBar?.updateBarVisibility(topbarEnabled)
            bottomBar.ChangeCurrentVisibility(true)
            MobileNoContentDefault(false, shiftActiveOnly = true)
        }
        is TvShowEpisodesListUiState.EpisodesListEmpty -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            MobileNoContentDefault(true, onBackClick, uiState.state.type.getTypeHeader(false))
        }
        is TvShowMainUiState.UiMainLoading -> {
            topBar?.updateBarVisibility(topbarEnabled)
            bottomBar.ChangeCurrentVisibility(true)
            // The main loading placeholder has an empty title, a no-op action and back turned off,
            // since back from a main state opens the exit dialog instead.
            MobileVodCategoryContentLoading(categoryTitleId = "", onAction = {}, isBackEnable = false)
        }
        is TvShowMainUiState.Content -> {
            topBar?.updateBarVisibility(topbarEnabled)
            bottomBar.ChangeCurrentVisibility(true)
            bottomBar.setNavItem(uiState.state.navItem)
            MobileTvShowsMainScreen(onAction, NavigationItems.TV_SHOW, uiState, topbarEnabled)
        }
        is TvShowCategoryContentUiState.Empty -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            MobileNoContentDefault(true, onBackClick, uiState.state.type.getTypeHeader(false))
        }
        is TvShowCategoryContentUiState.Loading -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            MobileVodCategoryContentLoading(uiState.state.type.getTypeHeader(false), onBackClick, true)
        }
        is TvShowCategoryContentUiState.Content -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            bottomBar.setNavItem(uiState.state.navItem)
            MobileTvShowsCategoryContentScreen(onAction, NavigationItems.TV_SHOW_CATEGORY_CONTENT, uiState)
        }
        is TvShowListUiState.UiListLoading -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            // A bundle's list gets the details skeleton under its name; other lists a grid skeleton.
            val type = uiState.state.type
            // Only bundle types use the details skeleton; a bundle with a null bundleItem gets an
            // empty title.
            if (type is CustomSourceType.CustomBundleType) {
                MobileDetailsVerticalTypeSkeleton(type.bundleItem?.name ?: "", onBackClick)
            } else {
                // The grid skeleton is told MoviesLastAddedType, as the episodes list loading
                // state also does.
                MobileByTypeVerticalGridLoadingScreen(type.getTypeHeader(true), onBackClick, SourceDataType.MoviesLastAddedType)
            }
        }
        is TvShowListUiState.UiListEmpty -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            MobileNoContentDefault(true, onBackClick, uiState.state.type.getTypeHeader(true))
        }
        is TvShowListUiState.Content -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            bottomBar.setNavItem(uiState.state.navItem)
            MobileTvShowsListScreen(uiState, onAction)
        }
        is TvShowPreviewUiState.Empty -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            // The preview empty page is the only empty page with no header text.
            MobileNoContentDefault(true, onBackClick)
        }
        is TvShowPreviewUiState.Loading -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            MobileDetailsVerticalTypeSkeleton("", onBackClick)
        }
        is TvShowPreviewUiState.Content -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            bottomBar.setNavItem(uiState.state.navItem)
            // Passes the environment state function by reference, so the details page reads it
            // when it needs it, not a value fixed now.
            MobileTvShowDetailsScreen(onAction, uiState, viewModel::tvShowEnvironmentState)
        }
        is TvShowEpisodesListUiState.EpisodesListContent -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            bottomBar.setNavItem(uiState.state.navItem)
            MobileTvShowsEpisodesListScreen(uiState, onAction)
        }
        is TvShowEpisodesListUiState.EpisodesListLoading -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(true)
            MobileByTypeVerticalGridLoadingScreen(uiState.state.type.getTypeHeader(false), onBackClick, SourceDataType.MoviesLastAddedType)
        }
        is TvShowPlayerUiState.UiPlayerLoading -> {
            // All four player states hide both bars, leaving playback the full screen.
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(false)
            MobileCircularProgress(true)
        }
        is TvShowPlayerUiState.Trailer -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(false)
            // The trailer starts playback through the view model; a null name shows as an empty
            // title.
            MobileTrailerScreen(viewModel::startMediaPlaying, onBackClick, uiState.selectedItem.name ?: "")
        }
        is TvShowPlayerUiState.Content -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(false)
            MobileTvShowPlayerScreen(onAction, uiState, viewModel::startMediaPlaying, viewModel::tvShowEnvironmentState)
        }
        // A vertical show's episodes play as shorts, one above the other.
        is TvShowPlayerUiState.ShortsContent -> {
            topBar?.updateBarVisibility(false)
            bottomBar.ChangeCurrentVisibility(false)
            // Each shorts item is drawn by shortsItemContent from the player package.
            TvShowShortsScreen(uiState, shortsItemContent, onAction, viewModel::tvShowEnvironmentState)
        }
    }
    // Composed after the state's page, so the popup can show over any of them.
    MobileUnAvailableContentPopupDialog()
    // Every state but the main ones steps back through the use case; the main ones ask to exit.
    BackHandler(true) {
        // Reads screenUiState when back is pressed, so the branch follows the state current at
        // that moment. The handler is always enabled, so system back is always caught here while
        // this screen is composed.
        when (screenUiState) {
            is TvShowMainUiState -> exitDialog()
            else -> onAction(TvShowAction.OnBackAction)
        }
    }
}
