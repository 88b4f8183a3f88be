/*
 * Keeps live-events navigation history in a list used as a stack, where the last element is the
 * top, and turns a navigation item plus a data type into a LiveEventsState.
 * addPreviousGlobalVodState pushes onto the stack and getPreviousGlobalState reads its top.
 * getStateByNavAndDataType also records the item it was given in previousActiveStateItem.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsState

class LiveEventsModel {
    /**
     * Entries added through addPreviousGlobalVodState are never duplicated.
     */
    var previousStatesStack = arrayListOf<NavigationItems>()
    var previousActiveStateItem: NavigationItems? = null

    var selectedItem: LiveEvent? = null
    var state: LiveEventsState? = null

    // Pushes the state unless it is already on top of the stack or anywhere in it
    internal fun addPreviousGlobalVodState(state: NavigationItems) {
        previousStatesStack.let {
            var isContainsState = 0
            it.forEach { s ->
                if (state == s) isContainsState++
            }
            val lastItem = if (it.isEmpty()) {
                null
            } else {
                it.last()
            }

            // Both checks come down to LIVE_EVENTS_PREVIEW being on top, because lastItem and
            // getPreviousGlobalState() both read the last element; a preview on top is dropped
            // before the push, so [LIVE_EVENTS_LIST, LIVE_EVENTS_PREVIEW] plus LIVE_EVENTS_PLAYER
            // becomes [LIVE_EVENTS_LIST, LIVE_EVENTS_PLAYER].
            if (getPreviousGlobalState() == NavigationItems.LIVE_EVENTS_PREVIEW &&
                (lastItem == NavigationItems.LIVE_EVENTS_PREVIEW || lastItem == getPreviousGlobalState())
            ) {
                it.remove(NavigationItems.LIVE_EVENTS_PREVIEW)
            }

            // lastItem and isContainsState were taken before the removal above, so they still
            // describe the old top.
            if (state != lastItem && isContainsState == 0) {
                it.add(state)
            }
        }
    }

    /**
     * Returns null on an empty stack instead of throwing as last() would.
     */
    fun getPreviousGlobalState(): NavigationItems? {
        if (previousStatesStack.isNotEmpty()) {
            return previousStatesStack.last()
        } else return null
    }

    fun getStateByNavAndDataType(navValue: NavigationItems, type: SourceDataType): LiveEventsState {
        // The requested item is remembered even when it falls through to Main.
        previousActiveStateItem = navValue

        // Any item other than these four maps to Main, and each state carries the given data type.
        val state = when {
            navValue == NavigationItems.LIVE_EVENTS_LIST -> LiveEventsState.List(type)
            navValue == NavigationItems.LIVE_EVENTS_PREVIEW -> LiveEventsState.Preview(type)
            navValue == NavigationItems.LIVE_EVENTS_PLAYER -> LiveEventsState.Player(type)
            navValue == NavigationItems.LIVE_EVENTS_SEARCH -> LiveEventsState.Search(type)
            else -> LiveEventsState.Main(type)
        }
        return state
    }
}
