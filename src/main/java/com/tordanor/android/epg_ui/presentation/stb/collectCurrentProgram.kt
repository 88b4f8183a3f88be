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
            // Both bounds are strict, so a program exactly at its start or finish time is not
            // current.
            time < it.finishTimeSeconds && time > it.startTimeSeconds
        }?.also {
            // No matching program clears the name, but a null event list keeps the previous name.
            currentProgramData.value = it.firstOrNull()?.name
        }
    }
}
