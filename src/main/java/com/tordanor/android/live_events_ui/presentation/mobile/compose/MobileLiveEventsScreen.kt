package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.live_events_ui.presentation.mobile.compose.list.MobileLiveEventsListScreen
import com.tordanor.android.live_events_ui.presentation.mobile.compose.main.MobileLiveEventsMainScreen
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.MobileLiveEventsPlayer
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsDetailsScreen
import kotlin.reflect.KFunction1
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

/**
 * The page the view model's state names: the main page (categories and events) with the top bar
 * when it is enabled, a category's list, an event's preview, the player, or their loading and empty
 * views. Back from the main page opens the exit dialog; elsewhere it goes back through the use case.
 */
@Composable
fun MobileLiveEventsContent(
    uiUpdate: KFunction1<Action, Unit>,
    isTopBarEnable: Boolean,
    viewModel: MobileLiveEventsViewModel,
    exitDialog: () -> Unit,
) {
    // Remembered without a key, so it keeps reading the first viewModel passed in.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    // Keeps the player only while the player page is on screen
    LocalMediaController.current.resetPlayerIfNeed(false, uiState.value !is MobileLiveEventsPlayerUiState, false)
    LocalTopBarController.current?.updateBarVisibility(isTopBarEnable && uiState.value is MobileLiveEventsMainUiState)
    val onBack: () -> Unit = remember(uiUpdate) { { uiUpdate(LiveEventsAction.OnBackAction(false)) } }
    // Registered before the pages, so a page's own back handling (the player's) comes first.
    BackHandler {
        if (uiState.value is MobileLiveEventsMainUiState) exitDialog() else onBack()
    }
    when (val value = uiState.value) {
        is MobileLiveEventsMainUiState.Content -> MobileLiveEventsMainScreen(value, uiUpdate, isTopBarEnable)
        MobileLiveEventsMainUiState.Empty -> MobileNoContentDefault(showHeader = false, shiftActiveOnly = true)
        is MobileLiveEventsListUiState.Content -> MobileLiveEventsListScreen(value, uiUpdate)
        is MobileLiveEventsListUiState.Empty ->
            MobileNoContentDefault(showHeader = true, onAction = onBack, headerTitle = value.state.type.getTypeHeader(false), shiftActiveOnly = true)
        is MobileLiveEventsPreviewUiState.Content -> MobileLiveEventsDetailsScreen(uiUpdate, value)
        is MobileLiveEventsPreviewUiState.Empty ->
            MobileNoContentDefault(showHeader = true, onAction = onBack, shiftActiveOnly = true)
        is MobileLiveEventsPlayerUiState.Content -> {
            // Keyed on viewModel so the player gets a stable function reference.
            val onStateChange = remember(viewModel) { viewModel::onStateChange }
            MobileLiveEventsPlayer(uiUpdate, value, onStateChange)
        }
        MobileLiveEventsMainUiState.Loading, is MobileLiveEventsListUiState.Loading,
        MobileLiveEventsPreviewUiState.Loading, MobileLiveEventsPlayerUiState.Loading -> MobileCircularProgress()
    }
    MobileUnAvailableContentPopupDialog()
}
