/*
 * Keeps a Compose MutableState for one EPG channel in step with a flow, and classId decides what
 * each emitted value becomes. With classId 0 the value is cast to EpgGlobalState and reduced to
 * whether its last selected item has epgItem's id. With any other classId the value is read as a
 * time number and reduced to the programme that getCurrentSmartCatchupProgramByTime returns for
 * it. The state is written only when the derived value differs from the one it already holds.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.getCurrentSmartCatchupProgramByTime
import com.tordanor.android.epg_ui.presentation.EpgGlobalState

import kotlinx.coroutines.flow.FlowCollector

class MobileChannelCellStateCollector(
    private val epgItem: EpgItem,
    private val isSelected: MutableState<Any?>,
    private val classId: Int = 0,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                // The cast throws ClassCastException if a classId 0 collector is handed anything
                // other than EpgGlobalState.
                val selected =
                    (value as EpgGlobalState).lastSelectedEpgItem?.id == epgItem.id
                if (selected != isSelected.value) isSelected.value = selected
            }

            else -> {
                // Any Number is accepted, so an emitted Int such as 90 is widened to 90L before
                // the lookup.
                val newProgram = epgItem.getCurrentSmartCatchupProgramByTime((value as Number).toLong())
                if (newProgram != isSelected.value) isSelected.value = newProgram
            }
        }
    }
}
