package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.utils.device.ListScreenHeaderComponent

@Composable
fun StbBaseVerticalGridNoCard(
    source: PagingSource<out BaseNameEntity, BaseNameEntity>?,
    gridColumnCount: Int,
    headerName: String,
    stub: BaseNameEntity,
    listState: LazyGridState,
    contentCard: (BaseNameEntity, @Composable (Boolean) -> Unit, Boolean, Boolean, Int, Boolean, Boolean, (isFocused: Boolean, isSelectedItem: Boolean, setSelection: () -> Unit, isHovered: Boolean, setHovered: () -> Unit, isPlayered: Boolean, setPlayered: () -> Unit) -> Unit) -> Unit,
    itemHeight: Dp,
    headerDefaultHeight: Dp,
    additionalHeaderContent: @Composable (Dp, FocusRequester) -> Unit,
    screenStateListener: StbBaseListScreenStateListener,
    modifier: Modifier,
    onExternalKeyEvents: (ScreenEvents) -> Unit,
    columnCount: Int,
    isWide: Boolean,
    isSearchScreen: Boolean,
    bundle: BundleItem? = null,
    startPadding: Dp
) {
    val headerPositionListener = rememberStbListScreenHeaderPositionListener()
    val headerHalfForOffset = remember {
        // A tenth of half the default header height, e.g. a 100dp header gives 5dp. It is
        // remembered without keys, so later header heights are ignored.
        0.1f * headerDefaultHeight / 2
    }
    // Remembered once, so this lambda keeps the listener and column count from the first
    // composition.
    val isNeedHeaderShow = remember {
        { screenStateListener.isNeedHeaderShow(columnCount) }
    }
    Box(
        modifier = Modifier
            .testTag("StbVerticalGridTVChannels")
            .fillMaxSize(1f)
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // One requester is shared by the header and the grid so both point at the same list.
        val listFocusRequestor = remember { FocusRequester() }
        // Drawn first, so the bundle background sits behind the header and the list in this Box.
        bundle?.let {
            ImageCoilComponentWithCustomCrossFadeNew(
                modifier = Modifier.fillMaxSize(1f),
                imageUrl = LogoUrlDto(
                    url = bundle.coverImageUrl?.ifEmpty {
                        getBundleBgId(bundle.id)
                    },
                ),
                placeHolderSource = getBundleBgId(bundle.id)
            )
        }
        // The header reports its layout to the listener, which contentListMod also receives for
        // placing the list.
        Box(
            modifier = headerListMod(headerPositionListener)
                .onGloballyPositioned { headerPositionListener.onPositioned(it) },
            contentAlignment = Alignment.TopStart
        ) {
            val baseListScreenHeaderHeight = appDimens.value50dp
            // Header height minus the small offset, e.g. value50dp minus 5dp for a 100dp default
            // header.
            val offsetHeightForCards = baseListScreenHeaderHeight - headerHalfForOffset
            ListScreenHeaderComponent(
                additionalHeaderContent,
                headerName,
                offsetHeightForCards,
                listFocusRequestor
            )
        }

        // With no source, only the header and background are shown.
        source?.let {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = contentListMod(
                    headerPositionListener, isNeedHeaderShow
                )
            ) {
                StbLazyVerticalGridNoCard(
                    source = it,
                    columnCount = GridCells.Fixed(columnCount),
                    itemsInRow = columnCount,
                    startPaddingForCatchUp = startPadding,
                    selectedItem = stub,
                    itemHeight = itemHeight,
                    requester = listFocusRequestor,
                    listState = listState,
                    gridColumnCount = gridColumnCount,
                    headerOffset = headerHalfForOffset,
                    content = contentCard,
                    screenStateListener = screenStateListener,
                    isWide = isWide,
                    isCatchUpScreen = isSearchScreen,
                    onExternalKeyEvents = onExternalKeyEvents
                )
            } // end Box
        }
    }
}

@Composable
fun StbCatchupScreen(viewModel: StbCatchupViewModel) {
    // The same updater instance is subscribed and later unsubscribed.
    val uiUpdater = remember { UiUpdater() }
    // A Unit key subscribes once per entry into composition and unsubscribes when the screen
    // leaves.
    DisposableEffect(Unit) {
        viewModel.subscribeUiUpdater(uiUpdater)
        onDispose {
            viewModel.unsubscribeUiUpdater(uiUpdater)
        }
    }
    // Screen content reads the updater through LocalUiUpdater
    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        StbCatchupScreenContent(viewModel = viewModel)
    }
}
