/*
 * Renders the set-top-box live events list by plugging a paging source into the shared vertical
 * grid screen, along with a card renderer, an empty placeholder renderer and a selection callback.
 * When an item is chosen, the callback casts it to LiveEvent and dispatches an UpdateModelAction
 * carrying a Preview state for the current type and navigation item. The card size is computed
 * once from the screen height and sizes both each card and the grid cells. Key events are passed
 * through unchanged via onExternalKeyEvents.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.list

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew
import kotlin.reflect.KFunction1

/**
 * Shows the paged live events grid; a clicked item opens its preview through onActionFunc, with
 * this list as the stack item.
 */
@Composable
fun StbLiveEventsListScreenContent(
    source: PagingSource<*>,
    initialIndex: Int,
    onActionFunc: KFunction1<LiveEventsAction, Unit>,
    status: LiveEventStatus,
    currentType: SourceDataType,
    headerName: String,
    currentNavigation: NavigationItems,
    screenStateListener: StbBaseListScreenStateListener,
    innerPadding: Int,
    onExternalKeyEvents: (KeyEvent) -> Boolean
) {

    // Placeholder item handed to the grid
    val currentLiveEvent = remember {
        // Remembered without keys, so every recomposition hands the grid the same instance.
        LiveEvent(null, null, true, -1, false, "")
    }

    // Remembered without keys, so the lambda keeps the currentType and currentNavigation of the
    // first composition. The cast throws ClassCastException if the grid passes anything other than
    // a LiveEvent.
    val changeEvent: (Any) -> Unit = remember {
        { newEvent ->
            onActionFunc(LiveEventsAction.UpdateModelAction(newEvent as LiveEvent, LiveEventsState.Preview(currentType), currentNavigation, false))
        }
    }

    // Reading LocalConfiguration ties this composable to configuration changes such as rotation.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    // Keyless remember: the size comes from the first screen height and is not recomputed if
    // screenHeightDp later changes.
    val cardSize = remember {
        getStbCardSizeByType(screenHeightDp, SourceDataType.LiveEventsBaseType)
    }

    val gridState = rememberLazyGridState(initialFirstVisibleItemIndex = innerPadding)

    // Only the item and modifier are used; the interaction source, focus requester, composable
    // slot and index are ignored. Each card is boxed to exactly cardSize.
    val itemContent: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit =
        remember {
            { item, modifier, _, _, _, _ ->
                Box(modifier = modifier.size(cardSize)) { StbLiveEventCard(item as LiveEvent, cardSize) }
            }
        }

    // An empty Box that takes only the grid-supplied modifier; the focus requester is unused.
    val placeholderContent: @Composable (Modifier, FocusRequester) -> Unit =
        remember {
            { modifier, _ ->
                Box(modifier = modifier)
            }
        }

    // Arguments are positional, so their order must match the grid's signature; the card width and
    // height are passed separately.
    StbBaseListScreenVerticalGridNew(
        source,
        initialIndex,
        headerName,
        currentLiveEvent,
        changeEvent,
        gridState,
        itemContent,
        cardSize.width,
        cardSize.height,
        placeholderContent,
        screenStateListener,
        Modifier,
        onExternalKeyEvents,
        4,
        false,
        true
    )
}
