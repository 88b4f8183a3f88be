/*
 * Replaces the drawn time-line points with a precomputed list in one state write; the visibility
 * collector runs it on the main dispatcher.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState

@Suppress("UNCHECKED_CAST")
internal class TimeLinePointsUpdate(
    private val result: List<Long>,
    private val drawPoints: MutableState<List<Long>>,
) {
    suspend operator fun invoke() {
        drawPoints.value = result
    }
}
