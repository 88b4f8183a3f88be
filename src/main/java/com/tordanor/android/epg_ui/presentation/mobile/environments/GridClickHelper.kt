package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram

class GridClickHelper {
    private val _clickedProgram = mutableStateOf<ClickedProgramDto?>(null)
    val clickedProgram: State<ClickedProgramDto?> = _clickedProgram

    fun updateClickedProgram(neu: ClickedProgramDto?) {
        // The default structural policy means assigning an equal DTO notifies no readers. Null
        // clears it.
        _clickedProgram.value = neu
    }

    // Shows another programme of the clicked channel, such as one picked from a group.
    fun open(dto: ClickedProgramDto, program: EpgCompositeUiProgram) = updateClickedProgram(dto.copy(clickedProgram = program))

    fun close() = updateClickedProgram(null)
}
