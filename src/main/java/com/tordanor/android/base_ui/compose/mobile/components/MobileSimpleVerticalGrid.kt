/*
 * Shows a paged list of items in a fixed-column lazy grid on phones, with a spinner cell wherever
 * the paging source has placed its stub item. MobileSimpleVerticalGrid reads the source's list
 * once, finds the start position from defId or the first item's id, and keeps a state list that it
 * refreshes each time loadUpdateFlow emits. MobileSimpleVerticalGridContent draws that list, asks
 * the source for more pages as cells are composed, and sets the column count from the screen
 * width.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

/**
 * Source, stubItem and contentItem are remembered at first composition, so passing different ones
 * later changes neither the list that is read nor how cells are drawn.
 */
@Composable
public fun MobileSimpleVerticalGrid(
    source: PagingSource<*, *>,
    defId: Int?,
    contentItem: @Composable (
        item: BaseIdEntity?,
        isScrolling: () -> Boolean,
    ) -> Unit,
    stubItem: BaseIdEntity,
    cardRatio: Float,
    click: (BaseIdEntity?) -> Unit,
    progressSize: Dp,
    paddingValues: PaddingValues,
) {
    val resultList: MutableList<out BaseIdEntity?>? = remember { source.getDataList() }
    val rememberedStubItem = remember { stubItem }

    // -1 marks that the initial item could not be resolved
    val scrolledTo: Int = remember {
        // defId and item ids are ids, not positions. first() throws on an empty list, and the
        // catch turns that into -1; a null list or a null first id gives 0.
        try {
            if (defId != null) {
                defId
            } else if (resultList?.first()?.id != null) {
                resultList.first()?.id ?: 0
            } else {
                0
            }
        } catch (e: Exception) {
            -1
        }
    }

    val initialScrolledTo = remember {
        if (scrolledTo != -1 && resultList != null) {
            // Turns the id into a grid index. For ids [5, 9, 12] and defId 9 this gives 1; an id
            // not in the list makes indexOfFirst return -1, which is raised to 0.
            resultList.indexOfFirst { tvShowPage -> tvShowPage?.id == scrolledTo }.coerceAtLeast(0)
        } else {
            0
        }
    }

    val loadPageIfNeed = remember {
        { index: Int ->
            source.loadPageIfNeed(index)
        }
    }

    val listState = rememberLazyGridState(initialFirstVisibleItemIndex = initialScrolledTo)

    // Cells get a lambda rather than a Boolean, so the scroll flag is read inside the cell instead
    // of here.
    val isScrolling = remember {
        { listState.isScrollInProgress }
    }

    val gridContentItem: @Composable (BaseIdEntity?) -> Unit = remember {
        { item -> contentItem(item, isScrolling) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        val tvShowsState = remember { mutableStateOf<List<BaseIdEntity?>>(resultList ?: emptyList()) }

        // Runs as long as the grid stays composed. Each emission replaces the whole list with a
        // fresh read, or with an empty list when the source returns null.
        LaunchedEffect(Unit) {
            source.loadUpdateFlow.collect {
                tvShowsState.value = source.getDataList() ?: emptyList()
            }
        }

        MobileSimpleVerticalGridContent(
            items = tvShowsState.value.toPersistentList(),
            state = listState,
            loadPageIfNeed = loadPageIfNeed,
            stubItem = rememberedStubItem,
            cardRatio = cardRatio,
            contentItem = gridContentItem,
            click = click,
            progressSize = progressSize,
            paddingValues = paddingValues,
        )
    }
}

@Composable
public fun MobileSimpleVerticalGridContent(
    items: PersistentList<BaseIdEntity?>,
    state: LazyGridState,
    loadPageIfNeed: (Int) -> Unit,
    stubItem: BaseIdEntity,
    cardRatio: Float,
    contentItem: @Composable (item: BaseIdEntity?) -> Unit,
    click: (BaseIdEntity?) -> Unit,
    progressSize: Dp,
    paddingValues: PaddingValues,
) {
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp

    // Columns are the screen width in dp divided by cardRatio, truncated: 360 dp with cardRatio
    // 110 gives 3. A width below cardRatio gives 0, which GridCells.Fixed rejects.
    val columnsCount = remember { mutableIntStateOf((screenWidthDp / cardRatio).toInt()) }

    val isPortraitOrientation by isPortrait()

    // Recomputes on rotation from the width read in this composition, which already holds the new
    // configuration.
    LaunchedEffect(isPortraitOrientation) {
        columnsCount.intValue = (screenWidthDp / cardRatio).toInt()
    }

    val updateItemListener = remember { mutableScatterMapOf<Any, (Boolean?) -> Unit>() }
    val updater = LocalUiUpdater.current

    LaunchedEffect(Unit) {
        // Each update event that is neither null nor the stub item calls the listener stored under
        // that item with true. Events with no listener are dropped.
        updater.updateEvent.collect { updatedItem ->
            if (updatedItem != null && updatedItem != stubItem) {
                updateItemListener[updatedItem]?.invoke(true)
            }
        }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(columnsCount.intValue),
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .semantics { testTag = "MobileStbSimpleVerticalGridComponent" },
        state = state,
        contentPadding = paddingValues,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
    ) {
        // Keys must be unique, so the index goes into each key: id 42 at index 7 becomes "42#7",
        // and a repeated id still gets its own key. Items without an id use the bare index.
        // loadPageIfNeed runs for every composed cell, and the source decides whether a page is
        // due.
        itemsIndexed(
            items = items,
            key = { index, item ->
                if (item?.id == null) {
                    index
                } else {
                    "${item.id}#$index"
                }
            },
        ) { index, item ->
            loadPageIfNeed(index)
            // The stub is matched with equals and drawn as a centred spinner that cannot be
            // clicked.
            if (item == stubItem) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(progressSize))
                }
            } else {
                // Every other item, including a null one, is clickable and passes itself to click.
                Box(
                    modifier = Modifier.clickable { click(item) },
                ) {
                    contentItem(item)
                }
            }
        }
    }
}
