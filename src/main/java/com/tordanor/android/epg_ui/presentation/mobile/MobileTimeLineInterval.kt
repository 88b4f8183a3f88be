/*
 * Waits one frame, then collects the time flow into drawPoints on the IO dispatcher.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

private suspend fun mobileTimeLineInterval(
    timeFlow: () -> StateFlow<Long?>,
    timeIntervalParams: TimeIntervalParams,
    drawPoints: MutableState<List<Long>>,
) {

    awaitFrame()
    // Stays suspended here for as long as the collection runs.
    withContext(Dispatchers.IO) {
        mobileTimeLineIntervalCollect(timeFlow, timeIntervalParams, drawPoints)
    }
}
