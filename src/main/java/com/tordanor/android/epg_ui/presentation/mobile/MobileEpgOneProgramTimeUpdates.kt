/*
 * Drives one programme's time display from a clock flow once the first frame has passed. Each new
 * value becomes a fresh dto off the main thread, and the state is then updated on Main.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.content.Context

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlin.reflect.KFunction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun mobileEpgOneProgramTimeUpdates(
    foregroundProgram: SmartCatchUpProgrammeItem,
    context: Context,
    currentTimeFlowFactory: KFunction<Flow<Long>>,
    timeDto: MutableState<TimeStringDto>,
    getCurrentTimeX: (Boolean) -> Float,
) {
    // Suspends until the next frame before any clock value is collected.
    awaitFrame()
    withContext(Dispatchers.IO) {
        // collectLatest cancels the work for a tick as soon as a newer value arrives.
        @Suppress("UNCHECKED_CAST")
        (currentTimeFlowFactory as () -> Flow<Long>)().collectLatest { time ->
            if (timeDto.value.currentTime != time) {
                val updateTimeDto = formTimeDto(time, foregroundProgram, context, getCurrentTimeX)
                // Non-live ticks are dropped unless the today, tomorrow or live flag changed.
                if (updateTimeDto.isLive ||
                    updateTimeDto.isTomorrow != timeDto.value.isTomorrow ||
                    updateTimeDto.isToday != timeDto.value.isToday ||
                    updateTimeDto.isLive != timeDto.value.isLive) {
                    withContext(Dispatchers.Main) {
                        timeDto.value = updateTimeDto
                    }
                }
            }
        }
    }
}
