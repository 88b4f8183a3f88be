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
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel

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
    // Descendants read the controller and updater from these locals rather than from parameters.
    CompositionLocalProvider(
        LocalQcsController provides qcsController,
        LocalUiUpdater provides uiUpdater,
    ) {
        qcsController.SetKeyboardVisible(true)
        PresentationMainScreenContent(
            globalKeyManager = globalKeyManager,
            handler = handler,
            qcsController = qcsController
        )
    }
}
