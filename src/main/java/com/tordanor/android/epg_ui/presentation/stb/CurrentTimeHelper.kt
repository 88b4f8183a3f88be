/*
 * Keeps the position of the current-time marker as Compose state for the EPG grid. Each time value
 * from timeFlow is turned into an x coordinate by xGetter and published as a
 * CurrentTimeTranslationHelper of that x, its distance from the reference initialX, and the time.
 * collectLatest drops any in-flight mapping when a newer time arrives. A second collector watches
 * the global EPG state, and the reference x lives in mutable fields that both collectors share.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.mobile.CurrentTimeTranslationHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import kotlin.math.abs

internal class CurrentTimeHelper(
    initialTranslationHelper: CurrentTimeTranslationHelper,
    val timeFlow: () -> StateFlow<Long>,
    val xGetter: (time: Long) -> Float,
    scope: CoroutineScope,
    kFunction0: () -> StateFlow<EpgGlobalState>
) {
    /**
     * Last interval index seen, compared against each global state emission to detect a real
     * interval switch.
     */
    var intervalValue = kFunction0().value.interval.index
    var initialX = initialTranslationHelper.total

    val positionParams = mutableStateOf(initialTranslationHelper)

    init {
        scope.launch {
            timeFlow().collectLatest { time ->
                val xValue = xGetter(time)
                val timeTranslationHelper =
                    CurrentTimeTranslationHelper(xValue, abs(xValue - initialX), time)
                positionParams.value = timeTranslationHelper
            }
        }
        // When the EPG interval changes, the reference x position is re-measured and the offset reset
        scope.launch {
            kFunction0().collectLatest {
                if (intervalValue != it.interval.index) {
                    intervalValue = it.interval.index
                    initialX = xGetter(timeFlow().value)
                    // The reset keeps the last published x and time, so only the offset changes.
                    if (positionParams.value.diff != 0f) {
                        val currentHelper = positionParams.value
                        positionParams.value =
                            CurrentTimeTranslationHelper(currentHelper.total, 0f, currentHelper.time)
                    }
                }
            }
        }
    }

}
