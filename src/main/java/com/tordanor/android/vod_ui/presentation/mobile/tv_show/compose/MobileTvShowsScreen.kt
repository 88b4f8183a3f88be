package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.media_ui.compose.ComposePlayerViewNewLambda0

import kotlin.reflect.KFunction

@Composable
fun MobileTvShowsScreen(
    viewModel: MobileTvShowViewModel,
    exitDialog: () -> Unit,
) {
    val onAction = viewModel::onAction
    val topbarController = LocalTopBarController.current
    // Read once when the screen enters composition, so later top bar changes show up only after
    // the screen is recreated.
    val topbarEnabled = remember { topbarController?.isTopBarEnable(NavigationItems.TV_SHOW) ?: false }

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Remembered so recompositions keep the same updater instance that the view model holds.
        val uiUpdater = remember { UiUpdater() }

        // Hands the updater to the view model for as long as this screen is shown
        DisposableEffect(Unit) {
            viewModel.uiUpdater = uiUpdater
            onDispose {
                viewModel.uiUpdater = null
            }
        }

        // Children reached through LocalUiUpdater get the same instance the view model was given.
        CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
            MobileTvShowContainerScreen(
                viewModel = viewModel,
                topbarEnabled = topbarEnabled,
                onAction = onAction,
                exitDialog = exitDialog,
            )
        }
    }
}

/**
 * The section's body: the page for the view model's current state with its bars, the
 * unavailable-content popup and system back, drawn by ComposePlayerViewNewLambda0's tv show branch
 * (classId 16: onAction, the view model, then exitDialog; the flag drives the top bar).
 */
@Composable
internal fun MobileTvShowContainerScreen(
    viewModel: MobileTvShowViewModel,
    topbarEnabled: Boolean,
    onAction: KFunction<Unit>,
    exitDialog: () -> Unit,
) {
    ComposePlayerViewNewLambda0(onAction, viewModel, exitDialog, topbarEnabled, 0, 16).invoke(currentComposer, 0)
}
