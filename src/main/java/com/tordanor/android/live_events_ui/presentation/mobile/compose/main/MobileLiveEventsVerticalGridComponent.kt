/*
 * Shows a pageable list of live events as an adaptive grid of cards, switching between a spinner,
 * an empty view and the grid. MobileLiveEventsMainScreenVerticalGrid derives a ContentState from
 * whether the source's specialId matches id. It keeps that state in remembered state and updates
 * it in an effect keyed on source and id. Crossfade then hands the source and that state to
 * MobileLiveEventsContent, which reads the source's data list, asks it to load pages as cells
 * compose, and turns a tap into an UpdateModelAction sent through onAction.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.main

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.ContentState
import kotlinx.coroutines.delay
import kotlin.reflect.KFunction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Content shows only when the source reports a specialId equal to id; any other pairing, including
 * a null source, counts as still loading.
 */
@Composable
fun MobileLiveEventsMainScreenVerticalGrid(
    modifier: Modifier,
    source: PagingSource<LiveEvent>?,
    id: Int,
    selectedEventId: Int?,
    onAction: KFunction<Unit>,
    type: SourceDataType,
) {
    // Created once while this screen stays in composition and never changed, so every placeholder
    // cell draws the same object.
    val focusedContent: LiveEvent = remember {
        LiveEvent(null, null, true, -1, false, "")
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // The initial state follows the same rule as the effect below, so a source that already
        // matches id renders content on the first frame instead of a spinner.
        val stateFlow = remember {
            val specialId = source?.specialId()
            val loadingValue = if (source != null && specialId != null && id == specialId) {
                if (source.isEmpty()) ContentState.EMPTY else ContentState.CONTENT
            } else {
                ContentState.LOADING
            }
            mutableStateOf(loadingValue)
        }
        // Seeded with the first pair, so the effect's first run sees the same key and never forces
        // the loading pass.
        val appliedKey = remember { mutableStateOf(source to id) }

        LaunchedEffect(key1 = source, key2 = id) {
            val sourceSpecialId = source?.specialId()
            val newState = if (source != null && sourceSpecialId != null && id == sourceSpecialId) {
                if (source.isEmpty()) ContentState.EMPTY else ContentState.CONTENT
            } else {
                ContentState.LOADING
            }

            // sameKey is false only after source or id changed since the last run. Example:
            // content shows for id 3, then id becomes 5 and the source's specialId is 5 with data.
            // The state goes to LOADING, waits 150 ms, then becomes CONTENT. The grid leaves
            // composition and comes back with fresh remembered scroll state.
            val sameKey = appliedKey.value == (source to id)
            appliedKey.value = source to id
            if (!sameKey && newState is ContentState.CONTENT && stateFlow.value is ContentState.CONTENT) {
                // Content replaced by content: pass through LOADING first
                stateFlow.value = ContentState.LOADING
                // If source or id change during this wait, the effect is cancelled and restarted,
                // and the restart sets the state from the new pair.
                delay(150)
                stateFlow.value = newState
            } else if (newState != stateFlow.value) {
                stateFlow.value = newState
            }
        }

        // Fades only when the source instance changes; an id change on the same source goes
        // through the state above without a crossfade.
        Crossfade(
            targetState = source,
            modifier = Modifier.fillMaxWidth(),
            label = "",
            content = {
                MobileLiveEventsContent(type, selectedEventId, focusedContent, onAction, it, stateFlow.value)
            },
        )
    }
}

/**
 * The events of the selected type as cards in as many columns as fit, the selected one first in
 * view; a spinner while they load, the no-content view when there are none. A tap opens the
 * event's preview with the main page as the stack item. focusedContent stands for the cells not
 * loaded yet.
 */
@Composable
fun MobileLiveEventsContent(
    type: SourceDataType,
    selectedEventId: Int?,
    focusedContent: LiveEvent,
    onAction: KFunction<Unit>,
    source: PagingSource<LiveEvent>?,
    contentState: ContentState,
) {
    // A null source shows the spinner unless the state is EMPTY, even when the state says CONTENT.
    if (source == null || contentState != ContentState.CONTENT) {
        if (contentState == ContentState.EMPTY) MobileNoContentDefault(false) else MobileCircularProgress(true)
        return
    }
    val cardSize = getSmallHorizontalCardSize()
    // Remembered per source instance, so recompositions with the same source do not call
    // getDataList again.
    val events = remember(source) { source.getDataList() }
    // onAction is cast to a function of one Action; remembering the lambda keeps one instance per
    // onAction and type pair across recompositions.
    @Suppress("UNCHECKED_CAST")
    val onEvent = remember(onAction, type) {
        { event: LiveEvent -> (onAction as (Action) -> Unit)(LiveEventsAction.UpdateModelAction(event, LiveEventsState.Preview(type), NavigationItems.LIVE_EVENTS_MAIN, false)) }
    }
    // There are as many columns as fit with cardSize.width as each one's minimum. The initial
    // scroll index is the selected event's position. It is 0 when selectedEventId is null or
    // absent, since indexOfFirst then gives -1. That index applies only when the grid state is
    // first created.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(cardSize.width),
        state = androidx.compose.foundation.lazy.grid.rememberLazyGridState(events.indexOfFirst { it.id == selectedEventId }.coerceAtLeast(0)),
        contentPadding = PaddingValues(bottom = getAppDimens().value60dp),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
    ) {
        itemsIndexed(events) { index, event ->
            // The source loads the page this cell falls in when it is due.
            source.loadPageIfNeed(index)
            // Tags carry the list index so UI tests can find each cell.
            Box(modifier = Modifier.testTag("live_event_item_$index").clickable { onEvent(event) }) {
                MobileEventCard(event = event ?: focusedContent, size = cardSize)
            }
        }
    }
}
