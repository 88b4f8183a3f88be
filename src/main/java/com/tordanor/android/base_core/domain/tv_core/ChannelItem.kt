/*
 * Wraps a live channel with its guide data and an optional catchup item; id and name are read from
 * the current channel on each access.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgData
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel

data class ChannelItem(
    val epgData: EpgData = EpgData(),
    var channel: BaseChannel,
    var catchupItem: CatchupItem?,
    var externalId: String? = channel.externalId
) : BaseNameEntity {
    override val id: Int
        get() = channel.id

    override val name: String?
        get() = channel.name
}
