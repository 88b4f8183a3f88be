package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.MobileEpgSkeleton
import com.tordanor.android.epg_ui.presentation.EpgMainUiState

@Composable
fun MobileEpgScreen(viewModel: MobileEpgViewModel, exitDialog: () -> Unit) {
    val topBarController = LocalTopBarController.current
    // Read once on first composition and remembered. Later changes in the controller for the
    // EPG item do not reach this screen until it leaves and re-enters composition.
    val isActiveTopBar = remember { topBarController?.isTopBarEnable(NavigationItems.EPG) ?: false }
    val uiUpdater = remember { UiUpdater() }

    // This effect is keyed on Unit, so it runs once each time the screen enters composition. On
    // start it cancels pending updates, and its dispose block cancels any still pending.
    DisposableEffect(Unit) {
        uiUpdater.cancelAllUpdates()
        onDispose {
            uiUpdater.cancelAllUpdates()
        }
    }

    // Descendants read this screen's remembered updater through LocalUiUpdater, so they all
    // share one instance.
    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        // The derived state is remembered with no key, so it is created once. It recomputes only
        // when epgScreenUiState's value changes.
        val epgUiState: State<EpgMainUiState> = remember { derivedStateOf { viewModel.epgScreenUiState.value } }
        // This is applied on every recomposition, with the remembered top-bar setting.
        topBarController?.updateBarVisibility(isActiveTopBar)
        LocalBottomBarController.current.ChangeCurrentVisibility(true)
        // The method reference is rebuilt when the viewModel changes, so the handler always
        // targets the current instance.
        val unButtonHandler = remember(viewModel) { viewModel::handleUnAvailableItemButtons }
        when (val state = epgUiState.value) {
            EpgMainUiState.Loading -> MobileEpgSkeleton(isActiveTopBar)
            EpgMainUiState.Empty -> MobileNoContentDefault(showHeader = false, shiftActiveOnly = true)
            is EpgMainUiState.Content -> {
                val previewKey = remember(viewModel) { viewModel::getNeedShowPreviewKey }
                MobileEpgMainScreen(unButtonHandler, state, isActiveTopBar, previewKey)
            }
        }
        // The popup lambda is rebuilt whenever the handler reference changes. Otherwise it would
        // keep calling a handler bound to an old viewModel.
        MobileUnAvailableContentPopupDialog(remember(unButtonHandler) { { action -> unButtonHandler(action) } })
        // The back handler is always enabled while this content is composed, so back presses go
        // to exitDialog rather than default navigation.
        BackHandler(true, remember(exitDialog) { { exitDialog() } })
    }
}
