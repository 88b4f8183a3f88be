/*
 * Builds a mobile live-event details screen: a scrolling grid whose first full-width cell shows
 * the poster of the selected event and a "you may also like" title, followed by event cards.
 * MobileLiveEventsDetailsScreen keeps a local copy of the incoming ui state, so a new selection
 * appears at once and is also reported upstream through onActionFunc. In the grid, tapping a card
 * calls updateSelectedItem, and the poster header redraws from selectedItem. Play and back
 * requests leave the screen as MobileLiveEventsAction values.
 */
package com.tordanor.android.base_ui

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseDetailsPosterComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsAction
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun MobileEventsGridWithPosterComponentContent(
    items: PersistentList<LiveEvent>,
    gridState: LazyGridState,
    onItemShown: (Int) -> Unit,
    eventCardContent: @Composable (LiveEvent, Modifier) -> Unit,
    selectedItem: LiveEvent,
    updateSelectedItem: (LiveEvent) -> Unit,
    onActionFunc: KFunction1<MobileLiveEventsAction, Unit>,
    playAction: () -> Unit,
) {
    val youMayAlsoLikeTitle = LocalAppLocalizator.current.translateStringRes(R.string.you_may_also_like)
    val cardSize = getSmallHorizontalCardSize()
    val isTabletDevice = isTablet()
    // As many cards per row as fit into the screen width
    val columnsCount = (LocalConfiguration.current.screenWidthDp / cardSize.width.value).toInt()
    // Converted to whole pixels because the IntOffset below takes integer pixels.
    val itemSpacePx = with(LocalDensity.current) { 16.dp.roundToPx() }
    val value24dp = getAppDimens().value24dp
    val value16dp = getAppDimens().value16dp
    // remember has no keys, so the padding picked on first composition (16dp on phones, 24dp on
    // tablets) is kept across recompositions.
    val headerPadding = remember { if (!isTabletDevice) value16dp else value24dp }
    // Maps an event id to the index at which its card was last composed; it fills lazily, so it
    // holds only cards composed at least once.
    val itemPositions = remember { MutableScatterMap<Int, Int>() }
    val uiUpdater = LocalUiUpdater.current
    val selectedItemPosition = remember { mutableIntStateOf(0) }
    val isScrolled = remember { mutableStateOf(false) }

    // Becomes true as soon as the grid leaves its very top, either through a later first item or a
    // partial scroll; the header bar below receives the flag.
    LaunchedEffect(gridState) {
        snapshotFlow { gridState.firstVisibleItemIndex > 0 || gridState.firstVisibleItemScrollOffset > 0 }
            .collect { isScrolled.value = it }
    }
    // Runs on each change of selected event; an event whose card was never composed falls back to
    // position 0, then the ui updater is asked to refresh.
    LaunchedEffect(selectedItem) {
        selectedItemPosition.intValue = itemPositions[selectedItem.id] ?: 0
        uiUpdater.update()
    }

    // The Box's children, the grid and the overlaid header bar, form one accessibility traversal
    // group.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { isTraversalGroup = true },
    ) {
        LazyVerticalGrid(
            contentPadding = PaddingValues(
                start = getAppDimens().value16dp,
                end = getAppDimens().value16dp,
                bottom = getAppDimens().value60dp,
            ),
            columns = GridCells.Fixed(columnsCount),
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
        ) {
            // Spans every column, so with 2 columns the poster takes a whole row; card indices in
            // the items block below still start at 0.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Column(modifier = Modifier.padding(horizontal = headerPadding)) {
                    // Kid mode is passed as false, so the poster's play button is always enabled
                    // here.
                    MobileLiveEventDetailsPosterComponent({ selectedItem }, false, playAction)
                    // The offset shifts the title 16dp down when drawn but does not enlarge the
                    // column, so the card rows below stay where they are.
                    Text(
                        text = youMayAlsoLikeTitle,
                        maxLines = if (isTabletDevice) 1 else 2,
                        modifier = Modifier.offset { IntOffset(x = 0, y = itemSpacePx) },
                    )
                }
            }
            items(count = items.size) { index ->
                val item = items[index]
                itemPositions[item.id] = index
                // Called on every composition of a card, so scrolling back to a card reports the
                // same index again.
                onItemShown(index)
                eventCardContent(
                    item,
                    Modifier
                        .size(cardSize)
                        .clickable {
                            // Records the tapped index directly, besides reporting the event
                            // through updateSelectedItem.
                            selectedItemPosition.intValue = index
                            updateSelectedItem(item)
                        },
                )
            }
        }
        // Remembered once so the header gets the same lambda across recompositions.
        val onBackClick = remember { { onActionFunc(MobileLiveEventsAction.OnBackAction) } }
        // Placed after the grid in the Box, so it is drawn on top of the scrolling content.
        MobileBaseHeaderPart(selectedItem.name, onBackClick, isScrolled)
    }
}

