package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenVerticalGrid
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

@Composable
fun StbMainScreen(
    viewModel: StbMainViewModel,
) {
    // One UiUpdater for the screen's lifetime, shared with children through LocalUiUpdater.
    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so the view model posts its events to this updater while the screen is
    // composed and drops it once, when the screen leaves composition.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = uiUpdater
        onDispose {
            viewModel.uiUpdater = null
        }
    }
    CompositionLocalProvider(
        LocalUiUpdater provides uiUpdater
    ) {
        // Only the Content state draws anything; any other state leaves the screen empty until
        // Content arrives.
        when (val targetState = viewModel.uiState.value) {
            is MainScreenUiStateMain.Content -> {
                StbMainScreenContent(
                    viewModel = viewModel,
                    onTvActionFunc = viewModel.tvUseCase::onAction,
                    movieOnAction = viewModel.moviesUseCase::onAction,
                    tvShowOnAction = viewModel.tvShowUseCase::onAction,
                    targetState = targetState,
                    modifier = Modifier.fillMaxSize(),
                    // The home screen is the root: keys its rows leave unhandled stay with the main frame.
                    onExternalKeyEvents = {}
                )
            } else -> {}
        }
    }
}

@Composable
fun StbMainScreenContent(
    modifier: Modifier,
    viewModel: StbMainViewModel,
    onTvActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    targetState: MainScreenUiStateMain.Content,
    onExternalKeyEvents: (Any) -> Unit,
) {
    val source: RowsPagingSource = targetState.source
    val requester: FocusRequester = remember { FocusRequester() }
    val navBarController: NavBarController = LocalNavBarController.current

    // Runs once after the first composition, when the requester is already attached inside
    // StbMainScreenParent, so D-pad input starts in the grid.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }

    // Passed as onHide so that closing the QCS returns focus to the grid instead of leaving it on
    // the hidden overlay.
    val restoreFocus: () -> Unit = remember { { requester.requestFocus() } }
    val onQcsItemSelected: (Any?) -> Unit = remember { StbMainScreenActions(viewModel, 1) }
    val scope: CoroutineScope = rememberCoroutineScope()
    val uiUpdater: UiUpdater = LocalUiUpdater.current
    // created once for the whole screen; channel actions from the QCS go straight to the view model
    val qcsController: StbQCSController = remember {
        StbQCSController(uiUpdater, scope, viewModel.tvUseCase::onAction, false, true)
    }

    CompositionLocalProvider(LocalQcsController provides qcsController) {
        StbMainScreenParent(
            onMainScreenAction = viewModel.mainScreenUseCase::onAction,
            onTvActionFunction = onTvActionFunc,
            movieActionFunction = movieOnAction,
            tvShowActionFunction = tvShowOnAction,
            focusRequester = requester,
            isScrollHorizontal = targetState.isAutoScrollEnable,
            lastUpdateTime = targetState.autoScrollInterval,
            onExternalKeyEvents = onExternalKeyEvents,
            dataProvider = source.dataProvider,
            sourceDataType = targetState.selectedType,
            internalConfigurationCount = targetState.subItem?.id,
        )
        StbQCSScreen(restoreFocus, onQcsItemSelected)
    }
}

@Composable
fun StbMainScreenParent(
    onMainScreenAction: KFunction<*>,
    onTvActionFunction: KFunction<*>,
    movieActionFunction: KFunction<*>,
    tvShowActionFunction: KFunction<*>,
    focusRequester: FocusRequester,
    isScrollHorizontal: Boolean,
    lastUpdateTime: Long,
    onExternalKeyEvents: (Any) -> Unit,
    dataProvider: DataProvider,
    sourceDataType: SourceDataType?,
    internalConfigurationCount: Int?,
) {
    val context: Context = LocalContext.current
    val dialogManager: DialogManager = LocalDialogManager.current
    // stateless handler, so it is created once and gets everything it needs as arguments
    val menuKeyHandler: (KeyEvent, Context, Any?, (Any?) -> Unit) -> Boolean = remember {
        { event, _, item, onMenu ->
            if (event.type == KeyEventType.KeyUp && event.key == Key.Menu) {
                onMenu(item)
                // Only the Menu key-up is consumed, so the menu opens once per press; key-down and
                // every other key return false and keep propagating to the grid's own handlers.
                true
            } else {
                false
            }
        }
    }
    // Remembered without keys, so this keeps the dialogManager, dataProvider and
    // onTvActionFunction from the first composition; later arguments are not picked up.
    val onItemMenu: (Any?) -> Unit = remember {
        { item -> (item as? BaseNameEntity)?.let { dialogManager.showUnavailableContentDialog(it.name.orEmpty(), it.id) } }
    }
    // The index argument is ignored: every item gets the same Menu behaviour, bound to its own
    // item. Like onItemMenu, this keeps the first composition's context.
    val keysListenersApplier: (Modifier, Any?, Int) -> Modifier = remember {
        { modifier, item, _ ->
            modifier.onKeyEvent { event -> menuKeyHandler(event, context, item, onItemMenu) }
        }
    }

    StbMainScreenVerticalGrid(
        onMainScreenAction,
        onExternalKeyEvents,
        isScrollHorizontal,
        lastUpdateTime,
        onTvActionFunction,
        movieActionFunction,
        tvShowActionFunction,
        focusRequester,
        dataProvider,
        sourceDataType,
        internalConfigurationCount,
        keysListenersApplier
    )
}
