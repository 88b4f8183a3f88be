/*
 * Keeps a Compose TimeStringDto state for one foreground programme in step with a time flow,
 * building each new value off the main thread.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.content.Context
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

suspend fun collectEpgExtendingProgramWithForeground(
    timeFlow: () -> Flow<Long>,
    foregroundProgram: SmartCatchUpProgrammeItem,
    context: Context,
    startX: Float,
    endX: Float,
    getCurrentTimeX: (fullX: Boolean) -> Float,
    timeDto: MutableState<TimeStringDto>
) {
    // Waits one frame before collecting, then runs collection and formTimeDto on the IO
    // dispatcher.
    awaitFrame()
    withContext(Dispatchers.IO) {
        timeFlow.invoke().collectLatest {
            // An emission equal to the stored currentTime is skipped without calling formTimeDto.
            if (it != timeDto.value.currentTime) {
                val newTime =
                    formTimeDto(it, foregroundProgram, context, getCurrentTimeX)
                // Update the state only while live or when the day/live flags change
                if ((newTime.isLive || newTime.isTomorrow != timeDto.value.isTomorrow || newTime.isToday != timeDto.value.isToday || newTime.isLive != timeDto.value.isLive)) {
                    // Only the state write is switched back to the main dispatcher.
                    withContext(Dispatchers.Main) {
                        timeDto.value = newTime
                    }
                }
            }
        }
    }
}
