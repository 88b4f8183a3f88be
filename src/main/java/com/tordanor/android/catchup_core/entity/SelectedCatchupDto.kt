package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import kotlinx.collections.immutable.PersistentMap

/**
 * Programmes are keyed by date and belong to the catchup with catchupId.
 */
data class SelectedCatchupDto(
    val data: PersistentMap<Long, List<CatchupProgramme>>,
    val catchupId: Int
)
