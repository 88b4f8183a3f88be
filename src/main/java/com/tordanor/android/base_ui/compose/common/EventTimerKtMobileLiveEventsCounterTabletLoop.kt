package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Resets counterValues to null, then polls formCounterValue every half second. Each result is
 * written to counterValues, so the UI sees every pre-start value. The indicator stays false until
 * isStarted. After that, one final write sets it to !isEnded and the function returns. If the
 * event never starts, only cancellation ends the loop.
 */
internal suspend fun mobileLiveEventsCounterTabletLoop(
    startTime: String,
    endTime: String,
    updateIsNeedLiveIndicator: (Boolean) -> Unit,
    counterValues: MutableState<CounterValues?>,
) {
    counterValues.value = null
    while (true) {
        delay(500)
        val formCounterValue = com.tordanor.android.base_ui.compose.common.formCounterValue(startTime, endTime)

        if (formCounterValue.isStarted) {
            updateIsNeedLiveIndicator(!formCounterValue.isEnded)
            counterValues.value = formCounterValue
            return
        } else {
            updateIsNeedLiveIndicator(false)
            counterValues.value = formCounterValue
        }
    }
}
