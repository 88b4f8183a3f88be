/*
 * Filters Compose key events by a rule chosen by classId and lets at most one key-down reach
 * keyHandle per 70 ms window (75 ms in the fallback branch). The last accepted press time is read
 * and written on the controller, not on this handler, so handlers built with the same controller
 * share one window. Events that are not key-down never reach keyHandle.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.AppConfigProvider

/**
 * Throttles key-down events before passing them to [keyHandle]; [classId] selects
 * which keys are restricted and how the throttle interval is applied.
 */
class KeyRestrictHandler(
    private val keyRestrictController: KeyRestrictController,
    private val keyHandle: (ComposeKeyEvent) -> Boolean,
    private val classId: Int,
) : (ComposeKeyEvent) -> Boolean {

    override fun invoke(composeKeyEvent: ComposeKeyEvent): Boolean {
        with(keyRestrictController) {
            when (classId) {
                0 -> {
                    // && binds tighter than ||, so this reads (inside window AND optimize on) OR
                    // not key-down. Example: last press at 1000 and now 1050 gives 1070 >= 1050,
                    // so the event is blocked while optimization is on; at 1071 it passes.
                    return if (lastKeyTimePressed + 70 >= System.currentTimeMillis() &&
                        AppConfigProvider.config.isOptimizeActive ||
                        composeKeyEvent.type != KeyEventType.KeyDown
                    ) {
                        // Returning true reports the event as handled, so a blocked key-down or a
                        // key-up is swallowed here rather than left for other handlers.
                        true
                    } else {
                        // The time is stored before keyHandle runs, so the window starts at every
                        // accepted press, even when keyHandle returns false.
                        lastKeyTimePressed = System.currentTimeMillis()
                        keyHandle(composeKeyEvent)
                    }
                }

                1 -> {
                    // Up/down keys are always handled; other keys only when optimization is off
                    return if (composeKeyEvent.key != Key.DirectionUp &&
                        composeKeyEvent.key != Key.DirectionDown &&
                        AppConfigProvider.config.isOptimizeActive ||
                        composeKeyEvent.type != KeyEventType.KeyDown
                    ) {
                        // Unlike the other branches, ignored events return false, leaving them for
                        // other handlers.
                        false
                    } else if (lastKeyTimePressed + 70 < System.currentTimeMillis()) {
                        lastKeyTimePressed = System.currentTimeMillis()
                        keyHandle(composeKeyEvent)
                    } else {
                        true
                    }
                }

                2 -> {
                    return if (composeKeyEvent.key != Key.DirectionRight &&
                        composeKeyEvent.key != Key.DirectionLeft
                    ) {
                        // Only left/right are claimed; every other key is passed on unhandled.
                        false
                    } else if (lastKeyTimePressed + 70 >= System.currentTimeMillis() &&
                        AppConfigProvider.config.isOptimizeActive ||
                        composeKeyEvent.type != KeyEventType.KeyDown
                    ) {
                        true
                    } else {
                        lastKeyTimePressed = System.currentTimeMillis()
                        keyHandle(composeKeyEvent)
                    }
                }

                else -> {
                    // This fallback uses 75 ms and throttles regardless of the optimization flag.
                    return if (lastKeyTimePressed + 75 < System.currentTimeMillis() &&
                        composeKeyEvent.type == KeyEventType.KeyDown
                    ) {
                        lastKeyTimePressed = System.currentTimeMillis()
                        keyHandle(composeKeyEvent)
                    } else {
                        true
                    }
                }
            }
        }
    }
}
