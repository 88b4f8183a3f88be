/*
 * Builds two mobile Compose pieces: a horizontal row of source-type chips, and a paged vertical
 * grid that can swap in a bundle banner, with a header on top. The grid reads the paging source's
 * list once to choose its starting scroll position. It then keeps a state holding the result of
 * validateListForBundleStub, recomputes it each time the source's link flow emits, and hands it to
 * the content composable along with source::loadPageIfNeed for further pages. The JVM annotations
 * merge these functions into the MobileButtonsKt class.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

// Horizontal row of source types that starts scrolled to the selected type.
@Composable
fun MobileTypesRow(
    items: PersistentList<SourceDataType>,
    typeId: Int,
    onClick: (SourceDataType) -> Unit,
) {
    // Position of the selected type, or the first one when it is missing.
    val index = remember { items.indexOfFirst { it.typeId == typeId }.let { if (it == -1) 0 else it } }
    // The start index applies only when the state is first created. For example, types with ids 3,
    // 7, 9 and typeId 7 give index 1, so the row opens at the second chip.
    val state = rememberLazyListState(index)
    // Keyed on items and typeId, so LazyRow gets the same content lambda until one of them
    // changes.
    val content: LazyListScope.() -> Unit = remember(items, typeId) {
        {
            // Each chip's text comes from getTypeHeader(false), and a chip is selected when its
            // typeId equals the given one.
            items(items) { type ->
                MobileCategoryItem(
                    value = type.getTypeHeader(false),
                    selected = type.typeId == typeId,
                    click = { onClick(type) },
                    modifier = Modifier,
                )
            }
        }
    }
    // The row is 40 dp high (from appDimens), with 16 dp side padding and 8 dp between chips.
    LazyRow(
        modifier = Modifier
            .height(appDimens.value40dp)
            .fillMaxWidth()
            .semantics { },
        state = state,
        contentPadding = PaddingValues(horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

// Grid of content items with a bundle stub, drawn under a header with the category title.
@Composable
fun <T : BaseIdEntity> MobileVerticalGridWithExtrasComponent(
    source: PagingSource<T>,
    itemsFocusIndex: Int?,
    contentItem: @Composable (item: T, modifier: Modifier) -> Unit,
    stubItem: T,
    cellWidth: Float,
    click: (T) -> Unit,
    cellHeight: Float,
    bundleStub: T,
    bundle: BundleItem?,
    bundleClick: (BundleItem) -> Unit,
    categoryTitle: String?,
    backClick: () -> Unit,
    modifier: Modifier,
    hideCategoryName: Boolean = false,
    retryAvailable: Boolean = false,
    networkFailureSize: Dp? = null,

    ) {
    // This snapshot is used only to find the starting position; later pages do not change it.
    val dataList = remember { source.getDataList() }
    val stubEntity = remember { stubItem }
    // Id of the item to start at: the given one, else the first item's id.
    val searchItemId = remember { itemsFocusIndex ?: dataList.firstOrNull()?.id ?: 0 }
    // itemsFocusIndex is matched against item ids, not positions. With ids [5, 8, 12], a value of
    // 8 gives position 1, a value of 40 finds nothing and gives 0, and -1 gives 0 directly. A null
    // value on an empty list becomes id 0, which finds nothing and gives 0.
    val focusIndex = remember { searchItemId.let { idx -> if (idx != -1) dataList.indexOfFirst { it?.id == searchItemId } else 0 }.let { if (it == -1) 0 else it } }

    val focusPagingSource = remember {
        { index: Int -> source.getDataList().getOrNull(index) }
    }

    // The grid opens scrolled to focusIndex.
    val gridState = rememberLazyGridState(focusIndex)
    val emptyAction = remember { {} }
    // The content composable hands items back as BaseIdEntity, so each one is cast back to T
    // before reaching contentItem.
    @Suppress("UNCHECKED_CAST")
    val cornersProvider: @Composable (BaseIdEntity) -> Unit = remember {
        { item -> contentItem(item as T, Modifier) }
    }

    // The header's title visibility flag starts out true.
    val visibility = remember { mutableStateOf(true) }
    val restrictedContentAccess = remember {
        { bundle != null && gridState.firstVisibleItemIndex == 0 }
    }

    // The header is drawn after the grid, so it sits on top of it in the top-start corner.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // A null list is treated as empty; positions not loaded yet (null placeholders) are left out.
        val needProceed = remember(bundle, bundleStub) { mutableStateOf(validateListForBundleStub(bundle, source.getDataList()?.filterNotNull() ?: emptyList(), bundleStub)) }
        // Re-validates against the source's current list each time the source's list changes, so
        // pages loaded after first composition show.
        LaunchedEffect(bundle, bundleStub) {
            // The values the flow emits are ignored; the list is re-read from the source each
            // time. The collection restarts whenever bundle or bundleStub changes.
            source.linkListFlow().collect { needProceed.value = validateListForBundleStub(bundle, source.getDataList()?.filterNotNull() ?: emptyList(), bundleStub) }
        }

        // When hideCategoryName is true, the content shows the count item and hides its own title.
        // networkFailureSize is passed on as the vertical gap.
        MobileVerticalGridWithExtrasComponentContent(
            items = needProceed.value.toPersistentList(),
            state = gridState,
            loadPageIfNeed = source::loadPageIfNeed,
            // The bundle banner takes the slot of the bundle stub.
            stubItem = bundleStub,
            cell = cellWidth.dp,
            contentItem = cornersProvider,
            click = { @Suppress("UNCHECKED_CAST") click(it as T) },
            cellHeight = cellHeight.dp,
            bundleExtraDataItem = bundle,
            bundleClick = bundleClick,
            modifier = modifier,
            isCountItemVisible = hideCategoryName,
            showTitle = !hideCategoryName,
            verticalGap = networkFailureSize,
        )
        // When a bundle is present, the header gets no title.
        MobileBaseHeaderPart(
            title = if (bundle == null) categoryTitle else null,
            backClick = backClick,
            isTitleVisible = visibility,
        )
    }
}
