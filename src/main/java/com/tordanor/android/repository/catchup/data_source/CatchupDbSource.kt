/*
 * Declares local storage for recently watched catch-up programmes: reading them as dashboard
 * items, inserting one with its channel, catch-up id and watch time, deleting several by id, and
 * clearing everything.
 */
package com.tordanor.android.repository.catchup.data_source

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

interface CatchupDbSource {
    fun getRecentlyWatched(): List<CatchupDashboardItem>
    fun insertRecentlyWatchedProgramme(catchupChannel: CatchupChannel, catchupId: Int, programme: CatchupProgramme, lastWatchedTime: Long)
    fun deleteNotValidProgramme(listForDeleteIds: List<Int>)
    fun clearAll()
}
