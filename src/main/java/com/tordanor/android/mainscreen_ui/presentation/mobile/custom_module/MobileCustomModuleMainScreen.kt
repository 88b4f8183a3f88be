package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileDetailsHorizontalTypeSkeleton
import com.tordanor.android.base_ui.compose.MediaController
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController

import androidx.compose.runtime.Composable

@Composable
fun MobileCustomModuleMainScreen(viewModel: MobileCustomModuleViewModel, exitDialog: () -> Unit) {
    val barController = LocalBottomBarController.current
    // Runs on every recomposition, so the bottom bar is kept visible for as long as this screen is
    // shown.
    barController.ChangeCurrentVisibility(true);

    Surface(
        modifier = Modifier.fillMaxSize(1f),
        color = Color.Transparent
    ) {
        // Remembered so the children and exitFromModule share one UiUpdater instance across
        // recompositions.
        val currentUiUpdater = remember { UiUpdater() }
        val currentMediaController = LocalMediaController.current
        // With the key Unit, this effect is set up once: the view model posts to this screen's
        // updater while it is shown. The dispose lambda keeps the values from the first
        // composition, including the media controller.
        DisposableEffect(Unit) {
            viewModel.uiUpdater = currentUiUpdater
            onDispose { exitFromModule(viewModel, currentUiUpdater, currentMediaController) }
        }
        CompositionLocalProvider(
            LocalUiUpdater provides currentUiUpdater,
        ) {
            moduleSelector(viewModel, barController, exitDialog)
        }
    }
}


/**
 * Leaving the module: the view model drops this screen's updater (if it still holds it), and a
 * player left from the module is reset, as the other non-player screens do.
 */
private fun exitFromModule(viewModel: MobileCustomModuleViewModel, uiUpdater: UiUpdater, mediaController: MediaController) {
    if (viewModel.uiUpdater === uiUpdater) viewModel.uiUpdater = null
    mediaController.resetPlayerIfNeed(false, true, false)
}

/**
 * The module's state: a skeleton while loading, the no-content screen when empty, its rows with
 * content. The bottom bar follows the module's navigation item; Back opens the exit dialog.
 */
@Composable
private fun moduleSelector(viewModel: MobileCustomModuleViewModel, barController: BottomBarController, exitDialog: () -> Unit) {
    val uiState = viewModel.uiState.value
    LaunchedEffect(uiState) { setBottomBarNavItem(barController, uiState) }
    BackHandler(onBack = { exitDialog() })
    when (uiState) {
        is MobileCustomModuleUiStateMain.Loading -> MobileDetailsHorizontalTypeSkeleton()
        is MobileCustomModuleUiStateMain.Empty -> MobileNoContentDefault(false, shiftActiveOnly = true)
        is MobileCustomModuleUiStateMain.Content -> MobileCustomModuleVerticalRows(
            viewModel.useCase::onAction,
            uiState,
            viewModel.tvUseCase::onAction,
            viewModel.tvShowUseCase::onAction,
            viewModel.moviesUseCase::onAction,
        )
    }
    MobileUnAvailableContentPopupDialog()
}
