package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel

@Composable
fun MobileCatchupScreen(viewModel: MobileCatchupViewModel, exitDialog: () -> Unit) {

    val navigationController = LocalTopBarController.current
    // Read once, so later changes to top bar enablement are not picked up by this screen.
    val isShowable = remember { navigationController?.isTopBarEnable(NavigationItems.CATCH_UP) == true }

    // Keyed on viewModel so children get the same callback instance across recompositions.
    val onAction = remember(viewModel) { viewModel::onAction }

    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so the view model gets the updater once, for its update events, and drops
    // it when the screen leaves.
    DisposableEffect(key1 = Unit, effect = {
        viewModel.uiUpdater = uiUpdater

        onDispose { viewModel.uiUpdater = null }
    })

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater, content = {
        MobileCatchupComposableScreen(exitDialog, onAction, viewModel, isShowable)
    })
}
