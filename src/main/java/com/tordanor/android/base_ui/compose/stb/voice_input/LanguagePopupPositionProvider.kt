/*
 * Places the popup from the caller's own position instead of the anchor bounds that Compose passes
 * in; window size and layout direction are ignored, so this code neither flips nor clamps the
 * offset.
 */
package com.tordanor.android.base_ui.compose.stb.voice_input

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams

internal class LanguagePopupPositionProvider(
    private val callerParams: CallerParams,
    private val px8: Float
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // Centers the popup over the caller. For example, with width 200, x 100.7 and popup width
        // 81, x is 100 + 100 − 40 = 160; y is the caller's y minus px8, and both floats are
        // truncated toward zero.
        return IntOffset(
            x = callerParams.size.width / 2 + callerParams.x.toInt() - popupContentSize.width / 2,
            y = callerParams.y.toInt() - px8.toInt(),
        )
    }
}
