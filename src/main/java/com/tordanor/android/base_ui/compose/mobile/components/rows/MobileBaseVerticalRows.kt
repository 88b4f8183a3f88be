/*
 * Builds vertically scrolling lists of horizontal content rows for mobile screens and restores a
 * saved row and item position on first composition. One overload reads rows from a paging
 * DataProvider, asks it to load pages as rows compose, and can put a voice search button on top.
 * The other overload takes a fixed ListDto and can put a logo header from the top bar state on
 * top. Both turn verticalPosition and horizontalPosition into initial LazyListState indexes and
 * pass each row its own horizontal state through RowsCreationData to the caller's contentItem. On
 * disposal, both report to analytics how far the home screen was scrolled.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.CustomTopBarComponentLogo
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.global_search.mobile.MobileVoiceSearchProvider
import kotlinx.coroutines.flow.StateFlow

// Semantics labels of the paged rows wrapper, for UI tests.
private const val RowsWrapperMainContainer = "RowsWrapperMainContainer"
private const val RowsWrapperContainer = "RowsWrapperContainer"

/**
 * Draws the top bar logo as a list header. It renders nothing when no top bar controller is
 * provided or its state holds no logo URL, and the caller's modifier is applied after the built-in
 * padding and height.
 */
@Composable
fun GridLogoItem(modifier: Modifier = Modifier) {
    val topBarState = LocalTopBarController.current?.topBarState ?: return

    if (topBarState.value.logoUrl != null) {
        SPlog.d("!!!!Logo", topBarState.value.logoUrl.toString())
        Box(
            modifier = Modifier.height(appDimens.value56dp),
            contentAlignment = Alignment.Center,
        ) {
            val logoModel = LogoUrlDto(topBarState.value.logoUrl ?: "")

            CustomTopBarComponentLogo(
                modifier = Modifier.padding(start = appDimens.value16dp, top = appDimens.value8dp).height(appDimens.value32dp).then(modifier),
                logoUrl = logoModel
            )
        }
    }
}

/**
 * Paged variant whose rows come from dataProvider and recompose as it emits new content, while the
 * initial scroll positions are taken from the content present at first composition.
 */
