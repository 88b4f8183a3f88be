/*
 * Draws formatted time labels for the half-hour points that the shared state marks as visible. The
 * area is split into quarters, and each point is placed by its index in params.halfHoursPoints, so
 * a label keeps its slot even when its neighbours are hidden. The state list is read during
 * drawing, so a change to it causes a redraw.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.style.TextOverflow

import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams

internal class StbTimeLabelsDrawLambda constructor(
    private val params: TimeIntervalParams,
    private val measurer: TextMeasurer,
    private val style: TextStyle,
    private val state: MutableState<List<Long>>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val width = scope.size.width
        // Each slot is a quarter of the width. With width 800, indexes 0 to 3 map to x 0, 200, 400
        // and 600, and index 4 maps to the right edge.
        val halfHourSize = width * 0.25f
        params.halfHoursPoints.forEachIndexed { index, millis ->
            if (state.value.contains(millis)) {
                val text = DateFormatUtilsProvider.utils.formTimeString(millis)
                // Text is measured on each draw with no width limit, so a long label can run into
                // the next slot.
                val layoutResult = measurer.measure(text, style, overflow = TextOverflow.Clip, maxLines = 1)
                // Label is centered vertically at the start of its half-hour slot
                scope.drawText(
                    layoutResult,
                    topLeft = Offset(
                        x = index.times(halfHourSize),
                        y = (scope.size.height / 2).minus(layoutResult.size.height / 2),
                    ),
                )
            }
        }
    }
}
