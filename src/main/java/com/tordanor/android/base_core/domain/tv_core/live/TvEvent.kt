/*
 * Defines the sealed set of live TV events, each a data class carrying its own payload, so a
 * `when` over TvEvent can be exhaustive.
 */
package com.tordanor.android.base_core.domain.tv_core.live

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

sealed class TvEvent : BaseEvent() {
    data class StartEvent(val types: List<SourceDataType>, val pagingExpectedKeys: Map<String, String>) : TvEvent()
    data class RefreshScreenStateEvent(val navValue: NavigationItems) : TvEvent()
    data class RefreshSelectedType(val newType: SourceDataType, val expectedPagingKey: String) : TvEvent()
    /**
     * Both fields are nullable, so this event can carry no channel, no media object, or neither.
     */
    data class RefreshSelectChannel(val channelItem: ChannelItem?, val mediaObject: TordanorMediaObject?) : TvEvent()
    data class RefreshCatchUpProgrammesEvent(val catchupProgrammesList: List<SmartCatchUpProgrammeItem>) : TvEvent()

    /**
     * Only RefreshScreenStateEvent yields a navigation item, and every other subclass returns
     * null.
     */
    override val navItem: NavigationItems? get() {
        return if (this is RefreshScreenStateEvent) {
            this.navValue
        } else {
            null
        }
    }
}
