/*
 * Keeps a Compose state of one programme's time strings in step with a clock flow. Clock values
 * are collected on the IO dispatcher, rebuilt into a new dto, and written back on the main thread.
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

internal suspend fun mobileEpgOneProgramExternalTimeUpdates(
    foregroundProgram: SmartCatchUpProgrammeItem,
    context: Context,
    currentTimeFlowFactory: KFunction<Flow<Long>>,
    timeDto: MutableState<TimeStringDto>,
    getCurrentTimeX: (Boolean) -> Float,
) {
    awaitFrame()
    withContext(Dispatchers.IO) {
        // The reflective reference is invoked with no arguments, so the factory it points to must
        // take none.
        @Suppress("UNCHECKED_CAST")
        (currentTimeFlowFactory as () -> Flow<Long>)().collectLatest { time ->
            if (timeDto.value.currentTime != time) {
                val updateTimeDto = formTimeDto(time, foregroundProgram, context, getCurrentTimeX)
                // While live, every new tick is published; otherwise a tick is published only when
                // the today, tomorrow or live flag flips. An unpublished tick leaves the stored
                // currentTime behind, so the next tick is rebuilt again.
                if (updateTimeDto.isLive || updateTimeDto.isTomorrow != timeDto.value.isTomorrow ||
                    updateTimeDto.isToday != timeDto.value.isToday ||
                    updateTimeDto.isLive != timeDto.value.isLive
                ) {
                    withContext(Dispatchers.Main) {
                        timeDto.value = updateTimeDto
                    }
                }
            }
        }
    }
}
