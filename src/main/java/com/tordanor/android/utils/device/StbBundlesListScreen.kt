/*
 * Shows a paged grid of bundles on a set-top-box screen, driven by the state of a
 * StbBundleViewModel. StbBundlesListScreen hides the nav bar, turns the Back key into a BackAction
 * and picks the empty, loading-skeleton or content UI from the view model's state. For content,
 * StbStbBundleUiStateList works out which item starts selected, builds the click handler and card
 * size, and hands them with the paged items to StbBaseListScreenVerticalGridNew. User actions go
 * back through the view model's onAction.
 */
package com.tordanor.android.utils.device

import android.content.Context
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.bundles.stb.ContentItem
import com.tordanor.android.base_ui.bundles.stb.ItemClickHandler
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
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
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLazyVerticalGridWithDefaultModNew
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppDimens

@Composable
fun StbBundlesListScreen(viewModel: StbBundleViewModel) {
    // Keyed on viewModel, so the same function reference is kept across recompositions and is
    // rebuilt only for a new view model.
    val onAction = remember(viewModel) { viewModel::onAction }
    // Reading uiState.value inside derivedStateOf makes this composable recompose when the view
    // model publishes a new state.
    val uiState by remember { derivedStateOf { viewModel.uiState.value } }

    // Sits directly in the composition body, so it runs again on every recomposition, not once.
    LocalNavBarController.current.updateBarDefaultVisibility(false)
    // Handles only the key-down of Back and returns true to consume it. Key-up and all other keys
    // return false and are left to the grid's own handling.
    val onExternalKeyEvents: (KeyEvent) -> Boolean = remember {
        { keyEvent ->
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Back) {
                onAction(BundleAction.BackAction)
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
            // Passes BUNDLE_LIST as the identification that ItemClickHandler receives.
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

@Composable
fun StbStbBundleUiStateList(uiState: BundleUiStateList.Content, onAction: (BundleAction) -> Unit, onExternalKeyEvents: (KeyEvent) -> Boolean, identification: NavigationItems)
{
    // --- Display the grid of bundles ---
    @Suppress("UNCHECKED_CAST")
    val dataList: List<BundleItem?> = remember { uiState.items.getDataList() as List<BundleItem?> };
    // When there is no sub-item this falls back to the first item's id, then to 0 if that item is
    // null or no page has loaded yet.
    val selectedItemId: Int = remember { uiState.subItem?.id ?: dataList.firstOrNull()?.id ?: 0 };
    // Example: with loaded ids 5, 8 and 12 and a sub-item with id 8, this gives 1. With no
    // sub-item it gives 0 via id 5. With a sub-item id of 99 that is not loaded, indexOfFirst
    // returns -1 and this gives 0.
    val selectedIndex: Int = remember {
        // Falls back to the first position when the selected id is not in the list
        val index = if (selectedItemId != -1) dataList.indexOfFirst { it?.id == selectedItemId } else 0;
        if (index == -1) 0 else index
    };
    // The listener and the grid state below both start from the same selectedIndex.
    val listener: StbBaseListScreenStateListener = rememberedListScreenState(selectedIndex);
    // Uses id -1, the same value the selectedIndex block treats specially. It is passed to the
    // grid as its empty item.
    val emptyItem: BundleItem = remember { BundleItem(id = -1) };
    val context: Context = LocalContext.current;
    // A bundle opens its titles' list (ItemClickHandler picks the module from the list's type).
    val itemClick: (BaseNameEntity) -> Unit = ItemClickHandler(uiState, context, onAction, identification);
    // Adapts the typed handler to the grid's (Any) -> Unit parameter. The cast throws
    // ClassCastException for anything that is not a BaseNameEntity. Keyed on itemClick, so the
    // wrapper is rebuilt whenever itemClick is a different instance.
    val rememberItemClick: (Any) -> Unit = remember(itemClick) { { item: Any -> itemClick(item as BaseNameEntity) } };
    val screenHeightDp: Int = LocalConfiguration.current.screenHeightDp;
    // Computed once from the screen height in dp and the list type. Its width and height are also
    // passed to the grid as separate arguments.
    val stbCardSize: DpSize = remember { getStbCardSizeByType(screenHeightDp, uiState.state.type) };
    // selectedIndex is only the initial first visible item, applied when this state is first
    // created.
    val state: LazyGridState = rememberLazyGridState(selectedIndex);
    val contentItem = ContentItem(stbCardSize);
    // A no-op composable, remembered so the grid gets the same instance on each recomposition.
    val emptyContent: @Composable (Modifier, FocusRequester) -> Unit = remember { @Composable { _: Modifier, _: FocusRequester -> } };
    StbBaseListScreenVerticalGridNew(uiState.items, selectedItemId, uiState.state.type.defaultName, emptyItem, rememberItemClick, state, contentItem, stbCardSize.width, stbCardSize.height, emptyContent, listener, Modifier, onExternalKeyEvents, 4, false, true);
    return;
}