@Composable
fun MobileLiveEventDetailsPosterComponent(
    selectedItem: () -> LiveEvent,
    isForKidMode: Boolean,
    playAction: () -> Unit,
) {
    // Reads the event from the lambda each time this component composes.
    val item = selectedItem()
    val posterSize = getPosterSize()
    val posterModifier = Modifier
        .fillMaxWidth()
        .height(posterSize.height.dp)

    val onFavoritesClicked: () -> Unit = remember { {} }
    val onTrailerClicked: () -> Unit = remember { {} }
    // Play is disabled only in kid mode for an event that is neither LIVE nor recorded; a recorded
    // event in kid mode still enables it.
    val playButtonEnabled = item.status == LiveEventStatus.LIVE || item.recorded || !isForKidMode
    val shareContentButtonEnabled = AppConfigProvider.config.isSharingContentEnabled
    // Rebuilt when the event changes, so sharing returns the current event rather than the first
    // one.
    val onShareClicked = remember(item) {
        {
            item
        }
    }

    MobileBaseDetailsPosterComponent(
        posterModifier,
        false,
        shareContentButtonEnabled,
        onShareClicked,
        false,
        onFavoritesClicked,
        onTrailerClicked,
        false,
        false,
        playButtonEnabled,
        playAction,
        item,
        true,
    )
}

@Composable
fun MobileLiveEventsDetailsScreen(
    onActionFunc: KFunction1<MobileLiveEventsAction, Unit>,
    uiState: MobileLiveEventsPreviewUiState.Content,
) {
    // Local copy of the state; the LaunchedEffect below overwrites it with each new uiState,
    // replacing any selection set locally.
    var detailsScreenUiState by remember { mutableStateOf(uiState) }
    LaunchedEffect(uiState) { detailsScreenUiState = uiState }

    val dialogManager = LocalDialogManager.current
    // Remembered once, yet reads detailsScreenUiState when invoked, so it plays the event selected
    // at tap time and does nothing with no selection; the dialog manager is the one seen on first
    // composition.
    val playAction = remember {
        {
            val item = detailsScreenUiState.selectedItem
            if (item != null) {
                onActionFunc(MobileLiveEventsAction.PlayAction(item, dialogManager))
            }
        }
    }

    // Updates the local copy first so the screen recomposes with the new event at once, then
    // reports the choice with UpdateSelectedItemAction.
    val updateSelectedItem = remember {
        { item: LiveEvent ->
            detailsScreenUiState = detailsScreenUiState.copy(selectedItem = item)
            onActionFunc(MobileLiveEventsAction.UpdateSelectedItemAction(item))
        }
    }

    val selectedItem = detailsScreenUiState.selectedItem
    // Nothing is drawn while no event is selected.
    if (selectedItem != null) {
        MobileLiveEventsDetailsScreenContent(
            selectedItem,
            detailsScreenUiState.pagingSourceItems as PagingSource<LiveEvent>,
            onActionFunc,
            playAction,
            updateSelectedItem,
        )
    }
}
