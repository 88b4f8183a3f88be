package com.tordanor.android.epg_ui.presentation.stb

import kotlinx.coroutines.flow.StateFlow

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

/**
 * timeFlow is a getter, so the flow is obtained only when invoked.
 */
data class StbEpgDialogData(
    val epgItem: EpgItem,
    val selectedProgram: SmartCatchUpProgrammeItem?,
    val onPinCorrect: () -> Unit,
    val timeFlow: () -> StateFlow<Long>
)
