/*
 * Wraps another MinaBoxPositionProvider and hands each offset query to it, so the offsets it
 * returns are exactly those of the wrapped provider.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset

import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider

class MinaListPositionProviderImpl(
    val positionProvider: MinaBoxPositionProvider,
    dimensions: MinaListPxDimensions,
    totalItemsCount: Int
) : MinaBoxPositionProvider {

    override fun getOffset(
        index: Int,
        alignment: Alignment,
        paddingStart: Float,
        paddingTop: Float,
        paddingEnd: Float,
        paddingBottom: Float,
    ): Offset {
        // Passes the index, alignment and all four paddings through unchanged and in the same
        // order.
        return positionProvider.getOffset(index, alignment, paddingStart, paddingTop, paddingEnd, paddingBottom)
    }
}
