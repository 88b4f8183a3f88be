/*
 * Maps recently watched catchup programmes between the domain types and the CatchupProgrammeDb
 * table row, with the dao doing all storage. Reading builds a CatchupChannel and a
 * CatchupProgramme from each row and wraps them in a CatchupDashboardItem. Inserting flattens a
 * channel, a catchup id, a programme and a watch time into one row whose key is the programme id.
 */
package com.tordanor.android.data_db.db.catchup

import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.repository.catchup.data_source.CatchupDbSource

class CatchupDbSourceImpl(
    private var dao: CatchupDao
) : CatchupDbSource {

    override fun getRecentlyWatched(): List<CatchupDashboardItem> {
        // Rows keep the order the dao returns. Their lastWatchedTime is not carried into the
        // domain item.
        return dao.getRecentlyWatched().map { db ->
            val catchupChannel = CatchupChannel(
                db.catchupChannelName,
                db.catchupChannelId,
                false,
                db.catchupChannelLogo,
                number = db.channelNumber
            )
            // The row holds no record status, so every rebuilt programme gets
            // InternalRecordStatus.ABSENT.
            val programme = CatchupProgramme(
                InternalRecordStatus.ABSENT,
                db.endSec,
                db.startSec,
                db.name,
                db.id
            )
            // The dashboard item's id is the programme id, which is also the row's primary key.
            CatchupDashboardItem(
                id = db.id,
                channel = catchupChannel,
                catchupId = db.catchupId,
                programme = programme,
            )
        }

    }

    /**
     * The catchup id is passed in separately because it is stored alongside the channel and
     * programme fields.
     */
    override fun insertRecentlyWatchedProgramme(catchupChannel: CatchupChannel, catchupId: Int, programme: CatchupProgramme, lastWatchedTime: Long) {
        dao.insertRecentlyWatchedCatchup(
            CatchupProgrammeDb(
                id = programme.id,
                name = programme.name,
                endSec = programme.endSec,
                startSec = programme.startSec,
                catchupChannelId = catchupChannel.id,
                catchupChannelName = catchupChannel.name,
                catchupId = catchupId,
                catchupChannelLogo = catchupChannel.logoUrl,
                channelNumber = catchupChannel.number,
                lastWatchedTime = lastWatchedTime
            )
        )
    }

    override fun deleteNotValidProgramme(listForDeleteIds: List<Int>) {
        dao.deleteNotValidProgramme(listForDeleteIds)
    }

    override fun clearAll() {
        return dao.clearAll()
    }
}
