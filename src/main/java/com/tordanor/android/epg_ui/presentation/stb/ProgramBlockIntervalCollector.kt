/*
 * Pushes one horizontal index's entry from each emitted intervals map into Compose state, so that
 * block recomposes when its entry changes.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramBlockIntervalCollector(
    private val horizontalIndex: Int,
    private val programs: MutableState<List<SmartCatchUpProgrammeItem>?>,
) : FlowCollector<StbIntervalsMap> {

    override suspend fun emit(value: StbIntervalsMap) {
        // A missing key yields null, which clears any programs already shown.
        val newValue = value.map[horizontalIndex]
        programs.value = newValue
    }
}
