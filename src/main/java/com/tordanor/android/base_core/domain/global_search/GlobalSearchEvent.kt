/*
 * Defines the events global search emits: a start signal and a notice carrying the new search
 * mode.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems

sealed class GlobalSearchEvent : BaseEvent() {

    /**
     * Returns null for every subclass, so no event carries a navigation target.
     */
    override val navItem: NavigationItems?
        get() = null

    data object StartEvent : GlobalSearchEvent()

    data class StateChangedEvent(val state: GlobalSearchDomainState) : GlobalSearchEvent()
}
