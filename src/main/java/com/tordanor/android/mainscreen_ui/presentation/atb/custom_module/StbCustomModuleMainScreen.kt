/*
 * Renders the custom module screen from the view model's UI state: a skeleton while loading, a
 * no-content placeholder when empty, and the rows otherwise. One remembered UiUpdater is shared
 * two ways: with the view model for the screen's lifetime, and with descendants through
 * LocalUiUpdater. On each composition the screen also sets nav bar and logo visibility. It also
 * hosts the unavailable-content PIN popup, whose result goes back to the view model's use case.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog

@Composable
fun StbCustomModuleMainScreen(viewModel: StbCustomModuleViewModel) {
    // Remembered so the instance given to descendants is the same one the Unit-keyed effect below
    // registered on the first composition.
    val uiUpdater = remember { UiUpdater() }

    // Keyed on Unit, so the updater is registered once when the screen enters composition. It is
    // cleared on dispose so the view model no longer holds an updater from a screen that has left.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = uiUpdater
        onDispose { viewModel.uiUpdater = null }
    }

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        // Read once per composition, so the when below and the logo check work from the same
        // snapshot and always agree.
        val stateMain = viewModel.uiState.value
        // Keys the module's rows leave unhandled stay with the main frame.
        val resultClickLambda: (KeyEvent) -> Boolean = remember { { false } }

        // Runs on every recomposition, not only on entry, so the nav bar is shown by default in
        // every state.
        LocalNavBarController.current.updateBarDefaultVisibility(true)

        when (stateMain) {
            is StbCustomModuleUiStateMain.Loading -> {
                StbSkeletonBaseMainScreen()
            }

            is StbCustomModuleUiStateMain.Empty -> {
                StbNoContentDefault()
            }

            is StbCustomModuleUiStateMain.Content -> {
                // Each callback is remembered with the view model as key, so the content gets the
                // same function references across recompositions unless the view model changes.
                val onRenderFinishLambda = remember(viewModel) { viewModel.tvUseCase::onAction }
                val showDetailsPortraitLambda = remember(viewModel) { viewModel.catchupUseCase::onAction }
                val showDetailsDirectNavigate = remember(viewModel) { viewModel::mediaObjectStateFlow }
                val onSearchStart = remember(viewModel) { viewModel.moviesUseCase::onAction }
                val onActionLambda = remember(viewModel) { viewModel.tvShowUseCase::onAction }

                StbCustomModuleMainScreenContent(
                    viewModel,
                    onRenderFinishLambda,
                    showDetailsPortraitLambda,
                    showDetailsDirectNavigate,
                    stateMain,
                    resultClickLambda,
                    onSearchStart,
                    onActionLambda
                )
            }
        }

        // The logo shows only with content. If no logo controller is provided, the call is
        // skipped.
        if (stateMain is StbCustomModuleUiStateMain.Content)
            LocalStbLogoController.current?.updateLogoVisibility(true)
        else
            LocalStbLogoController.current?.updateLogoVisibility(false)

        // The popup hands back the last PIN entry time as Any?. The cast to Long throws if it is
        // anything else, including null.
        StbUnAvailableContentPopupDialog { lastEnterPinTime: Any? ->
            viewModel.useCase.onAction(CommonAction.SetLastIncorrectPinCodeTime(lastEnterPinTime as Long))
        }
    }
}
