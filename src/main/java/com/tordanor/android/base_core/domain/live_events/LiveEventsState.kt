/*
 * Models the live-events screens as states, each tying one fixed NavigationItems entry to a
 * SourceDataType that the caller supplies, except in Main.
 */
package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

sealed class LiveEventsState(open val navItem: NavigationItems, open val type: SourceDataType) {
    /**
     * The type property returns the constructor argument, defaulting to LiveEventsBaseType, while
     * the base constructor always receives LiveEventsBaseType.
     */
    data class Main(override val type: SourceDataType = SourceDataType.LiveEventsBaseType)
        : LiveEventsState(NavigationItems.LIVE_EVENTS_MAIN, SourceDataType.LiveEventsBaseType)

    /**
     * Inside LiveEventsState, an unqualified List refers to this class rather than
     * kotlin.collections.List.
     */
    data class List(override val type: SourceDataType) : LiveEventsState(NavigationItems.LIVE_EVENTS_LIST, type)
    data class Preview(override val type: SourceDataType) : LiveEventsState(NavigationItems.LIVE_EVENTS_PREVIEW, type)
    data class Search(override val type: SourceDataType) : LiveEventsState(NavigationItems.LIVE_EVENTS_SEARCH, type)
    data class Player(override val type: SourceDataType) : LiveEventsState(NavigationItems.LIVE_EVENTS_PLAYER, type)
}
