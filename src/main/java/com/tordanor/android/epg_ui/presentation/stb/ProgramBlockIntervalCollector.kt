package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class ProgramBlockIntervalCollector(
    private val horizontalIndex: Int,
    private val programs: MutableState<List<EpgData<EpgData<EpgContent>>>?>,
) : FlowCollector<StbIntervalsMap> {

    /**
     * Only this column's entry is published; a missing key sets programs to null.
     */
    override suspend fun emit(value: StbIntervalsMap) {
        val newValue = value.map[horizontalIndex]
        programs.value = newValue as List<EpgData<EpgData<EpgContent>>>?
    }
}
