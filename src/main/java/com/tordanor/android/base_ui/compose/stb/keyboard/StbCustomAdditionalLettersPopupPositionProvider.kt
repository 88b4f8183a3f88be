/*
 * Places the extra-letters popup beside the key that opened it. It uses the caller position and
 * size stored in AdditionalRowParams rather than the anchor bounds Compose passes in.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class StbCustomAdditionalLettersPopupPositionProvider(
    private val additionalRowParams: AdditionalRowParams,
    private val keyboardBaseSettings: BaseKeyboardUiSettings,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val callerParams = additionalRowParams.callerParams
        // Without caller params, the popup sits at the window origin.
        return if (callerParams != null) {
            // LEFT puts the popup's right edge at the caller's right edge plus one button spacing
            // and centres it vertically. With x 300, width 50, popup width 200 and spacing 8, x is
            // 158.
            if (additionalRowParams.rowDirection is StbCustomAdditionalRowDirection.LEFT) {
                // position to be on left
                IntOffset(
                    x = callerParams.x.toInt() + callerParams.size.width - popupContentSize.width + keyboardBaseSettings.buttonSpacing.value.toInt(),
                    y = (callerParams.y + callerParams.size.height / 2).toInt() - popupContentSize.height / 2,
                )
            } else {
                //position to be on top
                IntOffset(
                    x = callerParams.x.toInt() + callerParams.size.width / 2 - popupContentSize.width / 2,
                    y = callerParams.y.toInt() + callerParams.size.height - popupContentSize.height,
                )
            }
        } else IntOffset.Zero
    }
}
