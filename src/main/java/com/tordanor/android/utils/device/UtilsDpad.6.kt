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
fun StbBaseListScreenVerticalGridNew(
    source: PagingSource<*>?,
    initialFocusPosition: Int,
    headerName: String,
    stub: BaseNameEntity,
    itemClick: (Any) -> Unit,
    listState: LazyGridState,
    contentCard: @Composable (Any, Int, FocusRequester?, Modifier, Boolean, Boolean) -> Unit,
    itemWidth: Dp,
    itemHeight: Dp,
    additionalHeaderContent: @Composable RowScope.(FocusRequester) -> Unit,
    screenStateListener: StbBaseListScreenStateListener,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    columns: Int,
    autoScrollFocusOnLoadedState: Boolean,
    isSearchInProgress: Boolean,
    bundleItem: BundleItem? = null
) {
    val headerPositionListener = rememberStbListScreenHeaderPositionListener()
    // Five percent of itemHeight (200dp gives 10dp). It is remembered once, so later itemHeight
    // changes do not update it.
    val focusPadding = remember { itemHeight * 0.1f / 2 }

    // Remembered without keys, so the lambda keeps the screenStateListener and columns from the
    // first composition.
    val isNeedHeaderShow: () -> Boolean = remember {
        { screenStateListener.isNeedHeaderShow(columns) }
    }

    Box(
        Modifier
            .testTag("StbVerticalGridTVChannels")
            .fillMaxSize(1f)
            .then(modifier)
    ) {
        // The same requester goes to the header and to the grid as headerFocusRequester, so the
        // grid can move focus to the header.
        val focusRequester = remember { FocusRequester() }

        bundleItem?.let {
            // An empty cover URL falls back to the bundle's default background
            val coverImageUrl = it.coverImageUrl
            // A null cover leaves url null; only an empty string is swapped for the default
            // background.
            val url: Any? = coverImageUrl?.let { cover ->
                if (cover.isEmpty()) getBundleBgId(it.id) else cover
            }
            ImageCoilComponentWithCustomCrossFadeNew(
                Modifier.fillMaxSize(1f),
                LogoUrlDto(url),
                placeholderId = getBundleBgId(it.id)
            )
        }

        Box(
            modifier = headerPositionListener
                .headerListMod()
                .onGloballyPositioned { headerPositionListener.headerLayoutCoordinatesListener(it) }
        ) {
            // The header height is reduced by the same focusPadding the grid receives.
            ListScreenHeaderComponent(
                additionalHeaderContent,
                headerName,
                getAppDimens().value50dp - focusPadding,
                focusRequester
            )
        }

        // With no source, only the header and background are shown and no grid is composed.
        if (source != null) {
            Box(modifier = headerPositionListener
                .contentListMod(isNeedHeaderShow)) {

                StbLazyVerticalGridWithDefaultModNew(
                    pagingSource = source,
                    screenStateListener = screenStateListener,
                    contentCard = contentCard,
                    itemWidth = itemWidth,
                    itemHeight = itemHeight,
                    focusPadding = focusPadding,
                    stub = stub,
                    itemClick = itemClick,
                    lazyGridState = listState,
                    initialFocusPosition = initialFocusPosition,
                    onExternalKeyEvents = onExternalKeyEvents,
                    columns = columns,
                    autoScrollFocusOnLoadedState = autoScrollFocusOnLoadedState,
                    headerFocusRequester = focusRequester,
                    isSearchInProgress = isSearchInProgress
                )
            }
        }
    }
}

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
