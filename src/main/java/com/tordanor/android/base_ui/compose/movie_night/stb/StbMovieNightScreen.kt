/*
 * Shows the movie night preview screen or a loading screen, depending on the view model's current
 * UI state. Back presses go to the view model as MovieNightAction.Back by two routes: the key
 * handler passed to the preview, and BackHandler. On each composition the logo and the default
 * navigation bar are hidden.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightPreviewScreen
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController

@Composable
fun StbMovieNightScreen(
    viewModel: StbMovieNightViewModel,
    exit: () -> Unit,
) {
    // The cast assumes the view model only exposes MovieNightUiStateDetails values, and it throws
    // ClassCastException for any other type.
    val uiState = viewModel.uiState.value as MovieNightUiStateDetails

    // Consumes Back keys; the action is sent on key down only
    val onExternalKeyEvents: (KeyEvent) -> Boolean = remember {
        { keyEvent ->
            if (keyEvent.key == Key.Back) {
                if (keyEvent.type == KeyEventType.KeyDown) viewModel.onAction(MovieNightAction.Back)
                // Back key-up events also return true, so the release is consumed too and never
                // reaches other key handlers.
                true
            } else false
        }
    }

    // These calls run directly in the composable body, so they repeat on every recomposition. The
    // logo controller may be null and is skipped if so, while the navigation bar controller is
    // used without a null check.
    LocalStbLogoController.current?.updateLogoVisibility(false)
    LocalNavBarController.current.updateBarDefaultVisibility(false)

    when (uiState) {
        is MovieNightUiStateDetails.Content -> {
            // The view model's onAction is passed by reference, so actions from the preview go
            // straight to the view model.
            StbMovieNightPreviewScreen(
                source = uiState.pagingSource,
                item = uiState.selectedItem,
                onActionFunc = viewModel::onAction,
                onExternalKeyEvents = onExternalKeyEvents,
                openFrom = uiState.type.openFrom
            )
        }

        is MovieNightUiStateDetails.Loading -> {
            StbLoadingPlayerScreen()
        }
    }

    // Back is also routed through BackHandler, which sends the same Back action that the key
    // handler sends on key down.
    BackHandler { viewModel.onAction(MovieNightAction.Back) }
}
