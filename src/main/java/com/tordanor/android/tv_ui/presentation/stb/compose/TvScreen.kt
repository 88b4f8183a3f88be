package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.app.LocalGlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.StbBaseMainScreenSkeleton
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvListScreenContent
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.StbTvListScreenSkeleton
import com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGrid
import com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGridTypeSkeleton
import com.tordanor.android.tv_ui.presentation.stb.compose.player.StbTvPlayerScreen
import kotlin.reflect.KFunction1

@Composable
fun StbTvScreen(
    viewModel: StbTvViewModel,
) {
    val globalKeyManager = LocalGlobalKeyManager.current
    val uiUpdater = remember { UiUpdater() }
    // Keyed on viewModel, so a new view model yields a new handler instead of a stale reference.
    val handler = remember(viewModel) { viewModel::onAction }
    val coroutineScope = rememberCoroutineScope()
    // Remembered without keys, so the controller keeps the first uiUpdater, scope and
    // viewModel::onAction for as long as this composition lives.
    val qcsController: StbQCSController = remember {
        StbQCSController(
            uiUpdater,
            coroutineScope,
            viewModel::onAction,
            false,
            false
        )
    }
    // The view model posts its item updates (a channel found by number among them) to this
    // screen's updater while the screen is shown.
    DisposableEffect(viewModel) {
        viewModel.uiUpdater = uiUpdater
        onDispose { viewModel.uiUpdater = null }
    }
    // Descendants read the controller and updater from these locals rather than from parameters.
    CompositionLocalProvider(
        LocalQcsController provides qcsController,
        LocalUiUpdater provides uiUpdater,
    ) {
        PresentationMainScreenContent(
            globalKeyManager = globalKeyManager,
            handler = handler,
            qcsController = qcsController,
            uiState = viewModel.uiState,
        )
        // The payment popup that "How to watch" on a channel not bought opens.
        StbUnAvailableContentPopupDialog()
    }
}

/**
 * The TV screen for its state: the main rows or grid, a channel list or the player. While it is
 * shown, number keys type a channel number for the quick channel switch, Back walks back through
 * the TV states, and the TV and special-channel keys jump to those channels.
 */
@Composable
private fun PresentationMainScreenContent(
    globalKeyManager: GlobalKeyManager,
    handler: KFunction1<Action, Unit>,
    qcsController: StbQCSController,
    uiState: State<TvUiState>,
) {
    val navBarController = LocalNavBarController.current
    val keyHandler: (KeyEvent) -> Boolean = remember(handler) {
        val backKeys = StbTvScreenBackKeyHandler(qcsController, handler, navBarController, uiState)
        val tvKeys = StbTvScreenKeyHandler(handler)
        return@remember { event: KeyEvent -> backKeys(event) || tvKeys(event) }
    }
    DisposableEffect(globalKeyManager, keyHandler) {
        globalKeyManager.uniqueKeyListener = keyHandler
        onDispose { globalKeyManager.uniqueKeyListener = null }
    }
    when (val state = uiState.value) {
        TvMainUiState.LoadingRowsType -> StbBaseMainScreenSkeleton()
        TvMainUiState.LoadingGridType -> StbTvMainScreenGridTypeSkeleton()
        TvMainUiState.Empty -> StbNoContentDefault()
        is TvMainUiState.ContentRowType -> StbTvMainScreen(state, handler, state.state.navValue, keyHandler)
        // The types on the left, the channels of the selected type in a grid beside them.
        is TvMainUiState.ContentGridType -> StbTvMainScreenGrid(state, handler, keyHandler)
        is TvListUiState.Loading -> StbTvListScreenSkeleton()
        is TvListUiState.Empty -> StbNoContentDefault()
        is TvListUiState.Content -> StbTvListScreenContent(handler, NavigationItems.TV_LIST, 0, keyHandler, state)
        TvPlayerUiState.UiPlayerLoading -> StbLoadingPlayerScreen()
        is TvPlayerUiState.UiPlayer -> StbTvPlayerScreen(handler, state)
    }
}
