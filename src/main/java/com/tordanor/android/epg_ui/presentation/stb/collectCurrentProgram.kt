package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

// Updates the current program of the item each time the controller's current time changes.
private suspend fun collectCurrentProgram(
    controller: StbEpgController,
    item: EpgItem,
    currentProgramData: MutableState<String?>
) {
    controller.currentTimeStateFlow.collect { time ->
        controller.getDataWithEpgEvents(item)?.filter {
            // The start bound is inclusive and the finish bound is strict, so a program is current
            // from its start time until just before its finish time.
            time < it.finishTimeSeconds && time >= it.startTimeSeconds
        }?.also {
            // No matching program clears the name, but a null event list keeps the previous name.
            currentProgramData.value = it.firstOrNull()?.name
        }
    }
}
