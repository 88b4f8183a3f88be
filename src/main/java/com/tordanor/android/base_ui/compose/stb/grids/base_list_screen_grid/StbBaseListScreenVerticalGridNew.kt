/*
 * Lays out a list screen as stacked layers: an optional bundle background image, a header row,
 * and, when a paging source is given, a vertical grid of cards. The header box reports its height
 * to a shared header position listener. contentListMod reads that height, together with
 * screenStateListener.isNeedHeaderShow(columns), to decide whether the grid sits below the header
 * or moves up into its place. The header component and the grid share one FocusRequester. With a
 * null source, only the background and header are drawn.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLazyVerticalGridWithDefaultModNew
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.utils.device.ListScreenHeaderComponent

@Composable
fun StbBaseListScreenVerticalGridNew(
    source: PagingSource<*>?,
    initialFocusPosition: Int,
    headerName: String,
    stub: BaseNameEntity,
    itemClick: (Any) -> Unit,
    listState: LazyGridState,
    contentCard: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit,
    itemWidth: Dp,
    itemHeight: Dp,
    additionalHeaderContent: @Composable (Modifier, FocusRequester) -> Unit,
    screenStateListener: StbBaseListScreenStateListener,
    modifier: Modifier,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    columns: Int,
    autoScrollFocusOnLoadedState: Boolean,
    isSearchInProgress: Boolean,
    bundleItem: BundleItem? = null
) {
    val headerPositionListener = rememberStbListScreenHeaderPositionListener()
    // Half of a tenth of the card height, so a 200dp card gives 10dp. The grid gets it as top
    // padding, and the header's value50dp is reduced by the same amount.
    val focusPadding = remember { itemHeight * 0.1f / 2 }

    // Remembered without keys, so it keeps the listener and column count from the first
    // composition. contentListMod wraps it in derivedStateOf, so only a change in its result
    // starts its effect again.
    val isNeedHeaderShow: () -> Boolean = remember {
        { screenStateListener.isNeedHeaderShow(columns) }
    }

    Box(
        Modifier
            .testTag("StbVerticalGridTVChannels")
            .fillMaxSize(1f)
            .then(modifier)
    ) {
        val focusRequester = remember { FocusRequester() }

        bundleItem?.let {
            // An empty cover URL falls back to the bundle's default background
            val coverImageUrl = it.coverImageUrl
            // A null cover URL is passed on as null; only an empty one is swapped for the bundle
            // background id.
            val url: Any? = coverImageUrl?.let { cover ->
                if (cover.isEmpty()) getBundleBgId(it.id) else cover
            }
            ImageCoilComponentWithCustomCrossFadeNew(
                Modifier.fillMaxSize(1f),
                LogoUrlDto(url),
                placeholderId = getBundleBgId(it.id)
            )
        }

        // The header stays in the layout while hidden, because headerListMod only zeroes its
        // alpha. Its height therefore keeps reaching the listener, which contentListMod uses as
        // the grid's top offset.
        Box(
            modifier = Modifier
                .headerListMod(headerPositionListener)
                .onGloballyPositioned { headerPositionListener.updateHeight(it.size.height) }
        ) {
            ListScreenHeaderComponent(
                additionalHeaderContent,
                headerName,
                getAppDimens().value50dp - focusPadding,
                focusRequester
            )
        }

        // Without a source, no grid and no content offset are composed.
        if (source != null) {
            Box(modifier = Modifier
                .contentListMod(headerPositionListener, isNeedHeaderShow)) {

                // Some arguments go in under other names: columns as keyEventsMode,
                // autoScrollFocusOnLoadedState as withRequesterCheck and isSearchInProgress as
                // isNotSlowPlatform.
                StbLazyVerticalGridWithDefaultModNew(
                    data = source,
                    screenStateListener = screenStateListener,
                    contentData = contentCard,
                    itemWidth = itemWidth,
                    itemHeight = itemHeight,
                    topPadding = focusPadding,
                    stub = stub,
                    itemClick = itemClick,
                    listState = listState,
                    initialIndex = initialFocusPosition,
                    onExternalKeyEvents = onExternalKeyEvents,
                    keyEventsMode = columns,
                    withRequesterCheck = autoScrollFocusOnLoadedState,
                    focusRequester = focusRequester,
                    isNotSlowPlatform = isSearchInProgress
                )
            }
        }
    }
}
