package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears counterValues, then every 500 ms rebuilds a value with formCounterValue(startTime,
 * endTime) and publishes it. Until isStarted is true the live indicator is set to false. On the
 * first started result, the indicator becomes !isEnded, that value is kept and the loop returns.
 * Otherwise it runs until the coroutine is cancelled at delay.
 */
internal suspend fun liveEventsCounterLoop(
    startTime: String,
    endTime: String,
    updateIsNeedLiveIndicator: (Boolean) -> Unit,
    counterValues: MutableState<CounterValues?>
) {
    counterValues.value = null
    while (true) {
        delay(500)
        val formCounterValue =
            formCounterValue(startTime, endTime)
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
