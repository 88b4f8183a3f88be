/*
 * Wraps several player callbacks in one callable chosen by classId. They either read the handler's
 * error state or send media actions through it. The result is a Boolean for classId 0 and Unit
 * otherwise.
 */
package com.tordanor.media_ui.compose.mobile

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/**
 * Dispatches on classId: 0 checks for a button error while the flag is off,
 * 1-4 step to the previous/next item when the flag is set, any other value plays or pauses.
 */
class MobilePlayerTopComponentLambda1(
    private val flag: Boolean,
    private val handler: MobilePlayerStateHandler,
    private val classId: Int,
) : Function0<Any> {

    /**
     * Fixes classId to 0, so an instance built this way only reports the button-error check.
     */
    constructor(handler: MobilePlayerStateHandler, flag: Boolean) : this(flag, handler, 0)

    override fun invoke(): Any {
        return when (classId) {
            // True only for an ErrorWithButton error while flag is false; any other error type, or
            // a set flag, gives false.
            0 -> handler.errorState.value is ErrorState.ErrorWithButton && !flag
            1 -> {
                if (flag) {
                    handler.doMediaAction(MediaAction.Prev, null)
                }
                Unit
            }
            2 -> {
                if (flag) {
                    handler.doMediaAction(MediaAction.Next, null)
                }
                Unit
            }
            3 -> {
                if (flag) {
                    handler.doMediaAction(MediaAction.Next, null)
                }
                Unit
            }
            4 -> {
                if (flag) {
                    handler.doMediaAction(MediaAction.Prev, null)
                }
                Unit
            }
            else -> {
                // Here flag picks the action instead of gating it: true plays and false pauses, so
                // this branch always sends exactly one action.
                if (flag) {
                    handler.doMediaAction(MediaAction.Play, null)
                } else {
                    handler.doMediaAction(MediaAction.Pause, null)
                }
                Unit
            }
        }
    }
}
