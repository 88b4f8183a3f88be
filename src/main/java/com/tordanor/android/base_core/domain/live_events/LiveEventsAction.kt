/*
 * Defines the closed set of live-events actions as BaseAction subtypes, each carrying what its
 * handler needs: a selected LiveEvent, a target LiveEventsState, or a navigation stack item.
 */
package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems

sealed class LiveEventsAction : BaseAction() {
    object InitialAction : LiveEventsAction()
    /**
     * isOnlySelect defaults to false, so a caller must pass true explicitly to set it.
     */
    data class SelectItemAction(val liveEvent: LiveEvent, val isOnlySelect: Boolean = false) : LiveEventsAction()
    data class RefreshDataAction(val state: LiveEventsState) : LiveEventsAction()
    data class OnBackAction(val isWithNavigate: Boolean, val selectItem: LiveEvent? = null) : LiveEventsAction()
    /**
     * Unlike the other actions, every field here must be given, and selectItem and newStackItem
     * may be null.
     */
    data class UpdateModelAction(val selectItem: LiveEvent?, val state: LiveEventsState, val newStackItem: NavigationItems?, val isWithNavigate: Boolean)
        : LiveEventsAction()
}
