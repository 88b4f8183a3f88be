/*
 * Computes timeline draw points for the set-top-box EPG grid. After a frame, it passes the
 * interval params to the callback, then fills a shared Compose state, advancing the base time
 * until points appear.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import java.util.concurrent.TimeUnit
import kotlin.reflect.KSuspendFunction1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.withContext

// Waits for the next frame, then recalculates the timeline draw points off the main thread.
private suspend fun stbTimeLineIntervalLoop(timeFlow: KSuspendFunction1<TimeIntervalParams?, Unit>, timeIntervalParams: TimeIntervalParams, drawPoints: MutableState<List<DurationInfo>?>) {
    awaitFrame()
    withContext(Dispatchers.IO) {
        // The callback gets the params before the loop changes dateTimeUTC.
        timeFlow(timeIntervalParams)
        // The step is two days: 172,800,000 ms.
        val dayLongMillis = TimeUnit.DAYS.toMillis(2)
        do {
            // Window start is startTime offset by the current dateTimeUTC.
            drawPoints.value = getDpPositionListByMillisecondsInterval(
                timeIntervalParams.widthStart, timeIntervalParams.widthItemDuration, timeIntervalParams.dpWight, timeIntervalParams.constrains,
                timeIntervalParams.startTime + timeIntervalParams.dateTimeUTC,
                timeIntervalParams.dateTimeUTC
            )
            // This changes the caller's params object in place, so it keeps the shifted time.
            timeIntervalParams.dateTimeUTC += dayLongMillis
        } while (drawPoints.value.isNullOrEmpty())
    }
}
