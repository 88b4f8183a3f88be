package com.tordanor.media_ui.compose.mobile

import androidx.compose.ui.unit.IntSize

/**
 * The player's tap areas, measured from its size: double taps in the left and right thirds rewind,
 * between the top and bottom bands (getPx high each, where the bars sit).
 */
class PlayerLayoutParamsHelper(private val getPx: Float) {
    internal var layoutParams: LayoutParams = LayoutParams(0f..0f, 0f..0f, 0f..0f)
        private set

    fun onSizeChanged(size: IntSize) {
        val width = size.width.toFloat()
        val height = size.height.toFloat()
        layoutParams = LayoutParams(
            rightRange = width * 2 / 3..width,
            leftRange = 0f..width / 3,
            yRange = getPx..maxOf(getPx, height - getPx),
        )
    }
}
