/*
 * Draws the movie night screen from the view model's current UI state. With Content, it hides the
 * top bar, shows the bottom bar with MOVIE_NIGHT as the selected item, and chooses a tablet or
 * phone layout. With Loading, it draws nothing. A back press goes to the view model in every
 * state.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails

@Composable
fun MobileMovieNightScreen(
    viewModel: MobileMovieNightViewModel,
) {
    val uiState = viewModel.uiState.value
    // uiState is a local val, so each is-branch smart-casts it and it can be passed straight to
    // the detail screens as Content.
    when (uiState) {
        is MovieNightUiStateDetails.Content -> {
            // The top bar controller is nullable, so when none is provided this call is skipped,
            // while the bottom bar controller is used directly.
            LocalTopBarController.current?.updateBarVisibility(false)
            LocalBottomBarController.current.ChangeCurrentVisibility(true)
            LocalBottomBarController.current.setNavItem(NavigationItems.MOVIE_NIGHT)
            if (isTablet()) {
                // Both layouts get the same view model callback, so an action reaches onAction
                // whichever layout isTablet() picks.
                TabletMoviesDetailsScreen(
                    onActionFunc = viewModel::onAction,
                    uiState,
                )
            } else {
                MobileMoviesDetailsScreen(
                    onActionFunc = viewModel::onAction,
                    uiState = uiState,
                )
            }
        }
        is MovieNightUiStateDetails.Loading -> {
        }
    }
    // This sits outside the when, so back handling stays active in both Loading and Content.
    BackHandler {
        viewModel.onBackPress()
    }
}
