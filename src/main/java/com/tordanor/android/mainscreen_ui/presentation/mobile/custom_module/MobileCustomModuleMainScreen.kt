package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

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
        // With the key Unit, this effect is set up once. The dispose lambda keeps the values from
        // the first composition, including the media controller.
        DisposableEffect(Unit) {
            onDispose { exitFromModule(viewModel, currentUiUpdater, currentMediaController) }
        }
        CompositionLocalProvider(
            LocalUiUpdater provides currentUiUpdater,
        ) {
            moduleSelector(viewModel, barController, exitDialog)
        }
    }
}
