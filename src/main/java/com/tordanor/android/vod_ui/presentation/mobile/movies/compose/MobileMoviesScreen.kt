/*
 * Renders the movies section by matching the view model's current MovieUiState and showing the
 * main, category, list, preview, player or trailer screen that fits it. Each branch also sets the
 * shared top and bottom bars before drawing its content. State comes in through a derived read of
 * viewModel.moviesUiState, and user actions go back through viewModel.onAction. A UiUpdater
 * created for the screen is handed to the view model while the screen is in composition and
 * detached when it leaves. System back sends nested states to the view model's back action and
 * opens exitDialog for the rest.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.MovieAction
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
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details.MobileMoviesDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list.MovieMovieListScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MobileMoviesMainScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieUiState
import com.tordanor.media_ui.compose.mobile.MobileTrailerScreen

/**
 * Entry composable for the movies section; exitDialog is called only when back is pressed from a
 * state outside the player, preview, category and list families.
 */
@Composable
public fun MobileMoviesScreen(viewModel: MobileMoviesViewModel, exitDialog: () -> Unit) {
    // Bound once per composition and passed to the child screens, so every action they raise
    // reaches this view model.
    val onAction = viewModel::onAction
    // May be null when no top bar controller is provided; componentVisible then falls back to
    // false.
    val topBar: TopAppBarController? = LocalTopBarController.current

    Surface(
        modifier = Modifier
            .focusGroup()
            .fillMaxSize(),
        shape = RectangleShape,
        color = Color.Transparent,
        tonalElevation = appDimens.value4dp,
    ) {
        // Remembered so the same UiUpdater instance is shared by the view model and by
        // LocalUiUpdater across recompositions.
        val screenUiUpdater: UiUpdater = remember { UiUpdater() }

        // Keyed on Unit, so the updater is attached once when the screen enters composition. The
        // dispose block runs once when it leaves, hiding components and clearing the reference so
        // the view model does not keep this screen's updater.
        DisposableEffect(key1 = Unit, effect = {
            viewModel.uiUpdater = screenUiUpdater
            onDispose {
                viewModel.updateComponentVisibility(false)
                viewModel.uiUpdater = null
            }
        })

        // Any descendant that reads LocalUiUpdater gets the same instance the view model was given
        // above.
        CompositionLocalProvider(
            LocalUiUpdater provides screenUiUpdater,
        ) {
            // The derived state is remembered for the composable's lifetime, so readers recompose
            // only when the value it yields changes.
            val screenUiState: MovieUiState by remember {
                derivedStateOf { viewModel.moviesUiState.value }
            }

            // Runs on every recomposition of this scope; the second argument is false while the
            // state is a MoviePlayerUiState and true for every other state.
            LocalMediaController.current.resetPlayerIfNeed(false, screenUiState !is MoviePlayerUiState, false)

            // Created once and reused, so loading and empty screens get a stable lambda that
            // raises the view model's back action.
            val onBackClick: () -> Unit = remember { { onAction(MovieAction.OnBackAction()) } }

            // Recomputed only when screenUiState changes. It is used by the three main-level
            // branches, which show the top bar; the other branches hide it.
            val componentVisible = remember(screenUiState) {
                topBar?.isTopBarEnable(NavigationItems.MOVIES) ?: false
            }

            // Each branch updates the bar controllers during composition and then draws its
            // content, so bar visibility follows the state being shown.
            when (val uiState = screenUiState) {
                is MovieMainUiState.UiMainEmpty -> {
                    // Root-level states let the top bar follow componentVisible and always show
                    // the bottom bar.
                    LocalTopBarController.current?.updateBarVisibility(componentVisible)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileNoContentDefault(false, shiftActiveOnly = true)
                }
                is MovieMainUiState.UiMainLoading -> {
                    LocalTopBarController.current?.updateBarVisibility(componentVisible)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // An empty title and a disabled back button, because this is the section's
                    // root and there is nothing to go back to.
                    MobileVodCategoryContentLoading(
                        categoryTitleId = "",
                        onAction = onBackClick,
                        isBackEnable = false
                    )
                }
                is MovieMainUiState.Content -> {
                    LocalTopBarController.current?.updateBarVisibility(componentVisible)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // Lets the bottom bar mark the navigation item carried in the content state.
                    LocalBottomBarController.current.setNavItem(uiState.state.navItem)
                    MobileMoviesMainScreen(
                        onAction,
                        NavigationItems.MOVIES,
                        uiState,
                        componentVisible
                    )
                }
                is MovieCategoryContentUiState.Empty -> {
                    // Category, list, preview and player states hide the shared top bar; their own
                    // screens provide the header and back control.
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileNoContentDefault(true)
                }
                is MovieCategoryContentUiState.Loading -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // The header comes from the state's type, and back is enabled because this
                    // level sits below the main screen.
                    MobileVodCategoryContentLoading(
                        categoryTitleId = uiState.type.getTypeHeader(false),
                        onAction = onBackClick,
                        isBackEnable = true
                    )
                }
                is MovieCategoryContentUiState.Content -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    LocalBottomBarController.current.setNavItem(uiState.state.navItem)
                    MobileMovieCategoryContentScreen(
                        onActionFunc = onAction,
                        currentNavigationItems = NavigationItems.MOVIE_CATEGORY_CONTENT,
                        uiState = uiState
                    )
                }
                is MovieListUiState.UiListLoading -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // Bundle types get the details-style skeleton with an empty title. Every other
                    // type gets a grid skeleton titled from its header and always tagged
                    // MoviesLastAddedType.
                    when (val type = uiState.state.type) {
                        is CustomSourceType.CustomBundleType -> {
                            MobileDetailsVerticalTypeSkeleton("", onBackClick)
                        }
                        else -> {
                            MobileByTypeVerticalGridLoadingScreen(
                                type.getTypeHeader(false),
                                onBackClick,
                                SourceDataType.MoviesLastAddedType
                            )
                        }
                    }
                }
                is MovieListUiState.UiListEmpty -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // Unlike the other empty states, this one gets both a back callback and the
                    // type's header as its title.
                    MobileNoContentDefault(
                        true,
                        onBackClick,
                        uiState.type.getTypeHeader(false)
                    )
                }
                is MovieListUiState.Content -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    LocalBottomBarController.current.setNavItem(uiState.state.navItem)
                    MovieMovieListScreen(
                        uiState = uiState,
                        onAction = onAction
                    )
                }
                is MoviePreviewUiState.Empty -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileNoContentDefault(true)
                }
                is MoviePreviewUiState.Loading -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // This preview loading state sets the bottom bar's nav item, which the
                    // category and list loading branches do not do.
                    LocalBottomBarController.current.setNavItem(uiState.state.navItem)
                    MobileDetailsVerticalTypeSkeleton("", onBackClick)
                }
                is MoviePreviewUiState.Content -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    LocalBottomBarController.current.setNavItem(uiState.state.navItem)
                    // Passes viewModel::onAction directly, which targets the same handler as
                    // onAction.
                    MobileMoviesDetailsScreen(viewModel::onAction, uiState)
                }
                is MoviePlayerUiState.UiPlayerLoading -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    // Player states hide both bars so playback fills the screen.
                    LocalBottomBarController.current.ChangeCurrentVisibility(false)
                    MobileCircularProgress(true)
                }
                is MoviePlayerUiState.Content -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(false)
                    val content = uiState
                    // The player screen obtains its media through viewModel::startMediaPlaying.
                    MobileMoviePlayerScreen(
                        onActionFunc = onAction,
                        uiState = content,
                        mediaObjectStateFunc = viewModel::startMediaPlaying
                    )
                }
                is MoviePlayerUiState.Trailer -> {
                    LocalTopBarController.current?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(false)
                    // Remembered inside this branch, so the lambda exists only while the trailer
                    // state is shown.
                    val onTrailerBack: () -> Unit = remember { { onAction(MovieAction.OnBackAction()) } }
                    // Keyed on the selected item's id, so the trailer starts once per item instead
                    // of on every recomposition. It restarts if the id changes and is cancelled
                    // when this branch leaves composition.
                    LaunchedEffect(uiState.selectedItem.id) { viewModel.startTrailer() }
                    MobileTrailerScreen(
                        mediaItemStateFlow = viewModel::startMediaPlaying,
                        onBackAction = onTrailerBack,
                        name = uiState.selectedItem.name
                    )
                }
            }
            // Drawn after the when block, so it stays in composition whatever state is showing.
            MobileUnAvailableContentPopupDialog()

            // Always enabled, so this handler takes every system back press while the screen is in
            // composition.
            BackHandler(true) {
                // Reads screenUiState when the press happens, not when the handler was set, so the
                // current state decides the route.
                when (screenUiState) {
                    is MoviePlayerUiState -> {
                        viewModel.onAction(MovieAction.OnBackAction())
                    }

                    is MoviePreviewUiState -> {
                        viewModel.onAction(MovieAction.OnBackAction())
                    }

                    is MovieCategoryContentUiState -> {
                        viewModel.onAction(MovieAction.OnBackAction())
                    }

                    is MovieListUiState -> {
                        viewModel.onAction(MovieAction.OnBackAction())
                    }

                    else -> {
                        // Reached for main-level states and any state not matched above, where
                        // back offers to leave through the exit dialog.
                        exitDialog()
                    }
                }
            }
        }
    }
}
