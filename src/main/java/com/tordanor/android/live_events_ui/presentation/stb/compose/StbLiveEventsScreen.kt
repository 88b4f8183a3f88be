/*
 * Shows the live events feature from the view model's current UI state. The entry composable gives
 * the view model a UiUpdater for as long as it is composed and provides that same instance to its
 * children. The container then picks a page from the state. Each state family (list, main, player,
 * preview) maps its Content case to a page, its Empty case to a no-content view and its Loading
 * case to a skeleton or loading screen. Back presses reach the view model as OnBackAction in two
 * ways: through the BackHandler, and through a key handler that reads the live state when each key
 * arrives.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getStatusForEventType
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_ui.StbBaseDetailsScreenSkeleton
import com.tordanor.android.base_ui.StbBaseListScreenSkeleton
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.live_events_ui.presentation.stb.compose.list.StbLiveEventsListScreenContent
import com.tordanor.android.live_events_ui.presentation.stb.compose.main.StbLiveEventsMainScreen
import com.tordanor.android.live_events_ui.presentation.stb.compose.player.StbLiveEventsPlayer
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewScreenNew
import kotlin.reflect.KFunction1

import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel

@Composable
fun StbLiveEventsScreen(viewModel: StbLiveEventsViewModel) {
    // Keyed on the view model, so the function reference is rebuilt only when a different view
    // model is passed.
    val onAction = remember(viewModel) { viewModel::onAction }
    // Remembered without keys, so the updater the view model receives and the one children read
    // stay the same across recompositions.
    val localUiUpdater = remember { UiUpdater() }
    // Keyed on Unit, it runs once; leaving composition clears the view model's updater.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = localUiUpdater
        onDispose {
            // After disposal the view model holds no updater from this composition.
            viewModel.uiUpdater = null
        }
    }

    // Children read this same updater through LocalUiUpdater, so they see what the view model
    // writes into it.
    CompositionLocalProvider(LocalUiUpdater provides localUiUpdater,
        content = { StbLiveEventsContainer(viewModel, onAction) })
}

/**
 * The page the view model's state names, with the nav bar shown by default and the logo only on
 * the main page; the back key goes through the screen's key handler.
 */
@Composable
fun StbLiveEventsContainer(viewModel: StbLiveEventsViewModel, onAction: KFunction1<Action, Unit>) {
    // Remembered without keys, so one derived State lives for the container's lifetime. The key
    // handler is given this State object rather than its value, so it reads the current page at
    // each key press.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    val navBarController = LocalNavBarController.current
    // Created once with the first onAction and nav bar controller; later changes to either are not
    // picked up.
    val onExternalKeyEvents = remember {
        StbLiveEventsScreenKtStbLiveEventsScreen2onExternalKeyEvents11(onAction, navBarController, uiState)
    }
    // True for every main state (Content, Empty and Loading alike) and false for list, player and
    // preview pages.
    navBarController.updateBarDefaultVisibility(uiState.value is StbLiveEventsMainUiState)
    when (val value = uiState.value) {
        is StbLiveEventsListUiState.Content -> {
            // The starting selection is taken once: the selected item, else the list's first.
            val list = remember { value.pagingSourceItems.getDataList() }
            // Example: with no selected item and a first element whose id is 42, this gives 42; an
            // empty list gives 0. Elements are cast to BaseNameEntity, so the list must hold those
            // or nulls.
            val selectedId = remember { value.selectedItem?.id ?: (list.firstOrNull() as BaseNameEntity?)?.id ?: 0 }
            val selectedIndex = remember {
                // An id missing from the list makes indexOfFirst return -1, which is raised to 0,
                // so focus starts on the first row. For ids [5, 42, 7] and 42 the index is 1.
                list.indexOfFirst { (it as BaseNameEntity?)?.id == selectedId }.coerceAtLeast(0)
            }
            // The list screen state starts at the remembered index.
            val listener = rememberedListScreenState(selectedIndex)
            // The event type feeds both the status and the header text passed to the list content.
            val type = value.state.type
            StbLiveEventsListScreenContent(
                value.pagingSourceItems, selectedId, onAction, type.getStatusForEventType(), type,
                type.getTypeHeader(false), NavigationItems.LIVE_EVENTS_LIST, listener, selectedIndex,
            ) { onExternalKeyEvents(it) }
        }
        // Every Empty state shows the same default no-content view.
        StbLiveEventsListUiState.Empty -> StbNoContentDefault(false)
        // Each Loading state shows a skeleton or loading screen matching the page it stands for.
        StbLiveEventsListUiState.Loading -> StbBaseListScreenSkeleton()
        is StbLiveEventsMainUiState.Content ->
            StbLiveEventsMainScreen(onAction, NavigationItems.LIVE_EVENTS_MAIN, value, onExternalKeyEvents)
        StbLiveEventsMainUiState.Empty -> StbNoContentDefault(false)
        StbLiveEventsMainUiState.Loading -> StbSkeletonBaseMainScreen()
        is StbLiveEventsPlayerUiState.Content -> StbLiveEventsPlayer(value, onAction)
        StbLiveEventsPlayerUiState.Loading -> StbLoadingPlayerScreen()
        is StbLiveEventsPreviewUiState.Content -> StbLiveEventsPreviewScreenNew(value, onAction, onExternalKeyEvents)
        StbLiveEventsPreviewUiState.Empty -> StbNoContentDefault(false)
        StbLiveEventsPreviewUiState.Loading -> StbBaseDetailsScreenSkeleton()
    }
    // Only main Content counts here, so the main skeleton and empty view show no logo. When no
    // logo controller is provided, nothing happens.
    LocalStbLogoController.current?.updateLogoVisibility(uiState.value is StbLiveEventsMainUiState.Content)
    // Composed on every page, whatever the state.
    StbUnAvailableContentPopupDialog()
    // Always enabled, it sends the same back action on any page, without the main-page check the
    // key handler makes.
    BackHandler(true) { onAction(LiveEventsAction.OnBackAction(false)) }
}
