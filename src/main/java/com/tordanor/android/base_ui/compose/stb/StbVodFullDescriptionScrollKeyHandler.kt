/*
 * Handles up and down arrow keys by animating a ScrollState one basicStep toward the top or
 * bottom, launched in the given coroutine scope. It clamps targets to 0 and maxValue, consumes
 * both arrow keys and passes every other key on by returning false.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StbVodFullDescriptionScrollKeyHandler(
    val scrollState: ScrollState,
    val scope: CoroutineScope,
    val basicStep: Float,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val pressedKey = keyEvent.key

        if (pressedKey == Key.DirectionUp) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (scrollState.canScrollBackward) {
                    scope.launch {
                        val currentScrollValue = scrollState.value
                        // The comparison uses the Float step but the subtraction truncates it, so
                        // a step of 40.7 moves by 40; with value 30 and step 50, 30 - 50 is not
                        // above 0, so the target is 0.
                        val targetScrollValue = if ((currentScrollValue - basicStep) > 0) {
                            (currentScrollValue - basicStep.toInt())
                        } else {
                            0
                        }
                        scrollState.animateScrollTo(targetScrollValue)
                    }
                }
            }
            // Returned for KeyUp too, and even when nothing could scroll, so the up key is never
            // handed to other handlers.
            return true
        }

        if (pressedKey == Key.DirectionDown) {
            if (keyEvent.type == KeyEventType.KeyDown) {
                if (scrollState.canScrollForward) {
                    scope.launch {
                        val currentScrollValue = scrollState.value
                        // With maxValue 500, value 480 and step 50, 530 is not below 500, so the
                        // target clamps to 500.
                        val targetScrollValue = if ((currentScrollValue + basicStep) < scrollState.maxValue) {
                            (currentScrollValue + basicStep.toInt())
                        } else {
                            scrollState.maxValue
                        }
                        scrollState.animateScrollTo(targetScrollValue)
                    }
                }
            }
            return true
        }
        return false
    }

}
