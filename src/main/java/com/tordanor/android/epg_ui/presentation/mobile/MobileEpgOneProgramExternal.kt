/*
 * Waits one frame, then runs mobileEpgOneProgramExternalBlock on the IO dispatcher, passing all
 * seven arguments through unchanged.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

private suspend fun mobileEpgOneProgramExternal(
    timeFlow: () -> StateFlow<Long>,
    foregroundProgram: SmartCatchUpProgrammeItem,
    context: Context,
    startX: Float,
    endX: Float,
    getCurrentTimeX: (Boolean) -> Float,
    timeDto: MutableState<TimeDTO?>,
) {
    // Suspends until the next frame is produced, so the IO work starts only after that frame.
    awaitFrame()
    // The call stays suspended until the block finishes or the coroutine is cancelled.
    withContext(Dispatchers.IO) {
        mobileEpgOneProgramExternalBlock(timeFlow, foregroundProgram, context, startX, endX, getCurrentTimeX, timeDto)
    }
}
