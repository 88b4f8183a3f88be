package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.ui.unit.Dp

/**
 * Row vertical placement options: centred, or at a Dp offset.
 */
sealed interface RowsVerticalPositioning {
    data object Center : RowsVerticalPositioning

    /** Positioning carrying a Dp offset. */
    data class Dynamic(val value: Dp) : RowsVerticalPositioning
}
