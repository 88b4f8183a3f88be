/*
 * Defines the catchup screen events: a start event with the catchup list and the selected
 * programmes, and refreshes for category content, the selected programme, the selected catchup, a
 * locked catchup and the date. Each nested type extends EpgEvent, passing 1.
 */
package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.epg_core.entity.EpgEvent

import kotlinx.collections.immutable.PersistentList

sealed class CatchupEvent {
    data class StartEvent(
        val catchupList: CatchupsDto,
        val selectedCatchupDto: SelectedCatchupDto,
        val types: PersistentList<Any>?
    ) : EpgEvent(1)

    data class RefreshSelectedCategoryContent(
        val catchupList: CatchupsDto?,
        val selectedCatchupDto: SelectedCatchupDto?
    ) : EpgEvent(1)

    /**
     * Carries both the previously and the newly selected programme, and either may be null.
     */
    data class RefreshSelectedProgramEvent(
        val oldProgram: CatchupProgramme?,
        val newProgram: CatchupProgramme?
    ) : EpgEvent(1)

    data class RefreshSelectedCatchupEvent(val selectedCatchupDto: SelectedCatchupDto?) : EpgEvent(1)

    data class RefreshLockedCatchupSelected(val item: Catchup) : EpgEvent(1)
    data object RefreshSelectedDate : EpgEvent(1)
}
