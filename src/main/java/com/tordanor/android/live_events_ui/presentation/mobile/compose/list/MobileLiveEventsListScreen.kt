/*
 * Shows one category's paged live events as a vertical grid of small horizontal event cards,
 * titled with the category's header and padded below the top edge. Taps on a card and the back
 * control become actions sent through the passed-in onAction. The grid also gets two blank
 * placeholder events and a null bundle, so the bundle slot carries no real item.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard

@Composable
fun MobileLiveEventsListScreen(
    uiState: MobileLiveEventsListUiState.Content,
    onAction: KFunction1<Action, Unit>
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        isPortrait()
        val cardSize = getSmallHorizontalCardSize()
        // Remembered with the card size as key, so the lambda is rebuilt when the card size
        // changes.
        val itemContent: @Composable (LiveEvent, Modifier) -> Unit = remember(cardSize) {
            { item, _ ->
                MobileEventCard(event = item, size = cardSize)
            }
        }
        // Always null, so the hidden placeholder's id falls back to Int.MIN_VALUE and the grid is
        // given no bundle.
        val centerOnFirstItem: BundleItem? = remember { null }
        // Keyed only on the category type, so a new onAction reference is picked up only when the
        // type changes.
        val onItemClick: (LiveEvent) -> Unit = remember(uiState.state.type) {
            // The event's preview opens with this list as the stack item, as on the TV box.
            { event -> onAction(LiveEventsAction.UpdateModelAction(event, LiveEventsState.Preview(uiState.state.type), NavigationItems.LIVE_EVENTS_LIST, false)) }
        }

        // Placeholder items used by the grid for empty and hidden cells
        val empty = remember { LiveEvent(free = true, id = -1, locked = false, name = "") }
        // The id comes from centerOnFirstItem, which is null here, so it is always Int.MIN_VALUE
        // and differs from the empty stub's -1.
        val hidden = remember {
            LiveEvent(free = true, id = centerOnFirstItem?.id ?: Int.MIN_VALUE, locked = false, name = "")
        }
        val onBundleClick: (BundleItem) -> Unit = remember {
            // No bundle is handed to the grid (centerOnFirstItem is always null), so this never runs.
            { _ -> }
        }
        // Remembered with no key, so it keeps calling the first onAction passed in and always
        // sends a back action with false.
        val onBackClick: () -> Unit = remember {
            { onAction(LiveEventsAction.OnBackAction(false)) }
        }
        // Generic types are erased at runtime, so this cast checks only that the object is a
        // PagingSource, not what its items are.
        @Suppress("UNCHECKED_CAST")
        val list = uiState.pagingSourceItems as PagingSource<LiveEvent>

        // Focus follows the selected item's id, or none when nothing is selected. Cell width and
        // height are the card size's dp values, so cells match the cards.
        MobileVerticalGridWithExtrasComponent(
            source = list,
            itemsFocusIndex = uiState.selectedItem?.id,
            contentItem = itemContent,
            stubItem = empty,
            cellWidth = cardSize.width.value,
            click = onItemClick,
            cellHeight = cardSize.height.value,
            bundleStub = hidden,
            bundle = centerOnFirstItem,
            bundleClick = onBundleClick,
            categoryTitle = uiState.state.type.getTypeHeader(false),
            backClick = onBackClick,
            modifier = Modifier.padding(top = getAppDimens().value48dp)
        )
    }
}
