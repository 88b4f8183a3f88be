/*
 * Defines live-events events as BaseEvent subtypes, one of which carries a LiveEvent with an
 * optional media object; for all of them navItem returns null.
 */
package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject

sealed class LiveEventsEvent : BaseEvent() {
    data object RefreshSelectedType : LiveEventsEvent()

    data class RefreshSelectedItemEvent(val value: LiveEvent,
                                        val mediaObject: TordanorMediaObject?) : LiveEventsEvent()

    object StartEvent : LiveEventsEvent()

    override val navItem: NavigationItems?
        get() = null

    /**
     * Data subtypes generate their own equals, so this applies to StartEvent, where even
     * StartEvent == StartEvent is false.
     */
    override fun equals(other: Any?): Boolean {
        return false
    }
}
