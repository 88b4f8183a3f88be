package com.tordanor.android.catchup_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsMainScreen
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.StbCatchupPlayerScreen

@Composable
fun StbCatchupScreen(viewModel: StbCatchupViewModel) {
    val updater = remember { UiUpdater() }
    // Keyed on Unit, so the updater is handed over once per entry into composition. onDispose does
    // nothing, so the viewModel keeps the reference after the screen leaves.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = updater
        onDispose { }
    }

    CompositionLocalProvider(LocalUiUpdater provides updater) {

        // Recomputed only when the view model's uiState changes. It is
        // remembered without a key, so it stays tied to the first viewModel passed in.
        val mainUiState = remember { derivedStateOf<CatchupUiState> { viewModel.uiState.value } }
        // Keyed on viewModel so children get the same function reference across recompositions.
        val eventListener = remember(viewModel) { viewModel::eventHandle }
        val navBarController: NavBarController = LocalNavBarController.current

        // The nav bar is shown by default only on the main (non-player) screens
        LocalNavBarController.current.updateBarDefaultVisibility(mainUiState.value is CatchupMainUiState)


        when (val state = mainUiState.value) {
            is CatchupPlayerUiState.Content -> StbCatchupPlayerScreen(eventListener, state)
            CatchupPlayerUiState.Loading -> StbLoadingPlayerScreen()
            is CatchupMainUiState.Content -> StbCatchupsMainScreen(state, eventListener)
            CatchupMainUiState.Loading -> StbLoadingPlayerScreen()
            CatchupMainUiState.Empty -> StbNoContentDefault(true)
        }

        // The logo is shown only on main content. Loading, empty and player states hide it.
        if (mainUiState.value is CatchupMainUiState.Content) {
            LocalStbLogoController.current?.updateLogoVisibility(true)
        } else {
            LocalStbLogoController.current?.updateLogoVisibility(false)
        }

        StbUnAvailableContentPopupDialog()

        // Back first closes an open nav bar. On the main page it then opens the nav bar, as on
        // the other screens; in the player OnBack is sent.
        BackHandler(enabled = true) {
            when {
                navBarController.isFocused -> navBarController.updateNavBarState(false)
                mainUiState.value is CatchupMainUiState -> navBarController.updateNavBarState(true)
                else -> eventListener(CatchupAction.OnBack)
            }
        }
    }

}
