/*
 * Picks the main screen body from the view model's current UI state: Empty shows a no-content
 * placeholder, Loading a skeleton, and Content the full screen with callbacks built from the view
 * model. A non-zero classId just renders StbMainScreen instead. On the classId 0 path the nav bar
 * is made visible, the logo shows only for Content, and an unavailable-content popup reports
 * through StbMainScreenActions with classId 0.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreenReference
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.repository.TVRepositoryImplLambdas
import kotlinx.coroutines.channels.`ProduceKt$awaitClose$4$1`

class StbMainScreenBody(private val viewModel: StbMainViewModel, private val classId: Int = 0) {

            @Composable
            operator fun invoke() {
                // This early return skips the nav bar, logo and popup handling below, so those
                // only run for classId 0.
                if (this.classId != 0) {
                    StbMainScreen(viewModel)
                    return
                }
                val value = viewModel.uiState.value
                // remember has no key here, so this object is built once from the state seen on
                // the first composition and kept while later states change.
                val function9 = remember { `ProduceKt$awaitClose$4$1`(value, 9) }
                LocalNavBarController.current.updateBarDefaultVisibility(true)
                if (value is MainScreenUiStateMain.Empty) {
                    StbNoContentDefault()
                } else if (value is MainScreenUiStateMain.Loading) {
                    StbSkeletonBaseMainScreen()
                } else if (value is MainScreenUiStateMain.Content) {
                    // These three are keyed on viewModel, so they are rebuilt only when a
                    // different view model instance arrives.
                    val function11 = remember(viewModel) { StbLoginScreenReference(viewModel, 21) }
                    val function12 = remember(viewModel) { StbLoginScreenReference(viewModel, 22) }
                    val function13 = remember(viewModel) { StbLoginScreenReference(viewModel, 23) }
                    val content: MainScreenUiStateMain.Content = value
                    val semanticsProperties = remember { TVRepositoryImplLambdas(14) }
                    StbMainScreenContent(
                        Modifier.semantics(false, semanticsProperties),
                        viewModel,
                        function11,
                        function12,
                        function13,
                        content,
                        function9,
                    )
                } else {
                    // Any state other than Empty, Loading or Content throws here, so the logo and
                    // popup calls below are never reached for it.
                    throw NoWhenBranchMatchedException()
                }
                // The logo is shown for Content only; Empty and Loading hide it.
                if (value is MainScreenUiStateMain.Content) {
                    LocalStbLogoController.current.updateLogoVisibility(true)
                } else {
                    LocalStbLogoController.current.updateLogoVisibility(false)
                }
                // With classId 0, whatever the popup passes to this callback is cast to Long and
                // stored as the last incorrect PIN time.
                StbUnAvailableContentPopupDialog(remember(viewModel) { StbMainScreenActions(viewModel, 0) })
            }
        }
