/*
 * Renders the set-top-box partner product screen by reading the view model's current UI state and
 * choosing between a paged grid, a details screen or a loading screen. It creates one UiUpdater,
 * hands it to the view model, and exposes it to children through LocalUiUpdater. Both the key
 * handler passed to the grid and details screens and the back handler send Back to the view
 * model's onAction, so the view model decides where back navigation leads.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList

@Composable
fun StbPartnersScreen(viewModel: StbPartnersProductViewModel) {
    // remember keeps one updater across recompositions, so the view model and the composition
    // local hold the same instance.
    val uiUpdater = remember { UiUpdater() }
    // Runs once when the screen enters composition: the view model posts its payment updates to
    // this screen's updater. Disposal undoes nothing.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = uiUpdater
        onDispose { }
    }
    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        val uiState = viewModel.uiState.value

        // The handler is built once with no keys and reused on every recomposition, so it captures
        // the view model seen on first composition.
        val onExternalKeyEvents: (KeyEvent) -> Boolean = remember {
            return@remember fun(event: KeyEvent): Boolean {
                // The Back key is always consumed; the action fires on key down.
                if (event.key == Key.Back) {
                    if (event.type == KeyEventType.KeyDown) {
                        viewModel.onAction(PartnerProductAction.Back)
                    }
                    return true
                }

                // Other keys are left unconsumed so the focused child can handle them.
                return false
            }
        }

        // This runs on every composition rather than in an effect; when no logo controller is
        // provided the call is skipped.
        LocalStbLogoController.current?.let {
            it.updateLogoVisibility(false)
        }

        LocalNavBarController.current.let {
            it.updateBarDefaultVisibility(false)
        }

        when (uiState) {
            is PartnersUiStateList.Content -> {
                // The header text comes from the content type, with false passed to getTypeHeader.
                StbPartnersVerticalGrid(
                    uiState.type,
                    uiState.pagingSource,
                    uiState.selectedItem?.id,
                    viewModel::onAction,
                    uiState.type.getTypeHeader(false),
                    onExternalKeyEvents,
                )
            }

            is PartnersUiStateList.Loading -> {
                StbLoadingPlayerScreen()
            }

            is PartnersUiStateDetails.Content -> {
                StbPartnersDetailsScreen(
                    uiState.pagingSource,
                    uiState.selectedItem,
                    viewModel::onAction,
                    onExternalKeyEvents,
                )
            }

            is PartnersUiStateDetails.Loading -> {
                StbLoadingPlayerScreen()
            }
        }

        // The popup is composed after the body in every state, loading included.
        StbUnAvailableContentPopupDialog()
        BackHandler {
            viewModel.onAction(PartnerProductAction.Back)
        }
    }
}
