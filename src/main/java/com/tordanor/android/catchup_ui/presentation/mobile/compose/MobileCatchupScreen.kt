package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.activity.compose.BackHandler

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.MobileCatchupsMainScreen
import kotlin.reflect.KFunction1
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel

@Composable
fun MobileCatchupScreen(viewModel: MobileCatchupViewModel, exitDialog: () -> Unit) {

    val navigationController = LocalTopBarController.current
    // Read once, so later changes to top bar enablement are not picked up by this screen.
    val isShowable = remember { navigationController?.isTopBarEnable(NavigationItems.CATCH_UP) == true }

    // Keyed on viewModel so children get the same callback instance across recompositions.
    val onAction = remember(viewModel) { viewModel::onAction }

    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so the view model gets the updater once, for its update events, and drops
    // it when the screen leaves.
    DisposableEffect(key1 = Unit, effect = {
        viewModel.uiUpdater = uiUpdater

        onDispose { viewModel.uiUpdater = null }
    })

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater, content = {
        MobileCatchupComposableScreen(exitDialog, onAction, viewModel, isShowable)
    })
}

/**
 * The page the view model's state names: the main page (categories, channels, dates and
 * programmes) with the top bar when it is enabled, the catch-up player, or their loading and empty
 * views. Back from the main page opens the exit dialog; elsewhere it goes to the use case.
 */
@Composable
fun MobileCatchupComposableScreen(exitDialog: () -> Unit, onAction: KFunction1<Action, Unit>, viewModel: MobileCatchupViewModel, isShowable: Boolean) {
    // Remembered without a key, so it keeps reading the first viewModel passed in.
    val uiState = remember { derivedStateOf { viewModel.uiState.value } }
    val topBarController = LocalTopBarController.current
    // Keeps the player only while the player page is on screen
    LocalMediaController.current.resetPlayerIfNeed(false, uiState.value !is CatchupPlayerUiState, false)
    BackHandler {
        if (uiState.value is CatchupMainUiState) exitDialog() else onAction(CatchupAction.OnBack)
    }
    topBarController?.updateBarVisibility(isShowable && uiState.value is CatchupMainUiState)
    // The player takes the whole screen, as the movie and show players do.
    LocalBottomBarController.current.ChangeCurrentVisibility(uiState.value !is CatchupPlayerUiState)
    when (val value = uiState.value) {
        is CatchupMainUiState.Content -> MobileCatchupsMainScreen(value, onAction, isShowable)
        CatchupMainUiState.Loading, CatchupPlayerUiState.Loading -> MobileCircularProgress()
        CatchupMainUiState.Empty -> MobileNoContentDefault(showHeader = false, shiftActiveOnly = true)
        is CatchupPlayerUiState.Content -> {
            // Keyed on viewModel so the player gets a stable function reference.
            val onStateChange = remember(viewModel) { viewModel::onStateChange }
            MobileCatchupPlayerScreen(onAction, value, onStateChange)
        }
    }
    MobileUnAvailableContentPopupDialog()
}
