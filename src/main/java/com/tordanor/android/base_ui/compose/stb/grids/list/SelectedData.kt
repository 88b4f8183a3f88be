/*
 * Groups the selected position, the previous one, the grid placement style and the last scroll
 * action into one immutable value.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list

import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_ui.compose.stb.base_rows.ScrollAction

data class SelectedData(
    val position: Int,
    val gridPlacementStyle: GridPlacementStyle,
    val prevSelectedPosition: Int,
    val lastScrollAction: ScrollAction
)
