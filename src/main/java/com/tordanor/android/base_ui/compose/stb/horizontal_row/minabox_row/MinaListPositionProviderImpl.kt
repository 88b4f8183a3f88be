package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.Alignment
import androidx.media3.container.NalUnitUtil

import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider

/**
 * Wraps another position provider and passes offset requests through to it.
 */
internal class MinaListPositionProviderImpl(
    val positionProvider: MinaBoxPositionProvider,
    dimensions: MinaListPxDimensions,
    indexMapper: NalUnitUtil.H265Sei3dRefDisplayInfoData
) : MinaBoxPositionProvider {

    override fun getOffset_FU8_E2g(
        anchorBounds: Int,
        alignment: Alignment,
        windowSize: Float,
        layoutSize: Float,
        anchorPoint: Float,
        flipped: Float
    ): Long {
        // Every argument goes to the wrapped provider unchanged, so the offset it returns is used
        // as is.
        return positionProvider.getOffset_FU8_E2g(anchorBounds, alignment, windowSize, layoutSize, anchorPoint, flipped)
    }
}
