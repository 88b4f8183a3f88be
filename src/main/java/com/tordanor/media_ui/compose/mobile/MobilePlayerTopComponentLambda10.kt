/*
 * Bundles callbacks that share a visibility controller and a state handler, with classId choosing
 * which one runs. Every action branch calls restartTimer before handing work to the handler.
 * classId 1 only reads state and returns a Boolean.
 */
package com.tordanor.media_ui.compose.mobile

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/**
 * Player actions that restart the controls' hide timer; classId 1 instead checks for a
 * button error while the player is minimized.
 */
class MobilePlayerTopComponentLambda10(
    private val controller: MobilePlayerVisibilityController,
    private val handler: MobilePlayerStateHandler,
    private val classId: Int,
) : Function0<Any> {

    /**
     * Fixes classId to 1, so an instance built this way returns the Boolean check instead of
     * performing an action.
     */
    constructor(handler: MobilePlayerStateHandler, controller: MobilePlayerVisibilityController) :
        this(controller, handler, 1)

    override fun invoke(): Any {
        return when (classId) {
            0 -> {
                // The timer is reset before the handler acts, and the same order holds in every
                // action branch below.
                controller.restartTimer()
                handler.swapResizeMode()
                Unit
            }
            // Both conditions must hold, an ErrorWithButton error and a Minimize visibility state;
            // any other combination gives false.
            1 -> handler.errorState.value is ErrorState.ErrorWithButton &&
                controller.visibilityState.value is VisibilityState.Minimize
            2 -> {
                controller.restartTimer()
                handler.doMediaAction(MediaAction.ClickPaid, null)
                Unit
            }
            3 -> {
                controller.restartTimer()
                handler.doMediaAction(MediaAction.Next, null)
                Unit
            }
            else -> {
                controller.restartTimer()
                handler.doMediaAction(MediaAction.Prev, null)
                Unit
            }
        }
    }
}
