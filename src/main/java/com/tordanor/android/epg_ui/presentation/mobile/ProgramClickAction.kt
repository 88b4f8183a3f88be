/*
 * Wraps a programme click as a no-argument callback. On invoke it builds an
 * EpgCompositeUiProgram.Program from the horizontal range in params, the catch-up item and the
 * channel id, and passes it to onProgram.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams

class ProgramClickAction(
    private val onProgram: (EpgCompositeUiProgram.Program) -> Unit,
    private val params: TimeIntervalParams,
    private val item: SmartCatchUpProgrammeItem,
    private val epgItem: EpgItem,
    private val classId: Int = 0,
) : () -> Unit {
    override fun invoke() {
        // The first and last values of xRange become the program's start and end as floats, so a
        // range of 120..360 gives 120f and 360f.
        val range = params.xRange
        val programme = EpgCompositeUiProgram.Program(
            range.first.toFloat(),
            range.last.toFloat(),
            item,
            epgItem.id,
        )
        onProgram(programme)
    }
}
