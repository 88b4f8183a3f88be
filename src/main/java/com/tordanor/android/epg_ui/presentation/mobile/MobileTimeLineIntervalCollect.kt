/*
 * Calls timeFlow to get the flow, then collects it with the collector that
 * stbTimeLineIntervalCollector builds from timeIntervalParams and drawPoints.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.stb.stbTimeLineIntervalCollector
import kotlinx.coroutines.flow.StateFlow

private suspend fun mobileTimeLineIntervalCollect(
    timeFlow: () -> StateFlow<Long?>,
    timeIntervalParams: TimeIntervalParams,
    drawPoints: MutableState<List<Long>>,
) {
    // A StateFlow collection ends only on cancellation.
    timeFlow().collect(stbTimeLineIntervalCollector(timeIntervalParams, drawPoints))
}
