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

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun MobileCatchupScreen(viewModel: MobileCatchupViewModel, exitDialog: () -> Unit) {

    val navigationController = LocalTopBarController.current
    // Read once, so later changes to top bar enablement are not picked up by this screen.
    val isShowable = remember { navigationController.isTopBarEnable(NavigationItems.CATCH_UP) }

    // Keyed on viewModel so children get the same callback instance across recompositions.
    val onAction = remember(viewModel) { viewModel::onAction }

    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so collection starts once. It runs in uiUpdater's scope rather than the
    // effect's, and onDispose cancels nothing.
    DisposableEffect(key1 = Unit, effect = {
        viewModel.backgroundUpdateFlow.onEach { uiAction: UiAction ->
            when (uiAction) {
                is UIRefreshAction -> uiUpdater.refresh()
                is UIActionTokenExpired -> uiUpdater.refreshDialog()
                else -> {}
            }
        }.launchIn(uiUpdater.coroutineScope)

        onDispose { }
    })

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater, content = {
        MobileCatchupComposableScreen(exitDialog, onAction, viewModel, isShowable)
    })
}
