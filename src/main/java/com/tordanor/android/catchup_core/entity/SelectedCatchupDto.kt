package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import kotlinx.collections.immutable.PersistentMap

/**
 * Programmes are keyed by string and belong to the catchup with catchupId.
 */
data class SelectedCatchupDto(
    val data: PersistentMap<String, CatchupProgramme>,
    val catchupId: Int
)
