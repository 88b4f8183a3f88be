package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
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
        // One UiUpdater survives recomposition; observation and the children below share it.
        val uiUpdater = remember { UiUpdater() }
        val mediaController = LocalMediaController.current
        // Unit as key starts observation once while this screen is composed; the lambda returns
        // StartObservation's result as its dispose handle.
        DisposableEffect(Unit) {
            StartObservation(viewModel, uiUpdater, mediaController)
        }

        CompositionLocalProvider(
            LocalUiUpdater provides uiUpdater,
        ) {
            // Back never pops this screen directly; it always opens the exit dialog.
            BackHandler(onBack = { exitDialog() })
            val state = viewModel.uiState.value
            when (state) {
                is MainScreenUiStateMain.Empty -> {
                    // Empty and Loading show both bars; only Content hides the top bar.
                    LocalTopBarController.current.updateBarVisibility(true)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileNoContentDefault(false, shiftActiveOnly = true)
                }
                is MainScreenUiStateMain.Loading -> {
                    LocalTopBarController.current.updateBarVisibility(true)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileDetailsHorizontalTypeSkeleton()
                }
                is MainScreenUiStateMain.Content -> {
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    LocalTopBarController.current.updateBarVisibility(false)
                    val doAction = viewModel::doAction
                    val showBodyItem = viewModel::showBodyItem
                    val onLoadMore = viewModel::onLoadMore
                    val setBannerPreview = viewModel::setBannerPreview
                    MobileMainScreenVerticalRows(
                        doAction = doAction,
                        showBodyItem = showBodyItem,
                        onLoadMore = onLoadMore,
                        setBannerPreview = setBannerPreview,
                        bannerState = state,
                    )
                }
            }

            // Sits outside the state switch, so the popup can appear in any state.
            MobileUnAvailableContentPopupDialog(tryToWatch = { viewModel.tryToWatch(it) })
        }
    }

}
