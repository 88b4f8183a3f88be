package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.ui.geometry.Offset

import com.tordanor.android.base_ui.compose.minabox.MinaBoxPositionProvider
import com.tordanor.android.base_ui.compose.minabox.MinaBoxState


class MinaListState(
    indexFirst: Int,
    val initialOffset: Function1<MinaBoxPositionProvider, Offset>,
) {

    /**
     * Both must be set before minaBoxState runs its initial-offset lambda, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dimensions: MinaListPxDimensions
    var totalItemsCount: Int = 0

    // The initial offset is resolved against a list-aware wrapper of the box position provider
    val minaBoxState: MinaBoxState = MinaBoxState(indexFirst) {
        // Here this is the box's position provider, the lambda's receiver.
        initialOffset(MinaListPositionProviderImpl(this, dimensions, totalItemsCount))
    }
}
