/*
 * Holds a channel's catch-up settings, and only catchupChannel is a var that can be reassigned.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.BaseIdEntity

data class Catchup(
    val scheduleType: CatchUpScheduleType,
    val sortOrder: Int?,
    var catchupChannel: CatchupChannel,
    val days: Int?,
    override val id: Int
) : BaseIdEntity
