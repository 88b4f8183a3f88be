/*
 * Wraps a PipPlayerHandler media call as a no-argument function that returns Unit. Because flag
 * and variant are fixed at construction, each instance sends the same action every time it is
 * invoked.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.media_ui.compose.MediaAction

// Sends a media action to the pip handler; variant selects play/pause toggle or back.
class PipActionLambda(
    @JvmField val flag: Boolean,
    @JvmField val handler: PipPlayerHandler,
    @JvmField val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                if (flag) {
                    // Variant 0 sends Play when flag is true and Pause when it is false, passing
                    // null as the second argument in both cases.
                    handler.doMediaAction(MediaAction.Play, null)
                } else {
                    handler.doMediaAction(MediaAction.Pause, null)
                }
                return Unit
            }
            else -> {
                // Any variant other than 0 sends Back only when flag is true; with flag false,
                // invoking it does nothing.
                if (flag) {
                    handler.doMediaAction(MediaAction.Back, null)
                }
                return Unit
            }
        }
    }
}
