package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel

@Composable
fun StbMoviesScreen(viewModel: StbMoviesViewModel) {
    val onAction = remember(viewModel) { viewModel::onAction }
    val context: Context = LocalContext.current
    val localDialogManager = LocalDialogManager.current
    // Remembered without keys, so one updater serves the whole time this screen stays in
    // composition.
    val updater = remember { UiUpdater() }
    // Keyed on Unit, so this runs once; on leaving composition it drops every listener registered
    // through LocalUiUpdater so none outlive the screen.
    DisposableEffect(Unit) {
        onDispose {
            updater.removeAllListeners()
        }
    }
    CompositionLocalProvider(
        LocalUiUpdater provides updater,
    ) {
        StbBaseContainer(onAction, viewModel, context, localDialogManager)
    }
}
