/*
 * Turns taps on the player surface into visibility changes. detectTapGestures sends double taps to
 * handleDoubleTap and single taps to handleTap, and both read and update the visibility state held
 * by visibilityController. Double taps are also gated by the vertical range from paramsHelper and
 * by whether seeking is enabled in playerStateHandler. classId 0 and any other classId follow
 * different rules about the ads state.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

class PlayerTapGestureHandler(
    private val paramsHelper: PlayerLayoutParamsHelper,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val visibilityController: MobilePlayerVisibilityController,
    private val classId: Int,
) : PointerInputEventHandler {

    /**
     * Because both callbacks are given, detectTapGestures waits briefly after a first tap for a
     * possible second one. A single tap is reported only when no double tap follows.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = { offset -> handleDoubleTap(offset) },
            onTap = { handleTap() },
        )
    }

    // A double tap on the left or right range of the player starts rewinding in that direction
    private fun handleDoubleTap(offset: Offset) {
        // Both conditions must hold. A double tap outside the y range, or while seeking is
        // disabled, changes nothing.
        if (offset.y in paramsHelper.layoutParams.yRange &&
            playerStateHandler.seekStateController.videoState.value.isSeekEnable
        ) {
            val visibilityState = visibilityController.visibilityState
            // A rewind that is already showing is not started again. With classId 0 the ads state
            // also blocks it, while any other classId allows rewinding over ads.
            if (visibilityState.value !is VisibilityState.ButtonsRewind &&
                (classId != 0 || visibilityState.value !is VisibilityState.AdsShowing)
            ) {
                if (offset.x in paramsHelper.layoutParams.leftRange) {
                    // The current state is wrapped into ButtonsRewind, with true for the left
                    // range and false for the right. An x in neither range does nothing, and if
                    // the ranges overlapped the left one would be checked first.
                    visibilityController.updateState(VisibilityState.ButtonsRewind(true, visibilityState.value))
                } else if (offset.x in paramsHelper.layoutParams.rightRange) {
                    visibilityController.updateState(VisibilityState.ButtonsRewind(false, visibilityState.value))
                }
            }
        }
    }

    /**
     * With classId 0, a tap hides visible controls unless ads are showing, and does nothing when
     * the controls are already hidden. With any other classId a tap toggles: visible controls are
     * hidden, and hidden controls are shown again as Full(false) through
     * updateLastPressedButtonTime.
     */
    private fun handleTap() {
        if (classId == 0) {
            if (visibilityController.visibilityState.value !is VisibilityState.Hide &&
                visibilityController.visibilityState.value !is VisibilityState.AdsShowing
            ) {
                visibilityController.hideImmediately()
            }
        } else if (visibilityController.visibilityState.value !is VisibilityState.Hide) {
            visibilityController.hideImmediately()
        } else {
            visibilityController.updateLastPressedButtonTime(VisibilityState.Full(false))
        }
    }
}
