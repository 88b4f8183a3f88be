/*
 * Maps each emitted time to an x position with xGetter and publishes that position, with the time,
 * into a Compose state holder.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.abs

suspend fun collectCurrentTimeLine(
    timeFlow: () -> Flow<Long>,
    xGetter: (Long) -> Float,
    crutchLambdaForTimeXValueForMina: () -> Float,
    xValue: MutableState<CurrentTimeTranslationHelper>,
) {
    timeFlow.invoke().collectLatest { timeInMillis ->
        val currentTimeX = xGetter(timeInMillis)
        // Read again on every emission, so the stored distance, such as |300 − 120| = 180, uses
        // the current value and not one captured earlier.
        val mina = crutchLambdaForTimeXValueForMina.invoke()
        xValue.value = CurrentTimeTranslationHelper(
            currentTimeX,
            abs(currentTimeX - mina),
            timeInMillis
        )
    }
}
