/*
 * Sends every value of a time state flow into a visibility collector, which recomputes the points
 * to draw and stores them in the given state.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import kotlinx.coroutines.flow.StateFlow

internal class TimeLineCollectAction(
    private val timeFlow: () -> StateFlow<Long>,
    private val params: TimeIntervalParams,
    private val drawPoints: MutableState<List<Long>>,
) {

    suspend operator fun invoke() {
        // Collecting a StateFlow never completes, so this suspends until the calling coroutine is
        // cancelled.
        timeFlow()
            .collect(
                TimeLineVisibilityCollector(
                    params = params,
                    state = drawPoints,
                )
            )
    }
}
