package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

/**
 * Where a list item lies along the row, in px from the row's start.
 */
sealed interface MinaListItem {
    data class ListItem(val xStart: Float, val xEnd: Float) : MinaListItem
}
