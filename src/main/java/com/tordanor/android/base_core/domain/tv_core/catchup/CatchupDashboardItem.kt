/*
 * Pairs a CatchupChannel with a CatchupProgramme and a catchupId as a named dashboard entry.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * name defaults to programme.name once at construction, so reassigning the var channel later
 * leaves name unchanged.
 */
data class CatchupDashboardItem(override val id: Int,
                                var channel: CatchupChannel,
                                val catchupId: Int,
                                val programme: CatchupProgramme,
                                override val name: String? = programme.name) :
        BaseNameEntity
