package com.tordanor.android.ui_stb.mainframe.compose

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

/** The main frame's action callback that the navigation graph hands on; no destination takes it. */
typealias UseCaseProvider = (Any?) -> Unit

/**
 * StbSingleActivity's content: the system bars drawn over, the view model following the
 * composition's lifecycle, and the main app screen with the activity's media controller. The screen
 * saver itself is opened by the activity's ScreenSaverManager; onStartScreenSaver is the same
 * opening, for callers inside the frame.
 */
@Composable
fun StbMainFrameScreen(
    viewModel: StbMainFrameViewModel,
    mediaController: MediaController,
    keyEventsManager: LocalKeyEventsManager,
    onExit: () -> Unit,
    onStartScreenSaver: () -> Unit,
) {
    val activity = LocalContext.current.getActivity() as Activity
    val window = activity.window
    // Both system bars are made transparent, so the app content draws behind them.
    window.statusBarColor = Color.Transparent.toArgb()
    window.navigationBarColor = Color.Transparent.toArgb()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, viewModel) {
        lifecycle.addObserver(viewModel)
        onDispose { lifecycle.removeObserver(viewModel) }
    }
    val onAction: UseCaseProvider = (activity as? StbSingleActivity)?.useCaseProvider ?: {}
    CompositionLocalProvider(LocalMediaController provides mediaController) {
        MainAppScreen(viewModel, viewModel.useCase.getMainFrameModel(), onExit, keyEventsManager, onAction)
    }
}

/** The main frame body: its theme, navigation host, bars, popups and key handling. */
@Composable
fun AppScreen(
    appViewModel: StbMainFrameViewModel,
    model: MainFrameDomainModel,
    keyEventsManager: LocalKeyEventsManager,
    exitParent: () -> Unit,
    useCaseProvider: UseCaseProvider,
) {
    val content = remember(appViewModel, model, keyEventsManager, exitParent, useCaseProvider) {
        ActivityScreenContentLambda(appViewModel, model, keyEventsManager, exitParent, useCaseProvider)
    }
    content(currentComposer, 0)
}
