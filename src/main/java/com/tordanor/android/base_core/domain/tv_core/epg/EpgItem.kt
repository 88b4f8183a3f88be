/*
 * Links a channel to its smart catch-up programmes, which getCurrentSmartCatchupProgramByTime
 * scans for the entry airing at a given time.
 */
package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

/**
 * A null or empty item list makes that time lookup return null.
 */
data class EpgItem(
    override val id: Int,
    override val name: String?,
    val tvChannel: ChannelItem,
    val smartCatchUpProgrammeItems: List<SmartCatchUpProgrammeItem>?
) : BaseNameEntity
