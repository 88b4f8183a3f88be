/*
 * Rect-to-offsets hook that returns an empty list for any rect.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

object MinaListItemsNoRects : (Rect) -> List<Offset> {
    override fun invoke(rect: Rect): List<Offset> =
        emptyList()
}
