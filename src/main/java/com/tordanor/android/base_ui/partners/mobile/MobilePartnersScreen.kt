/*
 * Draws the partner products screen from the view model's uiState. It shows a spinner while
 * loading, the product grid for list content, or a details screen for the selected item. It owns
 * one UiUpdater, which it lends to the view model while it is composed and also provides to its
 * children through LocalUiUpdater. Taps and back presses return to the use case as
 * PartnerProductAction values, and their results come back as new uiState.
 */
package com.tordanor.android.base_ui.partners.mobile

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.media_ui.cast.MobilePartnersDetailsScreen

@Composable
fun MobilePartnersScreen(
    viewModel: MobilePartnersProductViewModel
) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
        // remember keeps one instance across recompositions, so the effect and the
        // CompositionLocal hand out the same updater.
        val updater: UiUpdater = remember { UiUpdater() }

        // Keyed on Unit, so it is set up once while the screen stays in composition: the view
        // model posts its payment updates to this screen's updater until the screen leaves.
        DisposableEffect(key1 = Unit, effect = {
            viewModel.uiUpdater = updater
            val call: () -> Unit = {
                viewModel.uiUpdater = null
            }
            onDispose(call)
        })

        CompositionLocalProvider(LocalUiUpdater provides updater) {
            // Reading value during composition subscribes this scope, so each write from
            // handleUpdateEvent recomposes it.
            val state = viewModel.uiState.value
            // These run on every recomposition. The top bar controller may be absent, while the
            // bottom bar controller is used without a null check.
            LocalTopBarController.current?.updateBarVisibility(value = false)
            LocalBottomBarController.current.ChangeCurrentVisibility(visible = true)

            when (state) {
                is PartnersUiStateDetails.Loading -> MobileCircularProgress()
                is PartnersUiStateDetails.Content -> {
                    // A details state without a selected item draws nothing in this branch.
                    state.selectedItem?.let {
                        // This branch calls the use case directly rather than viewModel.onAction,
                        // which only forwards to the same method.
                        MobilePartnersDetailsScreen(
                            onAction = remember(viewModel) { viewModel.useCase::onAction },
                            item = it
                        )
                    }
                }

                is PartnersUiStateList.Loading -> {
                    MobileCircularProgress()
                }

                is PartnersUiStateList.Content -> {
                    // remember(viewModel) gives the grid the same callback reference across
                    // recompositions.
                    MobilePartnersGridScreen(
                        uiState = state,
                        onAction = remember(viewModel) { viewModel::onAction }
                    )
                }
            }

            // Composed after the state branch, so it sits on top of whichever content is shown.
            MobileUnAvailableContentPopupDialog()
            // Back is not handled here. It is sent to the use case as PartnerProductAction.Back.
            BackHandler(
                onBack = remember(viewModel) { { viewModel.onAction(PartnerProductAction.Back) } }
            )
        }
    }
}
