/*
 * Shows the mobile home screen in a transparent, full-size surface and picks what to draw from the
 * view model's current UI state: a no-content placeholder, a loading skeleton or the content rows.
 * One UiUpdater is remembered for the whole composition. Child composables get it through
 * LocalUiUpdater, and a disposable effect lends it to the view model. Back presses open the exit
 * dialog, and the unavailable-content dialog is composed in every state, with its watch requests
 * going to the view model.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileDetailsHorizontalTypeSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain

@Composable
fun MobileMainScreenComponent(viewModel: MainScreenViewModel, exitDialog: () -> Unit) {

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent,
    ) {
        // Because this instance is remembered, the view model and LocalUiUpdater hold the same
        // object across recompositions.
        val uiUpdater = remember { UiUpdater() }
        val mediaController = LocalMediaController.current
        // With Unit as its key, the effect runs once when the screen enters composition. It is
        // disposed only when the screen leaves, not when the state changes.
        DisposableEffect(Unit) {
            startObservation(viewModel, uiUpdater, mediaController)
        }

        CompositionLocalProvider(
            LocalUiUpdater provides uiUpdater,
        ) {
            BackHandler(onBack = { exitDialog() })
            val state = viewModel.uiState.value
            when (state) {
                is MainScreenUiStateMain.Empty -> {
                    // The top bar shows for the empty and loading states and hides for content.
                    // The bottom bar is shown in all three branches.
                    LocalTopBarController.current?.updateBarVisibility(true)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileNoContentDefault(false, shiftActiveOnly = true)
                }
                is MainScreenUiStateMain.Loading -> {
                    LocalTopBarController.current?.updateBarVisibility(true)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileDetailsHorizontalTypeSkeleton()
                }
                is MainScreenUiStateMain.Content -> {
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    LocalTopBarController.current?.updateBarVisibility(false)
                    // Each row action is routed to its own use case on the view model, and the
                    // Content state is passed in whole as targetState.
                    MobileMainScreenVerticalRows(
                        onMainActionFunc = viewModel.mainScreenUseCase::onAction,
                        onTvAction = viewModel.tvUseCase::onAction,
                        onTvShowAction = viewModel.tvShowUseCase::onAction,
                        onMovieAction = viewModel.moviesUseCase::onAction,
                        targetState = state,
                    )
                }
            }

            // This is composed after the when block, so it sits above whichever state branch was
            // drawn.
            MobileUnAvailableContentPopupDialog(tryToWatch = { viewModel.tryToWatch(it) })
        }
    }

}

/**
 * The view model posts its events to uiUpdater while the screen is shown and drops it on leaving;
 * the home screen has no player, so a player left from the previous screen is reset, as the
 * other non-player screens do.
 */
private fun DisposableEffectScope.startObservation(
    viewModel: MainScreenViewModel,
    uiUpdater: UiUpdater,
    mediaController: MediaController,
): DisposableEffectResult {
    viewModel.uiUpdater = uiUpdater
    // Runs before onDispose is registered, so the reset happens on every entry to the screen.
    mediaController.resetPlayerIfNeed(false, true, false)
    return onDispose {
        viewModel.uiUpdater = null
    }
}
