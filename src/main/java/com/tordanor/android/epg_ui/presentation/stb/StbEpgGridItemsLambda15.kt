/*
 * Holds a fixed set of row parameters in a callable object whose composable invoke passes them
 * unchanged, and in the same order, to DrawMultiplyPrograms.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams

private class StbEpgGridItemsLambda15(
    private val timeInterval: TimeIntervalParams,
    private val isFocused: Boolean,
    private val isSelected: Boolean,
    private val focusedColor: Color,
    private val normalColor: Color,
    private val programs: ListDto,
    private val getCurrentTimeX: (Long) -> Long,
    private val isCatchupVisible: Boolean,
    private val highlightTime: Long,
    private val highlightEnabled: Boolean,
) {
    /**
     * Being a composable operator, this can only be called during composition. Each call re-emits
     * DrawMultiplyPrograms with the values captured at construction.
     */
    @Composable
    operator fun invoke() {
        DrawMultiplyPrograms(
            timeInterval,
            isFocused,
            isSelected,
            focusedColor,
            normalColor,
            programs,
            getCurrentTimeX,
            isCatchupVisible,
            highlightTime,
            highlightEnabled,
        )
    }
}
