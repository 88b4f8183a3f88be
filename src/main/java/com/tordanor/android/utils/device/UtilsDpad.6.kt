package com.tordanor.android.utils.device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.StbNoContentDefault
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.compose.contentListMod
import com.tordanor.android.base_ui.compose.headerListMod
import com.tordanor.android.base_ui.compose.rememberStbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLazyVerticalGridWithDefaultModNew
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppDimens

@Composable
fun StbBundlesListScreen(viewModel: StbBundleViewModel) {
    val onAction = remember(viewModel) { viewModel::onAction }
    // Wrapping the read in derivedStateOf recomposes this screen only when uiStateList yields a
    // different value.
    val uiState by remember { derivedStateOf { viewModel.uiStateList } }

    // This runs on every recomposition of this screen, not once.
    LocalNavBarController.current.updateBarDefaultVisibility(false)
    val onExternalKeyEvents: (KeyEvent) -> Boolean = remember {
        { keyEvent ->
            if (keyEvent.type == KeyEventType.KeyUp && keyEvent.key == Key.Back) {
                onAction(BundleAction.OnBackAction)
                true
            } else {
                false
            }
        }
    }

    // Any state other than these three renders nothing.
    when (val screenState = uiState) {
        is BundleUiStateList.Empty -> {
            StbNoContentDefault()
        }
        is BundleUiStateList.Loading -> {
            StbSkeletonBaseMainScreen()

        }
        is BundleUiStateList.Content -> {
            StbStbBundleUiStateList(
                screenState,
                onAction,
                onExternalKeyEvents,
                NavigationItems.BUNDLE_LIST
            )

        }
        else -> {}
    }
}
