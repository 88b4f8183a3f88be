/*
 * Bundles an EPG list's untyped items, its lazy list state, the date strip with its focused date,
 * the starting programme and the live index.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.lazy.LazyListState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

internal data class EpgInfoData(
    val values: ArrayList<Any>,
    val initialProgram: SmartCatchUpProgrammeItem?,
    val focusedDate: Long,
    val dates: List<Long>,
    val state: LazyListState,
    val initialLiveIndex: Int
)
