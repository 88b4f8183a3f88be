package com.tordanor.android.live_events_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel

@Composable
fun StbLiveEventsScreen(viewModel: StbLiveEventsViewModel) {
    // Keyed on the view model, so the same function reference survives recomposition.
    val onAction = remember(viewModel) { viewModel::onAction }
    val localUiUpdater = remember { UiUpdater() }
    // Keyed on Unit, it runs once; leaving composition clears the view model with this updater.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.clear(localUiUpdater)
        }
    }

    CompositionLocalProvider(LocalUiUpdater provides localUiUpdater,
        content = { StbLiveEventsContainer(viewModel, onAction) })
}
