/*
 * Shows a live event in the set-top-box player and turns the player's media actions and remote
 * keys into LiveEventsAction calls. The composable keeps a local copy of the selected event and
 * renders StbPlayerDefault only while that copy is non-null. Into that player it plugs a programme
 * list, an info button and an info panel, and the button shares one FocusRequester with the Info
 * key handler. Next and Prev ask getNewItemForSelect for the neighbour of the current event in the
 * paging source's data list, then send a selection only when that neighbour has a different id.
 * Back and the end of playback both send OnBackAction(false).
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.generateResolverObject
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault

import kotlin.reflect.KFunction1

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController

@Composable
fun StbLiveEventsPlayer(
    uiState: StbLiveEventsPlayerUiState.Content,
    onAction: KFunction1<LiveEventsAction, Unit>,
) {
    val controller = rememberStbPLayerExtendedStateController()
    // The copy starts as the first selectedItem and is rewritten by the effect below, which runs
    // after composition, so a new selectedItem reaches the player one composition later; while the
    // copy is null nothing is drawn.
    val eventsPreview = remember { mutableStateOf(uiState.selectedItem) }
    LaunchedEffect(uiState.selectedItem) {
        eventsPreview.value = uiState.selectedItem
    }
    val playerContent: @Composable BoxScope.() -> Unit = {
        StbLiveEventsPlayerContent(uiState, Modifier)
    }
    // Choosing an entry in the list sends UpdateModelAction with a Preview state of the current
    // type, and entries that are not LiveEvent are ignored; keying on the type keeps the lambda
    // from holding a stale type.
    val onChannelChanged = remember(uiState.state.type, onAction) {
        { item: BaseNameEntity ->
            if (item is LiveEvent) {
                onAction(LiveEventsAction.UpdateModelAction(item, LiveEventsState.Preview(uiState.state.type), null, false))
            }
        }
    }

    val programmeListContent: @Composable RowScope.(FocusRequester) -> Unit = { _ ->
        StbLiveEventsPlayerList(uiState, onChannelChanged, Modifier)
    }
    // Shared by the info button and the Info key handler, and both pass it into InfoExtended.
    val infoFocusRequester = remember { FocusRequester() }
    // The info button opens the info panel, as the Info key does below.
    val additionalButtons: @Composable RowScope.() -> Unit = {
        StbLiveEventsPlayerInfoButton(
            modifier = Modifier
                .focusRequester(infoFocusRequester)
                // DirectionLeft is consumed so focus stays on the button
                .onPreviewKeyEvent { it.key == Key.DirectionLeft },
            onClick = { controller.updateExtendedState(PlayerExtendedState.InfoExtended(infoFocusRequester)) },
        )
    }

    // Keyed on the whole uiState so Next and Prev always read the current selectedItem and paging
    // list; actions other than Ended, Next, Prev and Back do nothing.
    val onPlayerAction: (MediaAction) -> Unit = remember(uiState, onAction) {
        { action ->
            when (action) {
                is MediaAction.Ended -> onAction(LiveEventsAction.OnBackAction(false))
                MediaAction.Next -> {
                    // A null result (no neighbour in that direction) sends nothing, and a
                    // neighbour with the same id as the current item is not selected again.
                    getNewItemForSelect(
                        currentItem = uiState.selectedItem,
                        getNext = true,
                        pagingSource = uiState.pagingSourceItems,
                    )?.let { value ->
                        if (uiState.selectedItem == null || value.id != uiState.selectedItem.id)
                            onAction(LiveEventsAction.SelectItemAction(value))
                    }
                }
                MediaAction.Prev -> {
                    // Same as Next but toward the start of the list; at index 0, or when the
                    // current item is not in the list, nothing is selected.
                    getNewItemForSelect(
                        currentItem = uiState.selectedItem,
                        getNext = false,
                        pagingSource = uiState.pagingSourceItems,
                    )?.let { value ->
                        if (uiState.selectedItem == null || value.id != uiState.selectedItem.id)
                            onAction(LiveEventsAction.SelectItemAction(value))
                    }
                }
                MediaAction.Back -> onAction(LiveEventsAction.OnBackAction(false))
                else -> {}
            }
        }
    }

    val playerClickHandler = remember { FocusRequester() }

    eventsPreview.value?.let { selectedItem ->
        // The Info key is always consumed; on key down it opens the extended info state
        val keyEventLambda: (KeyEvent) -> Boolean = remember {
            { event ->
                var isConsumed = false
                // Remembered without keys, the lambda captures only the controller and
                // infoFocusRequester; key up of Info is consumed too, but only key down can open
                // the panel.
                if (event.key == Key.Info) {
                    if (event.type == KeyEventType.KeyDown) {
                        // Skipping the update when the panel is already open stops a repeated Info
                        // key down from setting a fresh InfoExtended state.
                        if (controller.extendedState.value.state !is PlayerExtendedState.InfoExtended) {
                            controller.updateExtendedState(PlayerExtendedState.InfoExtended(infoFocusRequester))
                        }
                    }
                    isConsumed = true
                }

                isConsumed
            }
        }

        val infoMediaState =
            generateResolverObject(selectedItem, uiState.state.type, false)

        // Leaving the player goes back the way Back and the end of playback do.
        val onBackPressed = remember(onAction) {
            { _: Boolean ->
                onAction(LiveEventsAction.OnBackAction(false))
            }
        }

        StbPlayerDefault(
            additionalButtons = additionalButtons,
            bottomContent = programmeListContent,
            controller = controller,
            onMediaAction = onPlayerAction,
            mainPlayerRequester = playerClickHandler,
            onKeyEventIntercept = keyEventLambda,
            infoContent = playerContent,
            mediaObjectStateFunc = infoMediaState,
            showNavBar = false,
            onBackPressed = onBackPressed,
        )
    }
}

// Returns the neighbouring live event in the paged list, or null when there is none in that direction.
fun getNewItemForSelect(currentItem: LiveEvent?, getNext: Boolean, pagingSource: PagingSource<*>): LiveEvent? {
    return pagingSource.getDataList().let { channelList ->
        if (channelList.isEmpty()) return null
        // Stays -1 when no entry matches, including when currentItem is null and no entry has a
        // null id.
        var newSelectIndex : Int = -1
        for ((index, value) in channelList.withIndex()) {
            // Entries are matched by id and the first match wins.
            if (currentItem?.id == value?.id) {
                newSelectIndex = index
                break
            }
        }

        // With three entries, current at index 2 gives null for next and index 1 for prev; current
        // at index 0 gives index 1 for next and null for prev; a current item not in the list (-1)
        // gives index 0 for next and null for prev.
        if (getNext) {
            return when (newSelectIndex) {
                // The cast assumes the neighbouring entry is a LiveEvent.
                channelList.lastIndex -> null
                else -> channelList[++newSelectIndex] as LiveEvent
            }
        } else {
            return when (newSelectIndex) {
                0, -1 -> null
                else -> channelList[--newSelectIndex] as LiveEvent
            }
        }
    }
}
