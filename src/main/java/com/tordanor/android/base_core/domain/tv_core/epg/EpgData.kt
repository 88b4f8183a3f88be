package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.LoadingState

/**
 * A channel's guide: the full programme list, the short list (current and next programmes only),
 * and the loading state of the full list.
 */
class EpgData(
    var programmeList: List<BaseEpgProgramme>? = null,
    var shortProgrammeList: List<BaseEpgProgramme>? = null,
    var epgProgrammeState: LoadingState = LoadingState.ReadyForLoading,
) {
    /**
     * The full list once loaded, else the short list; null when neither is there.
     */
    fun providePrograms(): List<BaseEpgProgramme>? = programmeList ?: shortProgrammeList
}
