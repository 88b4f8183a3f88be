/*
 * Handles only double taps on the player surface. In pip mode every double tap goes to the player
 * handler. Otherwise the tap position picks a backward seek, a forward seek or ordinary tap
 * handling.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController

class PipPlayerContentSwipeHandler(
    private val yRange: ClosedFloatingPointRange<Float>,
    private val playerStateHandler: PipPlayerHandler,
    private val visibilityController: MobilePlayerVisibilityController,
    private val leftRange: ClosedFloatingPointRange<Float>,
    private val rightRange: ClosedFloatingPointRange<Float>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onDoubleTap = { offset ->
            if (playerStateHandler.isPip()) {
                playerStateHandler.onClick()
            } else if (offset.x < leftRange.endInclusive && offset.y in yRange) {
                visibilityController.backward(9000L)
            } else if (offset.x < rightRange.endInclusive) {
                if (offset.y in yRange) visibilityController.forward(9000L) else visibilityController.handleTap()
            } else {
                // Taps at or beyond rightRange.endInclusive.
                visibilityController.handleTap()
            }
        })
    }
}
