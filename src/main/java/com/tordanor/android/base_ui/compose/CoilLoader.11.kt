/*
 * Registers one remembered UiUpdater with the catchup view model while this screen is composed,
 * then provides that updater to the screen content.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel

@Composable
fun StbCatchupScreen(viewModel: StbCatchupViewModel) {
    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so it subscribes once on entry and unsubscribes the same instance on leaving
    // composition.
    DisposableEffect(Unit) {
        viewModel.subscribeUiUpdater(uiUpdater)
        onDispose {
            viewModel.unsubscribeUiUpdater(uiUpdater)
        }
    }
    // Screen content reads the updater through LocalUiUpdater
    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        StbCatchupScreenContent(viewModel = viewModel)
    }
}