@Composable
fun MobileRowsWrapperComponent(
    contentItem: @Composable (RowsCreationData) -> Unit,
    verticalPosition: Int?,
    horizontalPosition: Int?,
    values: PaddingValues = PaddingValues(bottom = appDimens.value60dp),
    showPlaceholder: Boolean,
    isCompact: Boolean = false,
    dataProvider: DataProvider,
    reverseLayout: Boolean = false,
    navigationItems: NavigationItems,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().semantics { contentDescription = RowsWrapperMainContainer }
    ) {
        // The provider's data is read as a StateFlow of RowsContent, and collectAsState recomposes
        // the list on every new emission.
        val state = (dataProvider.data as StateFlow<RowsContent>).collectAsState()
        // Remembered without keys, so it is fixed at first composition and later changes to
        // verticalPosition do not move the list. With reverseLayout the last row whose id matches
        // is used, otherwise the first, and no match falls back to row 0.
        val currentFirstVisibleIndex = remember {
            val index = if (reverseLayout) {
                state.value.content.indexOfLast { it.id == verticalPosition }
            } else {
                state.value.content.indexOfFirst { it.id == verticalPosition }
            }
            if (index == -1) 0 else index
        }
        // Picks the item to show first inside the restored row: a null horizontalPosition gives 0
        // and an id not found gives the row's last index. Example: with item ids 5, 7, 9,
        // horizontalPosition 7 gives 1 and horizontalPosition 8 gives 2. This reads the content at
        // currentFirstVisibleIndex, so the content needs at least one row on first composition.
        val currentFirstVisibleIndexRow = remember {
            val rows = state.value.content[currentFirstVisibleIndex].items
            if (horizontalPosition != null) {
                val index = rows.indexOfFirst { it.id == horizontalPosition }
                if (index == -1) rows.lastIndex else index
            } else {
                0
            }
        }
        // When the voice search button is shown it takes LazyColumn index 0 and shifts every row
        // down by one, so a restored row index of 3 becomes scroll index 4. Row 0 keeps index 0 so
        // the button stays in view.
        val verticalState = rememberLazyListState(
            if (isCompact && !showPlaceholder && currentFirstVisibleIndex > 0) currentFirstVisibleIndex + 1 else currentFirstVisibleIndex
        )
        // A remembered lambda that always returns false, so every row gets the same instance on
        // each recomposition.
        val isScrolling = remember { { false } }

        // Reports how far the home rows were scrolled when they leave the composition
        DisposableEffect(key1 = verticalState, effect = {
            onDispose {
                // Any exception while computing or sending the event is swallowed, so disposal
                // itself cannot throw.
                try {
                    if (navigationItems == NavigationItems.HOME) {
                        // Only the home screen reports. At the end of the list the depth is 100%;
                        // otherwise it is the index of the last visible item as an integer
                        // percentage of all LazyColumn items, the search button included. Example:
                        // first visible index 3, four visible items and 20 items in total give (3
                        // + 4 - 1) * 100 / 20 = 30%.
                        val last = if (!verticalState.canScrollForward) {
                            "100%"
                        } else {
                            val visibleItems = verticalState.firstVisibleItemIndex + verticalState.layoutInfo.visibleItemsInfo.size - 1
                            ((visibleItems * 100) / verticalState.layoutInfo.totalItemsCount).toString() + "%"
                        }

                        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenHomepageScroll(last))
                    }
                } catch (e: Exception) {
                    // do nothing
                }
            }
        })

        // Gap placed above each row after the first: 32dp on phones, 40dp otherwise.
        val itemsHeaderVerticalRowSpacer = if (AppConfigProvider.config.isPhone) appDimens.value32dp else appDimens.value40dp
        val searchButtonPadding = if (isCompact && !showPlaceholder) {
            appDimens.value16dp
        } else {
            appDimens.value40dp
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxHeight(1f)
                .width(maxWidth)
                .then(modifier)
                .semantics { contentDescription = RowsWrapperContainer },
            state = verticalState,
            contentPadding = values,
        ) {
            if (isCompact && !showPlaceholder) {
                item {
                    MobileVoiceSearchProvider.MobileVoiceSearchButton(requestFocus = false, paddingMain = searchButtonPadding)
                }
            }

            // Each row is wrapped in key(item.id), so its remembered horizontal state follows the
            // row's id rather than its position when the content changes.
            itemsIndexed(state.value.content) { index, item ->
                key(item.id) {
                    // Only the restored row starts at the saved horizontal item and all other rows
                    // start at 0. Because the value is remembered, it is not reapplied after the
                    // row's first composition.
                    val initialRowPosition = remember {
                        if (currentFirstVisibleIndex == index) currentFirstVisibleIndexRow else 0
                    }
                    val horizontalState = rememberLazyListState(initialRowPosition)
                    // Called while each row composes, which lets the provider decide from the row
                    // index whether another page must be fetched.
                    dataProvider.loadPageIfNeed(index)
                    // The gap goes above every row except the first, so no space sits between the
                    // search button and row 0.
                    if (index != 0) {
                        Spacer(modifier = Modifier.height(itemsHeaderVerticalRowSpacer))
                    }
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Rows receive the maxWidth measured by the surrounding
                        // BoxWithConstraints, so they can size their items from the full container
                        // width.
                        contentItem(
                            RowsCreationData(
                                content = item,
                                state = horizontalState,
                                width = this@BoxWithConstraints.maxWidth,
                                isScrolling = isScrolling,
                                index = index,
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Static variant in which rows come from a fixed ListDto, an optional logo header replaces the
 * voice search button, and no pages are loaded.
 */
@Composable
fun MobileRowsWrapperComponent(
    data: ListDto<RowWrapper>,
    contentItem: @Composable (RowsCreationData) -> Unit,
    verticalPosition: Int?,
    horizontalPosition: Int?,
    values: PaddingValues = PaddingValues(bottom = appDimens.value60dp),
    showHeader: Boolean,
    navigationItems: NavigationItems,
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val currentFirstVisibleIndex = remember {
            // A null verticalPosition never matches, so it falls back to row 0, as does any
            // unknown id.
            val index = data.data.indexOfFirst { (verticalPosition != null && it.id == verticalPosition) }
            if (index == -1) 0 else index
        }
        // Same rule as the paged variant: null gives 0 and an unknown id gives the row's last
        // index.
        val currentFirstVisibleIndexRow = remember {
            val rows = data.data[currentFirstVisibleIndex].items
            if (horizontalPosition != null) {
                val index = rows.indexOfFirst { it.id == horizontalPosition }
                if (index == -1) rows.lastIndex else index
            } else {
                0
            }
        }
        // The logo header takes LazyColumn index 0, so every restored row past the first is
        // shifted down by one.
        val verticalState = rememberLazyListState(
            if (showHeader && currentFirstVisibleIndex > 0) currentFirstVisibleIndex + 1 else currentFirstVisibleIndex
        )
        val isScrolling = remember { { false } }

        // Reports how far the home rows were scrolled when they leave the composition
        DisposableEffect(key1 = verticalState, effect = {
            onDispose {
                // Same home-only depth formula as the paged variant, and the header item counts
                // toward the total.
                if (navigationItems == NavigationItems.HOME) {
                    val last = if (!verticalState.canScrollForward) {
                        "100%"
                    } else {
                        val visibleItems = verticalState.layoutInfo.visibleItemsInfo.size + verticalState.firstVisibleItemIndex - 1
                        ((visibleItems * 100) / verticalState.layoutInfo.totalItemsCount).toString() + "%"
                    }

                    AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenHomepageScroll(last))
                }
            }
        })

        val itemsHeaderVerticalRowSpacer = if (AppConfigProvider.config.isPhone) appDimens.value32dp else appDimens.value40dp

        // Spacing comes from Arrangement.spacedBy, so the same gap also separates the logo header
        // from the first row.
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight(1f)
                .width(maxWidth),
            state = verticalState,
            contentPadding = values,
            verticalArrangement = Arrangement.spacedBy(itemsHeaderVerticalRowSpacer),
        ) {
            if (showHeader) {
                item {
                    GridLogoItem()
                }
            }

            itemsIndexed(data.data) { index, rowItem ->
                key(rowItem.id) {
                    val initialRowPosition = remember {
                        if (currentFirstVisibleIndex == index) currentFirstVisibleIndexRow else 0
                    }
                    val horizontalState = rememberLazyListState(initialRowPosition)
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        contentItem(
                            RowsCreationData(
                                content = rowItem,
                                state = horizontalState,
                                width = this@BoxWithConstraints.maxWidth,
                                isScrolling = isScrolling,
                                index = index,
                            )
                        )
                    }
                }
            }
        }
    }
}
