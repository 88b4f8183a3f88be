/*
 * Sets the shared column count to how many whole card widths fit in screenWidth, e.g. 1080 / 160 =
 * 6.75, truncated to 6.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Dp

internal class MobileSimpleVerticalGridColumnsUpdater(
    private val screenWidth: Int,
    private val cardWidth: Dp,
    private val columns: MutableIntState,
) {
    suspend operator fun invoke() {
        columns.intValue =
            ((screenWidth) / cardWidth.value).toInt()
    }
}
