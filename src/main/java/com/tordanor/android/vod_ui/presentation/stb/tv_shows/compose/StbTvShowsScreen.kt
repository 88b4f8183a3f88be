package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel

@Composable
fun StbTvShowsScreen(viewModel: StbTvShowViewModel) {
    // Keyed on viewModel so the bound reference stays equal across recompositions and only changes
    // if the view model does.
    val onAction = remember(viewModel) { viewModel::onAction }

    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so the updater is registered once; onDispose clears it so the view model
    // keeps no updater after the screen leaves.
    DisposableEffect(Unit) {
        viewModel.setUiUpdater(uiUpdater)
        onDispose {
            viewModel.setUiUpdater(null)
        }
    }
    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        TvShowsScreenUi(viewModel, onAction)
    }
}
