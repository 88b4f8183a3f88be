/*
 * For each time value, computes the points to draw from the half-hour points and writes them on
 * the main thread only when they differ from the current state.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal class TimeLineVisibilityCollector(
    private val params: TimeIntervalParams,
    private val state: MutableState<List<Long>>,
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        val result = checkIsTimeLineVisible(params.halfHoursPoints, value)
        // Order is ignored: with current [1, 2], the result [2, 1] skips the write, while [2, 3]
        // triggers it because 3 is missing.
        if (result.size != state.value.size || !state.value.containsAll(result)) {
            withContext(Dispatchers.Main) {
                TimeLinePointsUpdate(result, state)()
            }
        }
    }
}
