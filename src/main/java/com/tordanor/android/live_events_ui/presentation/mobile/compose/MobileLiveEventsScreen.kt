package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel

@Composable
fun MobileLiveEventsScreen(
    viewModel: MobileLiveEventsViewModel,
    exitDialog: () -> Unit
) {
    val uiUpdate = remember(viewModel) { viewModel::onAction }
    val topBarController = LocalTopBarController.current
    // Evaluated once for the lifetime of this screen
    val topBarEnable = remember { topBarController?.isTopBarEnable(NavigationItems.LIVE_EVENTS_MAIN) == true }

    // One instance per screen: the same object is registered with the view model and provided to
    // children.
    val uiUpdater = remember { UiUpdater() }

    // Registered once on entry and cleared on dispose, so the view model holds this updater only
    // while the screen is composed.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = uiUpdater
        onDispose { viewModel.uiUpdater = null }
    }

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        MobileLiveEventsContent(
            uiUpdate = uiUpdate,
            isTopBarEnable = topBarEnable,
            viewModel = viewModel,
            exitDialog = exitDialog,
        )
    }
}
